/*
 * Stand-in for Twitter Kit's Twitter (the real SDK is not served here): initialising only logs the
 * consumer key it is given.
 */
package com.twitter.sdk.android.core;

import android.content.Context;
import android.util.Log;

public class Twitter {

    private Twitter() {
    }

    public static void initialize(Context context) {
        Log.i("Twitter", "initialize");
    }

    public static void initialize(TwitterConfig config) {
        Log.i("Twitter", "initialize, consumer key " + config.authConfig.consumerKey);
    }
}
