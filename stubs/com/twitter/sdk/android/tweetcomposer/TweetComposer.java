/*
 * Stand-in for Twitter Kit's TweetComposer (the real SDK is not served here): the composer is the
 * web intent the real kit falls back to without the Twitter app, an ACTION_VIEW of the tweet page
 * with the text and link; a web intent cannot carry the image, so that is only logged.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.net.URL;

public class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {
        private String text;
        private Uri image;
        private URL url;

        public Builder(Context context) {
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        public Intent createIntent() {
            Uri.Builder page = Uri.parse("https://twitter.com/intent/tweet").buildUpon();
            if (text != null) {
                page.appendQueryParameter("text", text);
            }
            if (url != null) {
                page.appendQueryParameter("url", url.toString());
            }
            Log.i("TweetComposer", "compose " + page + (image == null ? "" : ", image not attached: " + image));
            return new Intent(Intent.ACTION_VIEW, page.build());
        }
    }
}
