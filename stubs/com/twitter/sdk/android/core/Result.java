/*
 * Stand-in for Twitter Kit's Result (the real SDK is not served here): what a sign-in or an API
 * call gave.
 */
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
