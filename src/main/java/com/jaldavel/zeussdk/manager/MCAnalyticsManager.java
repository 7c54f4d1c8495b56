/*
 * Routes analytics calls to Adjust, Firebase Analytics, Facebook App Events and ThinkingData
 * through one singleton whose state is all static. The Firebase and Facebook loggers are created
 * lazily from the Activity held by MCApiFactoryControl, so that Activity must be set before the
 * first event. JSON strings are flattened into Bundles, keeping only string, number and boolean
 * values. ThinkingData calls come in pairs: one acts on the default TDAnalytics instance and the
 * other names an appID through TDAnalyticsAPI. thinkingSDKSetParams must run before
 * thinkingSDKLogClientGuideStep, which reuses the stored parameters.
 */
package com.jaldavel.zeussdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDAnalyticsAPI;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavel.zeussdk.callback.MCDynamicSuperPropertiesHandler;
import com.jaldavel.zeussdk.common.MCDomain;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is static, so the loggers, the ThinkingData map and the guide-step parameters are
 * shared by all calls no matter which reference to the manager is used.
 */
public class MCAnalyticsManager {
    private static final String TAG = "MCAnalyticsManager";
    private static MCAnalyticsManager instance = null;
    /**
     * Null until initGoogleAnalyticsSDK or googleSendEvent first runs; after that it is cached and
     * reused for every Firebase event.
     */
    private static FirebaseAnalytics firebaseAnalytics = null;
    /**
     * Assigned only in initFacebookAnalyticsSDK; every Facebook logging path calls that method
     * first when this is still null, so callers need not initialize it explicitly.
     */
    private static AppEventsLogger facebookLogger = null;
    /**
     * Holds the instance from the most recent sharedInstance-based initialization; each such call
     * overwrites it, even for a different appID.
     */
    private static ThinkingAnalyticsSDK thinkingAnalyticsSDK = null;
    /**
     * Null until thinkingSDKSetParams runs; thinkingSDKLogClientGuideStep refuses to track while
     * it is null and adds stepID into this same object.
     */
    private static JSONObject thinkingParams = null;
    /**
     * Maps appID to the instance created by initThinkingSDK or the deprecated thinkingSDKInit; a
     * second init with the same appID replaces the entry. Instances started through
     * TDAnalytics.init are not recorded here.
     */
    private static HashMap<String, ThinkingAnalyticsSDK> thinkings = new HashMap<>();

    private MCAnalyticsManager() {
    }

    /**
     * Creates the instance on the first call and returns it afterwards; because the fields are
     * static, the instance carries no state of its own.
     */
    public static MCAnalyticsManager getInstance() {
        if (instance == null) {
            instance = new MCAnalyticsManager();
        }
        return instance;
    }


    /**
     * @param mContext            Application Context
     * @param appToken            Your app token, as found in your Adjust dashboard.
     * @param environmentType     environment type, e.g. "sandbox" or "production"
     */
    public void initAdjustSDK(Context mContext, String appToken, String environmentType) {
        // The config is built first and checked against the FB_APP_ID value; Adjust.onCreate runs
        // only when every check passes, so either exception below leaves Adjust uninitialized.
        MCLogUtil.i(TAG, "initAdjustSDK mContext:" + mContext
                + "_appToken:" + appToken
                + "_environmentType:" + environmentType);

        //APP_ENVIRONMENT_PRODUCTION or APP_ENVIRONMENT_SANDBOX (to receive test data only)
        AdjustConfig config = new AdjustConfig(mContext, appToken, environmentType);
        // Only the exact, case-sensitive string "sandbox" turns on verbose logging; "production"
        // or "Sandbox" keeps the default level, and a null environmentType throws
        // NullPointerException here.
        if (environmentType.equals("sandbox")) {
            config.setLogLevel(LogLevel.VERBOSE);
        }

        //针对fb的渠道，需要设置 facebook appId
        String fbAppId = MCDomain.getInstance().getMetaValue(mContext, "FB_APP_ID");
        if (!MCTextUtil.isEmpty(fbAppId)) {

            // The value must carry the "fb" prefix plus at least one more character: "fb12345"
            // passes "12345" to Adjust, while "fb" alone or "12345" throws.
            if (fbAppId.startsWith("fb") && fbAppId.length() > 2) {
                config.setFbAppId(fbAppId.substring(2));
            } else {
                throw new RuntimeException("fb_app_id格式错误，请更改为 'fb' + 参数 的格式, 请根据文档 https://docs.example/sdk/android#fb-app-id 在应用级 build.gradle 文件中的 manifestPlaceholders 进行配置或联系开发人员协助。");
            }
        } else {
            throw new RuntimeException("未检测到fb_app_id配置, 请根据文档 https://docs.example/sdk/android#fb-app-id 在应用级 build.gradle 文件中的 manifestPlaceholders 进行配置或联系开发人员协助。");
        }
        // 使用中国地区的地址策略
        config.setUrlStrategy("url_strategy_china");
        // Reached only after the config has a Facebook app ID and the URL strategy set, because
        // the config is handed to Adjust here and later changes would not apply.
        Adjust.onCreate(config);
    }

