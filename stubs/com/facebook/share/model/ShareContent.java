/*
 * Stand-in for Facebook Share's ShareContent (the real SDK is not served here): what a share
 * posts; its text is what the stand-in share screen is given.
 */
package com.facebook.share.model;

import android.net.Uri;

public abstract class ShareContent {

    final Uri contentUrl;

    ShareContent(Uri contentUrl) {
        this.contentUrl = contentUrl;
    }
}
