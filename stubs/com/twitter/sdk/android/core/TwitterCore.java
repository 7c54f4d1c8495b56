/*
 * Stand-in for Twitter Kit's TwitterCore (the real SDK is not served here): hands out an API
 * client for a session.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {

    private static TwitterCore instance;

    private TwitterCore() {
    }

    public static synchronized TwitterCore getInstance() {
        if (instance == null) {
            instance = new TwitterCore();
        }
        return instance;
    }

    public TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
