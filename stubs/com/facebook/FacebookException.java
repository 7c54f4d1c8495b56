/*
 * Stand-in for the Facebook SDK's FacebookException (the real SDK is not served here): a failed
 * login or share.
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
