/*
 * Stand-in for AppLovin's AppLovinSdkSettings (the real SDK is not served here): settings given
 * to the SDK, logged.
 */
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {

    private static final String TAG = "AppLovinSdk";

    AppLovinSdkSettings() {
    }

    public void setUserIdentifier(String userIdentifier) {
        Log.i(TAG, "user identifier " + userIdentifier);
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        Log.i(TAG, "creative debugger " + enabled);
    }

    public void setVerboseLogging(boolean enabled) {
        Log.i(TAG, "verbose logging " + enabled);
    }
}
