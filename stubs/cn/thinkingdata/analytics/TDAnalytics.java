/*
 * Stand-in for ThinkingData's TDAnalytics (the real SDK is not served here): the calls on the
 * default instance, the app id last given to init; each goes to TDAnalyticsAPI with that app id.
 */
package cn.thinkingdata.analytics;

import android.content.Context;

import org.json.JSONObject;

public class TDAnalytics {

    public enum TDTrackStatus {
        PAUSE, STOP, SAVE_ONLY, NORMAL
    }

    public interface TDDynamicSuperPropertiesHandler {
        JSONObject getDynamicSuperProperties();
    }

    private static volatile String defaultAppId;

    public static void init(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK.sharedInstance(context, appId, serverUrl);
        defaultAppId = appId;
    }

    public static String getDistinctId() {
        ThinkingAnalyticsSDK ta = TDAnalyticsAPI.instance(defaultAppId);
        return ta == null ? null : ta.distinctId;
    }

    /**
     * This only records the type bits; the SDK also starts sharing ids with those third-party
     * SDKs.
     */
    public static void enableThirdPartySharing(int types) {
        synchronized (TDAnalyticsAPI.class) {
            ThinkingAnalyticsSDK ta = TDAnalyticsAPI.instance(defaultAppId);
            if (ta != null) {
                ta.thirdPartySharing |= types;
            }
        }
    }

    public static void setDistinctId(String distinctId) {
        TDAnalyticsAPI.setDistinctId(distinctId, defaultAppId);
    }

    public static void login(String accountId) {
        TDAnalyticsAPI.login(accountId, defaultAppId);
    }

    public static void logout() {
        TDAnalyticsAPI.logout(defaultAppId);
    }

    public static void setSuperProperties(JSONObject properties) {
        TDAnalyticsAPI.setSuperProperties(properties, defaultAppId);
    }

    public static void unsetSuperProperty(String name) {
        TDAnalyticsAPI.unsetSuperProperty(name, defaultAppId);
    }

    public static void clearSuperProperties() {
        TDAnalyticsAPI.clearSuperProperties(defaultAppId);
    }

    public static void timeEvent(String eventName) {
        TDAnalyticsAPI.timeEvent(eventName, defaultAppId);
    }

    public static void userSet(JSONObject properties) {
        TDAnalyticsAPI.userSet(properties, defaultAppId);
    }

    public static void userSetOnce(JSONObject properties) {
        TDAnalyticsAPI.userSetOnce(properties, defaultAppId);
    }

    public static void userAdd(JSONObject properties) {
        TDAnalyticsAPI.userAdd(properties, defaultAppId);
    }

    public static void userDelete() {
        TDAnalyticsAPI.userDelete(defaultAppId);
    }

    /**
     * The event is kept in memory and logged, without the time and preset properties the SDK adds.
     */
    public static void track(String eventName, JSONObject properties) {
        TDAnalyticsAPI.track(eventName, properties, defaultAppId);
    }

    public static void setTrackStatus(TDTrackStatus status) {
        TDAnalyticsAPI.setTrackStatus(status, defaultAppId);
    }

    public static void setDynamicSuperProperties(TDDynamicSuperPropertiesHandler handler) {
        TDAnalyticsAPI.setDynamicSuperProperties(handler, defaultAppId);
    }

    /**
     * This uploads nothing, unlike the SDK's flush.
     */
    public static void flush() {
        TDAnalyticsAPI.flush(defaultAppId);
    }
}
