/*
 * Stand-in for AppLovin's AppLovinPrivacySettings (the real SDK is not served here): the user's
 * consent and do-not-sell choice, kept in memory.
 */
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    private static final String TAG = "AppLovinSdk";
    /** Null until set. */
    private static Boolean userConsent;
    private static boolean doNotSell;

    private AppLovinPrivacySettings() {
    }

    public static void setHasUserConsent(boolean consent, Context context) {
        userConsent = consent;
        Log.i(TAG, "user consent " + consent);
    }

    public static boolean hasUserConsent(Context context) {
        return userConsent != null && userConsent;
    }

    public static boolean isUserConsentSet(Context context) {
        return userConsent != null;
    }

    public static void setDoNotSell(boolean flag, Context context) {
        doNotSell = flag;
        Log.i(TAG, "do not sell " + flag);
    }

    public static boolean isDoNotSell(Context context) {
        return doNotSell;
    }
}
