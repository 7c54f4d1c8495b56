/*
 * Stand-in for ThinkingData's TDAnalyticsAPI (the real SDK is not served here): the calls on the
 * instance of a given app id (see ThinkingAnalyticsSDK), which record in memory and write to the
 * log. Calls for an app id never initialised are logged and dropped. While the track status is
 * PAUSE or STOP, events and user properties are dropped; SAVE_ONLY keeps them.
 */
package cn.thinkingdata.analytics;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class TDAnalyticsAPI {

    private static final String TAG = "ThinkingData";

    static synchronized ThinkingAnalyticsSDK instance(String appId) {
        ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.instances.get(appId);
        if (ta == null) {
            Log.w(TAG, "not initialised: " + appId);
        }
        return ta;
    }

    /** The instance, or null if none or it is not collecting now. */
    private static ThinkingAnalyticsSDK collecting(String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null && (ta.trackStatus == TDAnalytics.TDTrackStatus.PAUSE
                || ta.trackStatus == TDAnalytics.TDTrackStatus.STOP)) {
            Log.i(TAG, appId + " " + ta.trackStatus + ": dropped");
            return null;
        }
        return ta;
    }

    /** Copies from's values into to; keeps values to has unless overwrite. */
    private static void copy(JSONObject from, JSONObject to, boolean overwrite) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (overwrite || !to.has(key)) {
                to.put(key, from.get(key));
            }
        }
    }

    public static synchronized void setDistinctId(String distinctId, String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            ta.distinctId = distinctId;
            Log.i(TAG, appId + " distinctId " + distinctId);
        }
    }

    public static synchronized void login(String accountId, String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            ta.accountId = accountId;
            Log.i(TAG, appId + " login " + accountId);
        }
    }

    public static synchronized void logout(String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            ta.accountId = null;
            Log.i(TAG, appId + " logout");
        }
    }

    public static synchronized void setSuperProperties(JSONObject properties, String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            try {
                copy(properties, ta.superProperties, true);
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
            Log.i(TAG, appId + " superProperties " + ta.superProperties);
        }
    }

    public static synchronized void unsetSuperProperty(String name, String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            ta.superProperties.remove(name);
            Log.i(TAG, appId + " superProperties " + ta.superProperties);
        }
    }

    public static synchronized void clearSuperProperties(String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            ta.superProperties = new JSONObject();
            Log.i(TAG, appId + " superProperties cleared");
        }
    }

    public static synchronized void timeEvent(String eventName, String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            ta.eventStarts.put(eventName, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void userSet(JSONObject properties, String appId) {
        setUserProperties(properties, appId, true);
    }

    public static synchronized void userSetOnce(JSONObject properties, String appId) {
        setUserProperties(properties, appId, false);
    }

    /** Copies properties into the user properties; keeps values already set unless overwrite. */
    private static void setUserProperties(JSONObject properties, String appId, boolean overwrite) {
        ThinkingAnalyticsSDK ta = collecting(appId);
        if (ta != null) {
            try {
                copy(properties, ta.userProperties, overwrite);
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
            Log.i(TAG, appId + " userProperties " + ta.userProperties);
        }
    }

    /** Adds each number to the user property of that name (missing counts as 0). */
    public static synchronized void userAdd(JSONObject properties, String appId) {
        ThinkingAnalyticsSDK ta = collecting(appId);
        if (ta != null) {
            try {
                Iterator<String> keys = properties.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    double sum = ta.userProperties.optDouble(key, 0) + properties.getDouble(key);
                    ta.userProperties.put(key, sum == (long) sum ? (Object) (long) sum : (Object) sum);
                }
            } catch (JSONException e) {
                Log.w(TAG, e);
            }
            Log.i(TAG, appId + " userProperties " + ta.userProperties);
        }
    }

    public static synchronized void userDelete(String appId) {
        ThinkingAnalyticsSDK ta = collecting(appId);
        if (ta != null) {
            ta.userProperties = new JSONObject();
            Log.i(TAG, appId + " user deleted");
        }
    }

    /**
     * Records the event with the super properties, then the dynamic ones, then its own (later
     * ones win), and "#duration" in seconds if it was timed.
     */
    public static synchronized void track(String eventName, JSONObject properties, String appId) {
        ThinkingAnalyticsSDK ta = collecting(appId);
        if (ta == null) {
            return;
        }
        try {
            JSONObject all = new JSONObject();
            copy(ta.superProperties, all, true);
            if (ta.dynamicSuperProperties != null) {
                JSONObject dynamic = ta.dynamicSuperProperties.getDynamicSuperProperties();
                if (dynamic != null) {
                    copy(dynamic, all, true);
                }
            }
            if (properties != null) {
                copy(properties, all, true);
            }
            Long start = ta.eventStarts.remove(eventName);
            if (start != null) {
                all.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            }
            JSONObject event = new JSONObject();
            event.put("#event_name", eventName);
            event.put("#distinct_id", ta.distinctId);
            event.put("#account_id", ta.accountId);
            event.put("properties", all);
            ta.events.add(event);
            Log.i(TAG, appId + " track " + event);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }

    public static synchronized void setTrackStatus(TDAnalytics.TDTrackStatus status, String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            ta.trackStatus = status;
            Log.i(TAG, appId + " trackStatus " + status);
        }
    }

    public static synchronized void setDynamicSuperProperties(TDAnalytics.TDDynamicSuperPropertiesHandler handler, String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            ta.dynamicSuperProperties = handler;
        }
    }

    /** Nothing is queued for sending here, so flush only reports what is kept. */
    public static synchronized void flush(String appId) {
        ThinkingAnalyticsSDK ta = instance(appId);
        if (ta != null) {
            Log.i(TAG, appId + " flush: " + ta.events.size() + " events kept");
        }
    }
}
