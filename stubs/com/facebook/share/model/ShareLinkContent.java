/*
 * Stand-in for Facebook Share's ShareLinkContent (the real SDK is not served here): a link to
 * post, with a quote.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {

    private final String quote;

    private ShareLinkContent(String quote, Uri contentUrl) {
        super(contentUrl);
        this.quote = quote;
    }

    @Override
    public String toString() {
        return "link " + contentUrl + ", quote " + quote;
    }

    public static final class Builder {
        private String quote;
        private Uri contentUrl;

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(quote, contentUrl);
        }
    }
}
