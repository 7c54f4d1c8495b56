/*
 * Stand-in for Facebook Share's SharePhoto (the real SDK is not served here): a photo to share, by
 * its URL.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class SharePhoto {

    final Uri imageUrl;

    private SharePhoto(Uri imageUrl) {
        this.imageUrl = imageUrl;
    }

    public static final class Builder {
        private Uri imageUrl;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(imageUrl);
        }
    }
}