    /**
     * Tracks a caller-built event unchanged, the same call adjustSDKTrackEvent(AdjustEvent) makes;
     * use it when one event needs several attributes at once.
     */
    public void adjustTrackEvent(AdjustEvent adjustEvent) {
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Forwards the activity resume to Adjust; adjustSDKOnResume makes the identical call, as
     * adjustSDKOnPause does for onPauseAdjustSDK.
     */
    public void onResumeAdjustSDK() {
        Adjust.onResume();
    }

    public void onPauseAdjustSDK() {
        Adjust.onPause();
    }


    public void adjustSDKTrackEvent(AdjustEvent adjustEvent) {
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Builds an event carrying only the token, so nothing beyond the token reaches Adjust.
     */
    public void adjustSDKTrackEvent(String eventToken) {
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Each helper from here down creates a fresh event with exactly one extra attribute and tracks
     * it at once, so attributes cannot be combined across calls. To send revenue together with an
     * order ID, build the AdjustEvent yourself and pass it to adjustSDKTrackEvent(AdjustEvent).
     */
    public void adjustSDKEventSetRevenue(String eventToken, double revenue, String currency) {
        //event token + revenue amount and currency code
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // The amount and the currency code travel together, for example 0.99 with "USD".
        adjustEvent.setRevenue(revenue, currency);
        Adjust.trackEvent(adjustEvent);
    }

    public void adjustSDKEventOrderId(String eventToken, String orderId) {
        //Set your unique identifier, along with a revenue event, to avoid duplicate revenue counts
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.setOrderId(orderId);
        Adjust.trackEvent(adjustEvent);
    }

    public void adjustSDKEventCallbackId(String eventToken, String callbackId) {
        //To help you identify this specific event, set your own callback_id to the event
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.setCallbackId(callbackId);
        Adjust.trackEvent(adjustEvent);
    }

    public void adjustSDKEventAddCallbackParameter(String eventToken, String key, String value) {
        //Add a custom parameter to an event to send to your callback URL
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.addCallbackParameter(key, value);
        Adjust.trackEvent(adjustEvent);
    }

    public void adjustSDKEventAddPartnerParameter(String eventToken, String key, String value) {
        //Add partner-specific parameters
        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        adjustEvent.addPartnerParameter(key, value);
        Adjust.trackEvent(adjustEvent);
    }

    public void adjustSDKOnResume() {
        Adjust.onResume();
    }

    public void adjustSDKOnPause() {
        Adjust.onPause();
    }

    /**
     * mContext is only logged; the instance is built from the Activity that MCApiFactoryControl
     * holds, so that Activity must be set first. Later calls return the cached instance without
     * touching the context.
     */
    public FirebaseAnalytics initGoogleAnalyticsSDK(Context mContext) {
        MCLogUtil.i(TAG, "initGoogleAnalyticsSDK mContext:" + mContext);
        if (firebaseAnalytics == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return firebaseAnalytics;
    }

    public void googleAnalyticsSDKLogEvent(String event, String jsonObjectStr) {
        Bundle bundle = new Bundle();

        try {
            // A malformed string throws here, before any key is copied, so the catch below leaves
            // the bundle empty.
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                // Values are matched by runtime type, and anything else is skipped silently:
                // nested objects, arrays and JSON null. For {"level":3,"name":"a","tags":[1]}, the
                // bundle gets level and name but not tags.
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                }
            }
        } catch (JSONException e) {
            // The parse error is only logged, and the event below is still sent, with an empty
            // bundle.
            MCLogUtil.e(TAG, "googleAnalyticsSDKLogEvent json error:" + jsonObjectStr);
        }

        // All Firebase overloads end in googleSendEvent, which creates the Firebase instance when
        // it is missing.
        googleSendEvent(event, bundle);
    }

    public void googleAnalyticsSDKLogRevenue(String event, Double revenue, String currency, String jsonObjectStr) {
        Bundle bundle = new Bundle();

        try {
            // Parsing and copying follow the same rules as googleAnalyticsSDKLogEvent; a malformed
            // string still sends the event, carrying only value and currency.
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                }
            }
        } catch (JSONException e) {
            MCLogUtil.e(TAG, "googleAnalyticsSDKLogRevenue json error:" + jsonObjectStr);
        }
        // Written after the JSON copy, so value and currency overwrite any JSON keys with the same
        // names. A null revenue throws NullPointerException when it is unboxed here.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, currency);
        googleSendEvent(event, bundle);
    }

