/*
 * Stand-in for Twitter Kit's TwitterAuthConfig (the real SDK is not served here): the app's
 * consumer key (the stand-in signs no request, so the secret is not kept).
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {

    final String consumerKey;

    public TwitterAuthConfig(String consumerKey, String consumerSecret) {
        this.consumerKey = consumerKey;
    }
}
