/*
 * Stand-in for the Adjust SDK (v4 API; the real SDK is not served here): keeps the config it is
 * started with, every tracked event and ad revenue, and whether the app is in the foreground, in
 * memory, and writes them to the log.
 */
package com.adjust.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Adjust {

    private static final String TAG = "Adjust";

    public static AdjustConfig config;
    public static final List<AdjustEvent> events = new ArrayList<>();
    public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
    public static boolean resumed;

    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        Log.i(TAG, "onCreate appToken:" + adjustConfig.appToken + " environment:" + adjustConfig.environment
                + " logLevel:" + adjustConfig.logLevel + " fbAppId:" + adjustConfig.fbAppId
                + " urlStrategy:" + adjustConfig.urlStrategy);
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        events.add(event);
        Log.i(TAG, "trackEvent " + event.eventToken + " revenue:" + event.revenue + " " + event.currency
                + " orderId:" + event.orderId + " callbackId:" + event.callbackId
                + " callback:" + event.callbackParameters + " partner:" + event.partnerParameters);
    }

    public static synchronized void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
        Log.i(TAG, "trackAdRevenue " + adRevenue.source + " revenue:" + adRevenue.revenue + " " + adRevenue.currency
                + " network:" + adRevenue.adRevenueNetwork + " unit:" + adRevenue.adRevenueUnit
                + " placement:" + adRevenue.adRevenuePlacement);
    }

    public static void onResume() {
        resumed = true;
        Log.i(TAG, "onResume");
    }

    public static void onPause() {
        resumed = false;
        Log.i(TAG, "onPause");
    }
}
