/*
 * Stand-in for Facebook Share's SharePhotoContent (the real SDK is not served here): photos to
 * post, with a link.
 */
package com.facebook.share.model;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only each photo's image URL and the link, for toString; unlike Facebook's, it has no
 * hashtag, people or place.
 */
public final class SharePhotoContent extends ShareContent {

    private final List<Uri> photos;

    private SharePhotoContent(List<Uri> photos, Uri contentUrl) {
        super(contentUrl);
        this.photos = photos;
    }

    @Override
    public String toString() {
        return "photos " + photos + ", link " + contentUrl;
    }

    public static final class Builder {
        private final List<Uri> photos = new ArrayList<>();
        private Uri contentUrl;

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo.imageUrl);
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(photos, contentUrl);
        }
    }
}
