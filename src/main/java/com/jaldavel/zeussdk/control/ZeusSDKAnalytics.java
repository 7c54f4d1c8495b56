/*
 * Gives game code one facade over Adjust, Google Analytics, Facebook analytics and the
 * ThinkingData SDK. Nearly every method forwards its arguments to the shared MCAnalyticsManager
 * singleton, while Adjust init goes through MCApiFactoryControl, which also supplies the stored
 * Activity used by the no-context overloads. Those no-context overloads therefore depend on the
 * SDK's main init having stored an Activity first. Many ThinkingData overloads take appId as their
 * last parameter but pass it first to the manager. logEvent and logRevenue fan a single call out
 * to Adjust, Google and Facebook.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.content.Context;

import cn.thinkingdata.analytics.TDAnalytics;

import com.adjust.sdk.AdjustEvent;
import com.jaldavel.zeussdk.callback.MCDynamicSuperPropertiesHandler;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class ZeusSDKAnalytics {

    /**
     * Log tag for the MCLogUtil.i and MCLogUtil.e calls in this class.
     */
    private static final String TAG = "ZeusSDKAnalytics";

    private ZeusSDKAnalytics() {
    }

    /**
     * Created by getInstance on its first call and reused afterwards; the private constructor
     * leaves getInstance as the only way to obtain one.
     */
    private static ZeusSDKAnalytics instance = null;

    /**
     * The singleton instance
     */
    public static ZeusSDKAnalytics getInstance() {
        if (instance == null) {
            instance = new ZeusSDKAnalytics();
        }
        return instance;
    }

    //adjust quick init
    public void adjustSDKInit(Activity context, String appToken, boolean isProduction) {
        // isProduction picks the Adjust environment string: true gives "production" and false
        // gives "sandbox", the same mapping the other adjustSDKInit overloads use.
        if (isProduction) {
            MCApiFactoryControl.getInstance().initAdjustSDK(context, appToken, "production");
        } else {
            MCApiFactoryControl.getInstance().initAdjustSDK(context, appToken, "sandbox");
        }
    }

    //adjust & thinking  init
    public void adjustAndThinkingInit(Context context, String appId, String serviceURL, String appToken, boolean isProduction) {

        // Logs the appId, server URL and Adjust app token before any init runs.
        MCLogUtil.i(TAG, "adjustAndThinkingInit \nappId: " + appId + "\nserviceUrl: " + serviceURL + "\nappToken: " + appToken);
        // isDebug is the inverse of isProduction, so a sandbox Adjust setup goes with ThinkingData
        // debug mode. Because context is typed as Context, this resolves to the Context overload
        // of thinkingSDKInit.
        thinkingSDKInit(context, appId, serviceURL, !isProduction);
        // 1 << 2 evaluates to 4. The value is handed to TDAnalytics after ThinkingData init and
        // before Adjust init.
        TDAnalytics.enableThirdPartySharing(1 << 2);
        // Resolves to the Context overload of adjustSDKInit, not the Activity one, because the
        // static type here is Context.
        adjustSDKInit(context, appToken, isProduction);

    }

    //adjust
    public void adjustSDKInit(String appToken, boolean isProduction) {
        MCLogUtil.startLog("adjustSDKInit");
        // Uses the Activity that MCApiFactoryControl stored during the SDK's main init. When none
        // is stored, the method logs an error and returns, so Adjust stays uninitialized.
        final Activity context = MCApiFactoryControl.getInstance().getContext();
        if ( context == null) {
            MCLogUtil.e(TAG, "please call init function first");
            return;
        }
        if (!isProduction) {
            MCApiFactoryControl.getInstance().initAdjustSDK(context, appToken, "sandbox");
        } else {
            MCApiFactoryControl.getInstance().initAdjustSDK(context, appToken, "production");
        }
    }

    /**
     * Same environment mapping as the Activity overload, plus a startLog call. A call made with an
     * Activity argument binds to the more specific Activity overload instead of this one.
     */
    public void adjustSDKInit(Context context, String appToken, boolean isProduction) {
        MCLogUtil.startLog("adjustSDKInit");
        if (!isProduction) {
            MCApiFactoryControl.getInstance().initAdjustSDK(context, appToken, "sandbox");
        } else {
            MCApiFactoryControl.getInstance().initAdjustSDK(context, appToken, "production");
        }
    }

    /**
     * Takes a fully built AdjustEvent. The String overloads below pass only the event token, plus
     * at most one extra attribute each.
     */
    public void adjustSDKTrackEvent(AdjustEvent adjustEvent) {
        MCAnalyticsManager.getInstance().adjustSDKTrackEvent(adjustEvent);
    }

    public void adjustSDKTrackEvent(String eventToken) {
        MCLogUtil.startLog("adjustSDKTrackEvent");
        MCAnalyticsManager.getInstance().adjustSDKTrackEvent(eventToken);
    }

    /**
     * amount and currency are forwarded together with the token; logRevenue calls this method for
     * its Adjust leg.
     */
    public void adjustSDKEventSetRevenue(String eventToken, double amount, String currency) {
        MCAnalyticsManager.getInstance().adjustSDKEventSetRevenue(eventToken, amount, currency);
    }

    public void adjustSDKEventOrderId(String eventToken, String orderId) {
        MCAnalyticsManager.getInstance().adjustSDKEventOrderId(eventToken, orderId);
    }

    public void adjustSDKEventCallbackId(String eventToken, String callbackId) {
        MCAnalyticsManager.getInstance().adjustSDKEventCallbackId(eventToken, callbackId);
    }

    public void adjustSDKEventAddCallbackParameter(String eventToken, String key, String value) {
        MCAnalyticsManager.getInstance().adjustSDKEventAddCallbackParameter(eventToken, key, value);
    }

    public void adjustSDKEventAddPartnerParameter(String eventToken, String key, String value) {
        MCAnalyticsManager.getInstance().adjustSDKEventAddPartnerParameter(eventToken, key, value);
    }


    //google analytics

    /**
     * Google analytics 初始化.
     * Google analytics Init.
     */
    public Object googleAnalyticsSDKInit(Context context) {
        // Returns whatever object the manager's init gives back, unchanged.
        return MCAnalyticsManager.getInstance().initGoogleAnalyticsSDK(context);
    }

    public void googleAnalyticsSDKInit() {
        // Passes the Activity stored in MCApiFactoryControl as-is, even when it is null, and drops
        // the object the manager returns.
        MCAnalyticsManager.getInstance().initGoogleAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
    }

    public void googleAnalyticsSDKLogEvent(String eventToken, String key, String value) {
        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(eventToken, key, value);
    }

    /**
     * This form passes only a key and a value, with no event token; logEvent uses it with the
     * event name as the key.
     */
    public void googleAnalyticsSDKLogEvent(String key, String value) {
        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(key, value);
    }

    /**
     * Google analytics Log Revenue.
     */
    public void googleAnalyticsSDKLogRevenue(String itemId, Double value, String currency, String orderId) {
        MCAnalyticsManager.getInstance().googleAnalyticsSDKLogRevenue(itemId, value, currency, orderId);
    }

    /**
     * Facebook Analytics Init.
     */
    public void facebookAnalyticsSDKInit(Activity activity) {
        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(activity);
    }

    public void facebookAnalyticsSDKInit() {
        // Takes the Activity from MCApiFactoryControl rather than from the caller, the same source
        // googleAnalyticsSDKInit() uses.
        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(MCApiFactoryControl.getInstance().getContext());
    }

    public void facebookAnalyticsSDKLogEvent(String eventName) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName);

    }

    public void facebookAnalyticsSDKLogEvent(String eventName, Double value, String currency) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName, value, currency);
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, String jsonString) {
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName, jsonString);
    }

    public void facebookAnalyticsSDKLogEvent(int type, String purchaseType, String currency, String productID, double value) {
        // The parameter order differs from the manager's: currency and productID swap places, so
        // the manager receives (type, purchaseType, productID, currency, value).
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(type, purchaseType, productID, currency, value);
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, String key, double value) {
        // The cast boxes the primitive double into a Double, so the manager's Double-valued
        // three-argument overload is the one called.
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName, key, (Double) value);
    }

    public void facebookAnalyticsSDKLogPurchase(String countryType, String currencyType, int count, String identify, double amount) {
        // The arguments are reordered for the manager: count becomes its leading int (the type
        // slot of the five-argument log call), then countryType, identify (the content id),
        // currencyType (the ISO currency) and the amount.
        MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(count, countryType, identify, currencyType, amount);
    }


    /**
     * init ThinkingSDK.
     */
    public void thinkingSDKInit(Activity activity, String appid, String serverUrl, boolean isDebug) {
        MCAnalyticsManager.getInstance().thinkingSDKInit(activity, appid, serverUrl, isDebug);
    }

    public void thinkingSDKInit(Context context, String appid, String serverUrl, boolean isDebug) {
        MCAnalyticsManager.getInstance().thinkingSDKInit(context, appid, serverUrl, isDebug);
    }

    public void thinkingSDKInit(String appid, String serverUrl) {
        MCLogUtil.startLog("thinkingSDKInit");
        // Takes no context and no debug flag; only appid and serverUrl reach the manager.
        MCAnalyticsManager.getInstance().thinkingSDKInit(appid, serverUrl);
    }

    public void thinkingSDKIdentify(String distinctId) {
        MCAnalyticsManager.getInstance().thinkingSDKIdentify(distinctId);
    }

    public void thinkingSDKIdentify(String distinctId, String appId) {
        // The public order is (distinctId, appId), but the manager takes appId first. Every
        // appId-last overload below does the same swap. thinkingSDKTrack,
        // thinkingSDKSetTrackStatus and thinkingSDKSetDynamicSuperProperties take appId first and
        // pass it straight through.
        MCAnalyticsManager.getInstance().thinkingSDKIdentify(appId, distinctId);
    }

    public void thinkingSDKLogin(String accountId) {
        MCAnalyticsManager.getInstance().thinkingSDKLogin(accountId);
    }

    public void thinkingSDKLogin(String accountId,String appId) {
        // Example: thinkingSDKLogin("u1", "app") reaches the manager as thinkingSDKLogin("app",
        // "u1").
        MCAnalyticsManager.getInstance().thinkingSDKLogin(appId, accountId);
    }

    public void thinkingSDKLogout() {
        MCAnalyticsManager.getInstance().thinkingSDKLogout();
    }

    public void thinkingSDKLogout(String appId) {
        // Overloads whose only argument is appId, such as this one, need no reordering.
        MCAnalyticsManager.getInstance().thinkingSDKLogout(appId);
    }

    public void thinkingSDKSetSuperProperties(String superProperties) {
        MCAnalyticsManager.getInstance().thinkingSDKSetSuperProperties(superProperties);
    }

    public void thinkingSDKSetSuperProperties(String superProperties, String appid) {
        MCAnalyticsManager.getInstance().thinkingSDKSetSuperProperties(appid, superProperties);
    }

    public void thinkingSDKUnsetSuperProperty(String superProperty) {
        MCAnalyticsManager.getInstance().thinkingSDKUnsetSuperProperty(superProperty);
    }

    public void thinkingSDKUnsetSuperProperty(String superProperty, String appId) {
        MCAnalyticsManager.getInstance().thinkingSDKUnsetSuperProperty(appId, superProperty);
    }

    public void thinkingSDKClearSuperProperties() {
        MCAnalyticsManager.getInstance().thinkingSDKClearSuperProperties();
    }

    public void thinkingSDKClearSuperProperties(String appId) {
        MCAnalyticsManager.getInstance().thinkingSDKClearSuperProperties(appId);
    }

    public void thinkingSDKTimeEvent(String eventName) {
        MCAnalyticsManager.getInstance().thinkingSDKTimeEvent(eventName);
    }

    public void thinkingSDKTimeEvent(String eventName, String appId) {
        MCAnalyticsManager.getInstance().thinkingSDKTimeEvent(appId, eventName);
    }

    /**
     * thinkingSDKUserSet further down calls a separate manager method, so the two are not aliases
     * here; the same holds for thinkingSDKUser_setOnce and thinkingSDKUserSetOnce.
     */
    public void thinkingSDKUser_set(String jsonString) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_set(jsonString);
    }

    public void thinkingSDKUser_set(String jsonString, String appid) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_set(appid, jsonString);
    }

    public void thinkingSDKUser_setOnce(String jsonString) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_setOnce(jsonString);
    }

    public void thinkingSDKUser_setOnce(String jsonString, String appid) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_setOnce(appid, jsonString);
    }

    public void thinkingSDKUser_add(String jsonString) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_add(jsonString);
    }

    public void thinkingSDKUser_add(String jsonString, String appid) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_add(appid, jsonString);
    }

    public void thinkingSDKUser_delete() {
        MCAnalyticsManager.getInstance().thinkingSDKUser_delete();
    }

    public void thinkingSDKUser_delete(String appid) {
        MCAnalyticsManager.getInstance().thinkingSDKUser_delete(appid);
    }

    public void thinkingSDKTrack(String eventName, String jsonString) {
        // Only the event name is logged, not the JSON properties.
        MCLogUtil.i(TAG, "thinkingSDKTrack: eventName: " + eventName);
        MCAnalyticsManager.getInstance().thinkingSDKTrack(eventName, jsonString);
    }

    public void thinkingSDKTrack(String appId, String eventName, String jsonString) {
        MCLogUtil.i(TAG, "thinkingSDKTrack: eventName: " + eventName);
        // Here appId comes first in both the public signature and the manager call.
        MCAnalyticsManager.getInstance().thinkingSDKTrack(appId, eventName, jsonString);
    }

    public void thinkingSDKUserSet(String jsonString) {
        MCLogUtil.i(TAG, "thinkingSDKUserSet");
        MCAnalyticsManager.getInstance().thinkingSDKUserSet(jsonString);
    }

    public void thinkingSDKUserSet(String jsonString, String appid) {
        MCLogUtil.i(TAG, "thinkingSDKUserSet");
        MCAnalyticsManager.getInstance().thinkingSDKUserSet(appid, jsonString);
    }

    public void thinkingSDKSetDistinctId(String distinctId) {
        MCLogUtil.i(TAG, "thinkingSDKSetDistinctId");
        MCAnalyticsManager.getInstance().thinkingSDKSetDistinctId(distinctId);
    }

    public void thinkingSDKSetDistinctId(String distinctId, String appId) {
        MCLogUtil.i(TAG, "thinkingSDKSetDistinctId");
        MCAnalyticsManager.getInstance().thinkingSDKSetDistinctId(appId, distinctId);
    }

    public void thinkingSDKSetTrackStatus(int status) {
        MCLogUtil.i(TAG, "thinkingSDKSetTrackStatus");
        MCAnalyticsManager.getInstance().thinkingSDKSetTrackStatus(status);
    }

    public void thinkingSDKSetTrackStatus(String appid, int status) {
        MCLogUtil.i(TAG, "thinkingSDKSetTrackStatus");
        MCAnalyticsManager.getInstance().thinkingSDKSetTrackStatus(appid, status);
    }

    public void thinkingSDKSetDynamicSuperProperties(MCDynamicSuperPropertiesHandler dynamicSuperPropertiesHandler) {
        MCLogUtil.i(TAG, "thinkingSDKSetDynamicSuperProperties");
        MCAnalyticsManager.getInstance().thinkingSDKSetDynamicSuperProperties(dynamicSuperPropertiesHandler);
    }

    public void thinkingSDKSetDynamicSuperProperties(String appid, MCDynamicSuperPropertiesHandler dynamicSuperPropertiesHandler) {
        MCLogUtil.i(TAG, "thinkingSDKSetDynamicSuperProperties");
        MCAnalyticsManager.getInstance().thinkingSDKSetDynamicSuperProperties(appid, dynamicSuperPropertiesHandler);
    }

    public void thinkingSDKFlush(){
        MCLogUtil.i(TAG, "thinkingSDKFlush");
        MCAnalyticsManager.getInstance().thinkingSDKFlush();
    }

    public void thinkingSDKFlush(String appid){
        MCLogUtil.i(TAG, "thinkingSDKFlush");
        MCAnalyticsManager.getInstance().thinkingSDKFlush(appid);
    }

    public void thinkingSDKUserSetOnce(String jsonString){
        MCLogUtil.i(TAG, "thinkingSDKUserSetOnce");
        MCAnalyticsManager.getInstance().thinkingSDKUserSetOnce(jsonString);
    }

    public void thinkingSDKUserSetOnce(String jsonString, String appid){
        MCLogUtil.i(TAG, "thinkingSDKUserSetOnce");
        MCAnalyticsManager.getInstance().thinkingSDKUserSetOnce(appid,jsonString);
    }

    public void logEvent( String thinkingEventName, String adjustEventId, String jsonString){
        // Adjust is tracked only when an Adjust event token is given. A null token skips Adjust,
        // while Google and Facebook are still called.
        if(adjustEventId != null) {
            adjustSDKTrackEvent(adjustEventId);
        }
        // thinkingEventName serves as the Google key and jsonString as its value; Facebook gets
        // the same name with the JSON string. No ThinkingData call is made in this method.
        googleAnalyticsSDKLogEvent(thinkingEventName,jsonString);
        facebookAnalyticsSDKLogEvent(thinkingEventName,jsonString);

    }

    public void logRevenue( String thinkingAndGoogleEventName, String adjustEventId, String currency, Double price, String item) {
        // price is a Double that is unboxed for the Adjust revenue call and again for the Facebook
        // call, so a null price throws NullPointerException. A null adjustEventId only skips
        // Adjust.
        if(adjustEventId != null) {
            adjustSDKEventSetRevenue(adjustEventId, price, currency);
        }
        // Google receives the event name as itemId and item as orderId. Example: logRevenue("buy",
        // null, "USD", 0.99, "gem") logs Google revenue ("buy", 0.99, "USD", "gem").
        googleAnalyticsSDKLogRevenue(thinkingAndGoogleEventName, price , currency, item);
        // Binds to the (String, String, double) overload, so item becomes the Facebook event name,
        // currency becomes the parameter key and the price its value, which is boxed to Double
        // again there.
        facebookAnalyticsSDKLogEvent(item, currency, price.doubleValue());
    }

    public void thinkingSDKSetParams( String eventName,  String eventType,  String zone_offset,  String networkType,  String lan){
        // All five strings are passed to the manager in the same order.
        MCAnalyticsManager.getInstance().thinkingSDKSetParams( eventName,  eventType,  zone_offset,  networkType,  lan);
    }

    public void thinkingSDKLogClientGuideStep(String stepNumb){
        // stepNumb is forwarded as a String without conversion.
        MCAnalyticsManager.getInstance().thinkingSDKLogClientGuideStep(stepNumb);
    }
}
