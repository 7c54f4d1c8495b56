/*
 * Stand-in for Firebase Analytics (the real SDK is not served here): one instance per process
 * that keeps every logged event with its parameters in memory and writes it to the log, unless
 * collection is turned off.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    /** Event names with a copy of their parameters, in the order logged. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();
    public boolean collectionEnabled = true;

    public static final class Param {
        public static final String VALUE = "value";
        public static final String CURRENCY = "currency";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            Log.i(TAG, "collection disabled, dropped " + name);
            return;
        }
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        events.add(Pair.create(name, copy));
        Log.i(TAG, "logEvent " + name + " " + copy);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
