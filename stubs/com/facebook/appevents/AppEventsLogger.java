/*
 * Stand-in for Facebook App Events' AppEventsLogger (the real SDK is not served here). All
 * loggers of the app share one event list kept in memory: each event is a copy of its
 * parameters plus "_eventName" and, when given, "_valueToSum"; a purchase is the event
 * "fb_mobile_purchase" with the amount as value and the currency code. Events are also
 * written to the log.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static Application activatedApp;
    public static final List<Bundle> events = new ArrayList<>();

    public static void activateApp(Application application) {
        activatedApp = application;
        Log.i(TAG, "activateApp " + application);
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        record(eventName, null, null);
    }

    public void logEvent(String eventName, double valueToSum) {
        record(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        record("fb_mobile_purchase", purchaseAmount.doubleValue(), event);
    }

    private static void record(String eventName, Double valueToSum, Bundle parameters) {
        Bundle event = parameters == null ? new Bundle() : new Bundle(parameters);
        event.putString("_eventName", eventName);
        if (valueToSum != null) {
            event.putDouble("_valueToSum", valueToSum);
        }
        synchronized (events) {
            events.add(event);
        }
        Log.i(TAG, "logEvent " + event);
    }
}
