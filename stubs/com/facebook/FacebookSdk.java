/*
 * Stand-in for the Facebook SDK's FacebookSdk (the real SDK is not served here): takes the app id
 * and client token (logged) and counts as initialised once sdkInitialize has run its callback,
 * which is posted on the main Looper after the call returns.
 */
package com.facebook;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class FacebookSdk {

    private static final String TAG = "FacebookSdk";
    private static volatile boolean initialized;

    private FacebookSdk() {
    }

    public interface InitializeCallback {
        void onInitialized();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setApplicationId(String applicationId) {
        Log.i(TAG, "application id " + applicationId);
    }

    public static void setClientToken(String clientToken) {
        Log.i(TAG, "client token set");
    }

    public static void fullyInitialize() {
        Log.i(TAG, "fully initialize");
    }

    public static void sdkInitialize(Context context, InitializeCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            Log.i(TAG, "initialized");
            if (callback != null) {
                callback.onInitialized();
            }
        });
    }
}
