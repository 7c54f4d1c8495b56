/*
 * Stand-in for Twitter Kit's Callback (the real SDK is not served here): how a sign-in or an API
 * call ended.
 */
package com.twitter.sdk.android.core;

public abstract class Callback<T> {

    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
