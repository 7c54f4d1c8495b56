/*
 * Stand-in for Twitter Kit's TwitterException (the real SDK is not served here): a failed sign-in
 * or API call.
 */
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {

    public TwitterException(String message) {
        super(message);
    }
}
