/*
 * Stand-in for the Facebook SDK's FacebookCallback (the real SDK is not served here): how a login
 * or share ended.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
