/*
 * Stand-in for ThinkingData's ThinkingAnalyticsSDK (the real SDK is not served here): the state
 * of one app id, made once per app id by sharedInstance; TDAnalytics (default app id) and
 * TDAnalyticsAPI (any app id) act on it. It keeps the ids, super and user properties and every
 * tracked event in memory. Until set, the distinct id is a random UUID made once per install and
 * kept in SharedPreferences.
 */
package cn.thinkingdata.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ThinkingAnalyticsSDK {

    static final Map<String, ThinkingAnalyticsSDK> instances = new HashMap<>();

    public final String serverUrl;
    public String distinctId;
    public String accountId;
    public JSONObject superProperties = new JSONObject();
    public JSONObject userProperties = new JSONObject();
    /** Tracked events: {"#event_name", "#distinct_id", "#account_id", "properties"}. */
    public final List<JSONObject> events = new ArrayList<>();
    public TDAnalytics.TDTrackStatus trackStatus = TDAnalytics.TDTrackStatus.NORMAL;
    /** Bits of the third-party types sharing was enabled for. */
    public int thirdPartySharing;
    TDAnalytics.TDDynamicSuperPropertiesHandler dynamicSuperProperties;
    /** Start times (elapsed ms) of events being timed. */
    final Map<String, Long> eventStarts = new HashMap<>();

    private ThinkingAnalyticsSDK(Context context, String serverUrl) {
        this.serverUrl = serverUrl;
        SharedPreferences prefs = context.getSharedPreferences("thinkingdata", Context.MODE_PRIVATE);
        distinctId = prefs.getString("distinct_id", null);
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
            prefs.edit().putString("distinct_id", distinctId).apply();
        }
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        synchronized (TDAnalyticsAPI.class) {
            ThinkingAnalyticsSDK ta = instances.get(appId);
            if (ta == null) {
                ta = new ThinkingAnalyticsSDK(context, serverUrl);
                instances.put(appId, ta);
                Log.i("ThinkingData", "init " + appId + " " + serverUrl + " distinctId:" + ta.distinctId);
            }
            return ta;
        }
    }
}
