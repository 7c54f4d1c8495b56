/*
 * Stand-in for the call an API service of Twitter Kit returns (the real SDK is not served here):
 * no network; enqueue posts the answer to the callback on the main Looper.
 */
package com.twitter.sdk.android.core.services;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;

public class Call<T> {

    private final T answer;

    Call(T answer) {
        this.answer = answer;
    }

    public void enqueue(Callback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.success(new Result<>(answer)));
    }
}
