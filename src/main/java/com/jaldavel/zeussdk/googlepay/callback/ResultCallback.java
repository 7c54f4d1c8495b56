/*
 * Generic single-method callback that delivers one result of type T.
 */
package com.jaldavel.zeussdk.googlepay.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