    public void googleAnalyticsSDKLogEvent(String event, String valueKey, String value) {
        Bundle bundle = new Bundle();
        // The single-key helpers send a bundle with exactly one entry; the Double and Integer
        // variants unbox their value, so a null value throws before anything is sent.
        bundle.putString(valueKey, value);

        googleSendEvent(event, bundle);
    }

    public void googleAnalyticsSDKLogEvent(String event, String valueKey, Double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble(valueKey, value);

        googleSendEvent(event, bundle);
    }

    public void googleAnalyticsSDKLogEvent(String event, String valueKey, Integer value) {
        Bundle bundle = new Bundle();
        bundle.putInt(valueKey, value);

        googleSendEvent(event, bundle);
    }

    public void googleAnalyticsSDKLogEvent(String event, Bundle bundle) {
        googleSendEvent(event, bundle);
    }


    /**
     * This is the one place Firebase events leave the class. It creates the instance from the
     * factory's Activity in the same way as initGoogleAnalyticsSDK, which is why events work even
     * when that init was never called.
     */
    public void googleSendEvent(String event, Bundle bundle) {
        if (firebaseAnalytics == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            firebaseAnalytics.logEvent(event, bundle);
        } else {
            firebaseAnalytics.logEvent(event, bundle);
        }
    }


    public void initFacebookAnalyticsSDK(Activity activity) {
        MCLogUtil.i(TAG, "initFacebookAnalyticsSDK activity:" + activity);
        // App activation uses the passed activity's Application, but the logger is built from the
        // factory's Activity; the lazy callers pass that same Activity, so both refer to it there.
        AppEventsLogger.activateApp(activity.getApplication());
        Activity context = MCApiFactoryControl.getInstance().getContext();
        // Replaces any existing logger on each call, so calling init again discards the previous
        // one.
        facebookLogger = AppEventsLogger.newLogger(context);
    }

    /**
     * When jsonObjectStr is empty, this overload logs through the name-and-value overload, which
     * creates facebookLogger first when it is missing. A null jsonObjectStr throws at isEmpty.
     */
    public void facebookAnalyticsSDKLogEvent(String eventName, Double valueToSum, String jsonObjectStr) {
        if (jsonObjectStr.isEmpty()) {
            facebookAnalyticsSDKLogEvent(eventName, valueToSum);
        } else {
            // Only the non-empty branch carries parameters; it goes through
            // facebookSendEvent(event, Double, Bundle), so valueToSum is sent together with the
            // bundle.
            Bundle bundle = new Bundle();
            try {
                JSONObject jsonObject = new JSONObject(jsonObjectStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, (Float) value);
                    }
                }
            } catch (JSONException e) {
                // A malformed string only prints the stack trace; the event is still sent with
                // valueToSum and an empty bundle.
                e.printStackTrace();
            }
            facebookSendEvent(eventName, valueToSum, bundle);
        }
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, String jsonObjectStr) {
        if (facebookLogger == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            // The logger is prepared before the isEmpty check, so a null jsonObjectStr throws only
            // after initialization has already happened.
            initFacebookAnalyticsSDK(context);
        }

        if (jsonObjectStr.isEmpty()) {
            // An empty string sends the bare event name with no parameters, so no JSON parsing
            // takes place.
            facebookLogger.logEvent(eventName);
        } else {
            Bundle bundle = new Bundle();
            try {
                JSONObject jsonObject = new JSONObject(jsonObjectStr);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    if (value instanceof String) {
                        bundle.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        bundle.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        bundle.putLong(key, (Long) value);
                    } else if (value instanceof Boolean) {
                        bundle.putBoolean(key, (Boolean) value);
                    } else if (value instanceof Double) {
                        bundle.putDouble(key, (Double) value);
                    } else if (value instanceof Float) {
                        bundle.putFloat(key, (Float) value);
                    }
                }
            } catch (JSONException e) {
                // The event below is still logged after a parse failure, with whatever the bundle
                // holds, which is empty when the constructor failed.
                e.printStackTrace();
            }
            facebookSendEvent(eventName, bundle);
        }
    }

    /**
     * numItems of 0 or less is left out, and so are empty contentType and contentId. currency is
     * always added and must be an ISO 4217 code, or Currency.getInstance throws
     * IllegalArgumentException. This overload also creates facebookLogger if it is missing.
     */
    public void facebookAnalyticsSDKLogEvent(int numItems, String contentType, String contentId, String currency, double amount) {
        if (facebookLogger == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            initFacebookAnalyticsSDK(context);
        }

        Bundle bundle = new Bundle();
        if (numItems > 0)
            bundle.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
        if (!contentType.isEmpty())
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, contentType);
        if (!contentId.isEmpty())
            bundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
        // currency is stored in the bundle and is also passed to logPurchase as a Currency.
        // BigDecimal.valueOf goes through the double's string form, so 9.99 stays 9.99 and does
        // not become its binary expansion.
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        // Sends an event to log a purchase with a BigDecimal representation
        facebookLogger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), bundle);
    }

    public void facebookAnalyticsSDKLogEvent(String jsonObjectStr, String currency, double amount) {
        // Unlike the event overloads, this one does not check for an empty string: "" fails to
        // parse, and the purchase is still logged with an empty bundle.
        if (facebookLogger == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            initFacebookAnalyticsSDK(context);
        }

        Bundle bundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = jsonObject.get(key);
                if (value instanceof String) {
                    bundle.putString(key, (String) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (Long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (Double) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (Float) value);
                }
            }
        } catch (JSONException e) {
            // The parse failure is only printed; the purchase below is logged either way, and an
            // unknown currency code throws from Currency.getInstance.
            e.printStackTrace();
        }
        // Sends an event to log a purchase with a BigDecimal representation
        facebookLogger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency), bundle);
    }

    public void facebookAnalyticsSDKLogEvent(String eventName) {
        if (facebookLogger == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            initFacebookAnalyticsSDK(context);
        }

        // Sends only the event name, with no value or parameters.
        facebookLogger.logEvent(eventName);
    }

    public void facebookAnalyticsSDKLogEvent(String eventName, Double valueToSum) {
        if (facebookLogger == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            initFacebookAnalyticsSDK(context);
        }

        // valueToSum is unboxed for the logger, so a null Double throws NullPointerException after
        // the logger has been created.
        facebookLogger.logEvent(eventName, valueToSum);
    }


    public void facebookAnalyticsSDKLogEvent(String event, String valueKey, String value) {
        Bundle bundle = new Bundle();
        // These helpers go through facebookSendEvent, which creates the logger when it is missing;
        // they do no checks of their own.
        bundle.putString(valueKey, value);
        facebookSendEvent(event, bundle);
    }

    public void facebookAnalyticsSDKLogEvent(String event, String valueKey, Double value) {
        Bundle bundle = new Bundle();
        bundle.putDouble(valueKey, value);
        facebookSendEvent(event, bundle);

    }

    public void facebookAnalyticsSDKLogEvent(String event, String valueKey, Integer value) {
        Bundle bundle = new Bundle();
        bundle.putInt(valueKey, value);
        facebookSendEvent(event, bundle);

    }

    public void facebookAnalyticsSDKLogEvent(String event, Double valueToSum, Bundle bundle) {
        // Passes a caller-built bundle straight through, so the keys and value types in it are
        // left as they are.
        facebookSendEvent(event, valueToSum, bundle);

    }

    /**
     * Every bundle-carrying Facebook event without a value leaves the class here, after the logger
     * is created if it was missing.
     */
    public void facebookSendEvent(String event, Bundle bundle) {
        if (facebookLogger == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            initFacebookAnalyticsSDK(context);
        }
        facebookLogger.logEvent(event, bundle);
    }

    public void facebookSendEvent(String event, Double valueToSum, Bundle bundle) {
        if (facebookLogger == null) {
            Activity context = MCApiFactoryControl.getInstance().getContext();
            initFacebookAnalyticsSDK(context);
        }
        // Counterpart of the method above for events that also carry a numeric value to sum.
        facebookLogger.logEvent(event, valueToSum, bundle);
    }


    /**
     * 初始化SDK
     *
     * @param mContext  context
     * @param appID     App ID
     * @param serverURL 数据发送地址
     */
    public ThinkingAnalyticsSDK initThinkingSDK(Context mContext, String appID, String serverURL) {
        // Uses the sharedInstance API, records the result under appID in thinkings and makes it
        // the current instance; the return value lets the caller keep its own reference.
        MCLogUtil.i(TAG, "initThinkingSDK mContext:" + mContext
                + "_appID:" + appID
                + "_serverURL:" + serverURL);

        ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(mContext, appID, serverURL);
        thinkings.put(appID, ta);
        thinkingAnalyticsSDK = ta;
        return ta;
    }

    /**
     * 初始化SDK
     *
     * @param mContext  context
     * @param appID     App ID
     * @param serverURL 数据发送地址
     * @param isRelease 是否为正式环境（仅用于日志输出）
     */
    public void thinkingSDKInit(Context mContext, String appID, String serverURL, boolean isRelease) {
        // Starts ThinkingData through TDAnalytics.init instead; this path leaves both thinkings
        // and thinkingAnalyticsSDK untouched, so checkThinkingExist reports false for this appID.
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK initThinkingSDK mContext:" + mContext
                + "_appID:" + appID
                + "_serverURL:" + serverURL
                + "_isRelease:" + isRelease);
        TDAnalytics.init(mContext, appID, serverURL);
    }


    /**
     * @param appID     App ID
     * @param serverURL 数据发送地址
     */
    @Deprecated
    public void thinkingSDKInit(String appID, String serverURL) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK initThinkingSDK_appID:" + appID
                + "_serverURL:" + serverURL);
        // Takes its context from the factory's Activity, and with no Activity yet it logs an error
        // and returns without initializing anything.
        Activity mContext = MCApiFactoryControl.getInstance().getContext();

        if (mContext == null) {
            MCLogUtil.e(TAG, "please call init function first");
            return;
        }

        ThinkingAnalyticsSDK ta = ThinkingAnalyticsSDK.sharedInstance(mContext, appID, serverURL);
        thinkings.put(appID, ta);
        thinkingAnalyticsSDK = ta;
    }

    /**
     * 用来设置uniqueId,uniqueId用来唯一区分用户
     *
     * @param distinctId uniqueId
     */
    public void thinkingSDKIdentify(String distinctId) {
        // Without an appID, this and the other single-argument ThinkingData calls use the static
        // TDAnalytics API; the appID overloads forward the same call to TDAnalyticsAPI with appID
        // as the last argument.
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK identify:" + distinctId);

        TDAnalytics.setDistinctId(distinctId);
    }


    /**
     * 用来设置uniqueId,uniqueId用来唯一区分用户
     *
     * @param distinctId uniqueId
     */
    public void thinkingSDKIdentify(String appID, String distinctId) {
        // thinkingSDKSetDistinctId(appId, distinctId) makes the same call, only without the log
        // line.
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKIdentify:" + distinctId);

        TDAnalyticsAPI.setDistinctId(distinctId, appID);
    }

    /**
     * 用来设置accountId,accountId用来唯一区分用户
     *
     * @param accountId 账号ID
     */
    public void thinkingSDKLogin(String accountId) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK thinkingLogin:" + accountId);

        // Sets the account ID on the default instance; thinkingSDKLogout clears it again.
        TDAnalytics.login(accountId);
    }

    /**
     * 用来设置accountId,accountId用来唯一区分用户
     *
     * @param accountId 账号ID
     */
    public void thinkingSDKLogin(String appID, String accountId) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKLogin:" + accountId);

        TDAnalyticsAPI.login(accountId, appID);
    }

    /**
     * 清除登录状态
     */
    public void thinkingSDKLogout() {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK logout");

        TDAnalytics.logout();
    }

    /**
     * 清除登录状态
     */
    public void thinkingSDKLogout(String appID) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKLogout");
        // Clears the login state only for the instance registered under appID.
        TDAnalyticsAPI.logout(appID);
    }

    /**
     * 设置公共事件属性
     */
    public void thinkingSDKSetSuperProperties(String jsonObjectStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK setSuperProperties:" + jsonObjectStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // This variant catches any Exception, so a failure inside TDAnalytics is printed too;
            // the appID variant below catches only JSONException, so other exceptions reach the
            // caller.
            TDAnalytics.setSuperProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置公共事件属性
     */
    public void thinkingSDKSetSuperProperties(String appID, String jsonObjectStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKSetSuperProperties:" + jsonObjectStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // A malformed string prints its stack trace and sets no properties at all.
            TDAnalyticsAPI.setSuperProperties(jsonObject, appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除事件属性
     */
    public void thinkingSDKUnsetSuperProperty(String superPropertyName) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK unsetSuperProperty:" + superPropertyName);

        // Removes one named property, while thinkingSDKClearSuperProperties removes all of them.
        TDAnalytics.unsetSuperProperty(superPropertyName);
    }

    /**
     * 删除事件属性
     */
    public void thinkingSDKUnsetSuperProperty(String appID, String superPropertyName) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUnsetSuperProperty");
        TDAnalyticsAPI.unsetSuperProperty(superPropertyName, appID);
    }

    /**
     * 删除公共事件属性
     */
    public void thinkingSDKClearSuperProperties() {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK clearSuperProperties");
        TDAnalytics.clearSuperProperties();
    }

    /**
     * 删除公共事件属性
     */
    public void thinkingSDKClearSuperProperties(String appID) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKClearSuperProperties");
        TDAnalyticsAPI.clearSuperProperties(appID);
    }

    /**
     * 设置事件时长属性
     */
    public void thinkingSDKTimeEvent(String eventName) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK timeEvent:" + eventName);

        // Starts timing under this event name; the timing is tied to a later track call that uses
        // the same name.
        TDAnalytics.timeEvent(eventName);
    }

    /**
     * 设置事件时长属性
     */
    public void thinkingSDKTimeEvent(String appID, String eventName) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKTimeEvent:" + eventName);

        TDAnalyticsAPI.timeEvent(eventName, appID);
    }


    /**
     * 对重要属性进行设置，记录和用户相关的属性
     * 如果之前设置有相同 KEY 的用户属性，则覆盖
     */
    public void thinkingSDKUser_set(String jsonObjectStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_set:" + jsonObjectStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // Keys already set are overwritten; thinkingSDKUser_setOnce keeps the existing values
            // instead.
            TDAnalytics.userSet(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对重要属性进行设置，记录和用户相关的属性
     * 如果之前设置有相同 KEY 的用户属性，则覆盖
     */
    public void thinkingSDKUser_set(String appID, String jsonObjectStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUser_set:" + jsonObjectStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalyticsAPI.userSet(jsonObject, appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 对重要属性进行设置，记录和用户相关的属性
     * 如果之前设置有相同 KEY 的用户属性，则不覆盖。
     */
    public void thinkingSDKUser_setOnce(String jsonObjStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_setOnce:" + jsonObjStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonObjStr);
            // Catching Exception here means a bad string or a library failure is printed rather
            // than thrown.
            TDAnalytics.userSetOnce(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对重要属性进行设置，记录和用户相关的属性
     * 如果之前设置有相同 KEY 的用户属性，则不覆盖。
     */
    public void thinkingSDKUser_setOnce(String appID, String jsonObjStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUser_setOnce:" + jsonObjStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonObjStr);
            TDAnalyticsAPI.userSetOnce(jsonObject, appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 针对数值型属性进行累加操作
     *
     * @param jsonObjectStr key为String类型，value为Number类型
     */
    public void thinkingSDKUser_add(String jsonObjectStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_add:" + jsonObjectStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            // Values should be numbers, per the parameter description; a malformed string sends
            // nothing.
            TDAnalytics.userAdd(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 针对数值型属性进行累加操作
     *
     * @param jsonObjectStr key为String类型，value为Number类型
     */
    public void thinkingSDKUser_add(String appID, String jsonObjectStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUser_add:" + jsonObjectStr);

        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalyticsAPI.userAdd(jsonObject, appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除用户
     */
    public void thinkingSDKUser_delete() {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK user_delete");

        // Acts on the default instance; the appID overload deletes the user only for that
        // instance.
        TDAnalytics.userDelete();
    }

    /**
     * 删除用户
     */
    public void thinkingSDKUser_delete(String appID) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " thinkingSDKUser_delete");

        TDAnalyticsAPI.userDelete(appID);
    }

    /**
     * 设置事件属性
     * 追踪用户行为
     *
     * @param eventName     事件名字
     * @param jsonObjectStr 事件属性
     */
    public void thinkingSDKTrack(String eventName, String jsonObjectStr) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK track:" + eventName + "jsonObjectStr:" + jsonObjectStr);
        try {
            // A malformed string prints its stack trace and the event is not tracked, unlike the
            // Firebase and Facebook paths, which still send.
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalytics.track(eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置事件属性
     * 追踪用户行为
     *
     * @param eventName 事件名字
     * @param params    事件属性
     */
    public void thinkingSDKTrack(String appID, String eventName, String params) {
        MCLogUtil.i(TAG, "ThinkingAnalyticsSDK " + appID + " track:" + eventName + " params:" + params);

        try {
            // Sends to the instance named by appID; parse errors are printed and the event is
            // dropped.
            JSONObject json = new JSONObject(params);
            TDAnalyticsAPI.track(eventName, json, appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the same TDAnalytics call as thinkingSDKUser_set but writes no log and catches only
     * JSONException.
     */
    public void thinkingSDKUserSet(String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalytics.userSet(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void thinkingSDKUserSet(String appID, String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalyticsAPI.userSet(jsonObject, appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void thinkingSDKSetDistinctId(String distinctId) {
        // Same call as thinkingSDKIdentify(String) without the log line.
        TDAnalytics.setDistinctId(distinctId);
    }

    public void thinkingSDKSetDistinctId(String appId, String distinctId) {
        TDAnalyticsAPI.setDistinctId(distinctId, appId);
    }

    public void thinkingSDKSetTrackStatus(int trackStatus) {
        // The integer maps 0 to PAUSE, 1 to STOP, 2 to SAVE_ONLY and 3 to NORMAL; any other value,
        // such as -1 or 5, keeps the NORMAL default.
        TDAnalytics.TDTrackStatus status = TDAnalytics.TDTrackStatus.NORMAL;
        if (trackStatus == 0) {
            status = TDAnalytics.TDTrackStatus.PAUSE;
        } else if (trackStatus == 1) {
            status = TDAnalytics.TDTrackStatus.STOP;
        } else if (trackStatus == 2) {
            status = TDAnalytics.TDTrackStatus.SAVE_ONLY;
        } else if (trackStatus == 3) {
            status = TDAnalytics.TDTrackStatus.NORMAL;
        }
        TDAnalytics.setTrackStatus(status);
    }

    public void thinkingSDKSetTrackStatus(String appId, int trackStatus) {
        // Applies the same integer mapping as the overload above, but only to the instance
        // registered under appId.
        TDAnalytics.TDTrackStatus status = TDAnalytics.TDTrackStatus.NORMAL;
        if (trackStatus == 0) {
            status = TDAnalytics.TDTrackStatus.PAUSE;
        } else if (trackStatus == 1) {
            status = TDAnalytics.TDTrackStatus.STOP;
        } else if (trackStatus == 2) {
            status = TDAnalytics.TDTrackStatus.SAVE_ONLY;
        } else if (trackStatus == 3) {
            status = TDAnalytics.TDTrackStatus.NORMAL;
        }

        TDAnalyticsAPI.setTrackStatus(status, appId);
    }

    public void thinkingSDKSetDynamicSuperProperties(MCDynamicSuperPropertiesHandler handler) {
        // The handler is captured and asked for its JSON string whenever TDAnalytics requests
        // dynamic properties; a malformed string prints its stack trace and yields null.
        TDAnalytics.setDynamicSuperProperties(new TDAnalytics.TDDynamicSuperPropertiesHandler() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                String properties = handler.getDynamicSuperProperties();
                try {
                    return new JSONObject(properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }


    public void thinkingSDKSetDynamicSuperProperties(String appID, MCDynamicSuperPropertiesHandler handler) {
        // The same adapter as above, registered only for the instance named by appID.
        TDAnalyticsAPI.setDynamicSuperProperties(new TDAnalytics.TDDynamicSuperPropertiesHandler() {
            @Override
            public JSONObject getDynamicSuperProperties() {
                String properties = handler.getDynamicSuperProperties();
                try {
                    return new JSONObject(properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        }, appID);
    }


    public void thinkingSDKFlush() {
        // Flushes the default instance; the appId overload flushes only that instance.
        TDAnalytics.flush();
    }

    public void thinkingSDKFlush(String appId) {
        TDAnalyticsAPI.flush(appId);
    }

    public void thinkingSDKUserSetOnce(String jsonObjectStr) {
        // Same call as thinkingSDKUser_setOnce but without logging, and it catches only
        // JSONException.
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalytics.userSetOnce(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void thinkingSDKUserSetOnce(String appID, String jsonObjectStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonObjectStr);
            TDAnalyticsAPI.userSetOnce(jsonObject, appID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean checkThinkingExist(String appID) {
        // True only for appIDs registered through initThinkingSDK or the deprecated
        // thinkingSDKInit; a missing ID logs a warning and returns false.
        if (thinkings.get(appID) == null) {
            MCLogUtil.w(TAG, "ThinkingData not init with appid " + appID);
            return false;
        }
        return true;
    }

    /**
     * 设置thinkingdata参数
     *
     * @param platformID 平台ID
     * @param deviceID   设备ID
     * @param channelID  渠道ID
     */
    public void thinkingSDKSetParams(String platformID, String deviceID, String channelID, String roleID, String userID) {
        // Each call replaces the shared object, so a stepID from an earlier guide step is dropped
        // until the next step sets it again.
        thinkingParams = new JSONObject();
        try {
            thinkingParams.put("platformID", platformID);
            thinkingParams.put("deviceID", deviceID);
            thinkingParams.put("channelID", channelID);
            thinkingParams.put("roleID", roleID);
            thinkingParams.put("userID", userID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes stepID into the shared parameters and tracks them as "ClientGuildStep" on the default
     * instance. After thinkingSDKSetParams("p","d","c","r","u"), step "3" sends those five keys
     * plus stepID "3"; a later step "4" overwrites stepID in the same object.
     */
    public void thinkingSDKLogClientGuideStep(String stepID) {
        if (thinkingParams == null) {
            MCLogUtil.e(TAG, "ClientGuildStep's params is null, please use thinkingSDKSetParams frist");
            return;
        }
        try {
            thinkingParams.put("stepID", stepID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is serialized and parsed again by thinkingSDKTrack, so later changes to
        // thinkingParams do not affect the event already sent.
        thinkingSDKTrack("ClientGuildStep", thinkingParams.toString());
    }
}
