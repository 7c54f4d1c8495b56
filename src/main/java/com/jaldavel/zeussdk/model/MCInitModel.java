/*
 * Bootstraps the SDK in two stages. doInit sets up logging, Firebase flags, shared preferences and
 * domain state, then requests game info from the server with mGameInfoHandle as the reply handler.
 * When that handler receives message 5, it copies the JSON reply into static MCConstant fields and
 * only then calls initSDK. initSDK reads those fields to prepare quick login, the Facebook SDK,
 * the analytics SDK, sampling, the customer-service proxy and the ad platforms, and the handler
 * then reports success to the stored init callback. Messages 10015 and 6, or a JSON error while
 * handling the reply, report failure to that same callback instead. A static Facebook callback
 * waits until the Facebook SDK finishes initializing, then runs once and is cleared.
 */
package com.jaldavel.zeussdk.model;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldavel.zeusAd.ZeusAD;
import com.jaldavel.zeusAd.entity.ADInitConfig;
import com.jaldavel.zeusAd.platforms.adMob.entities.AdMobInitConfig;
import com.jaldavel.zeusAd.platforms.applovin.entities.ApplovinInitConfig;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCDomain;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.quick_login.QuickLoginFactory;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCThinkingSDKManager;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.trace.MCTraceEvent;
import com.jaldavel.zeussdk.trace.MCTrackQueue;
import com.jaldavel.zeussdk.utils.MCCheckUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCInitModel {
    private static final String TAG = "MCInitModel";
    private static MCInitModel ins = null;
    /**
     * Pending callback for Facebook init completion; it is static, so it is shared by every caller
     * and there is at most one at a time.
     */
    private static InitCallback facebookInitCallback;
    /**
     * Raw text of the last successful game-info reply, saved before it is parsed.
     */
    private static String initJson;

    /**
     * Lazily creates the single instance; synchronized, so two threads calling it at the same time
     * for the first time cannot create two instances.
     */
    public static synchronized MCInitModel init() {
        if (ins == null) {
            ins = new MCInitModel();
        }
        return ins;
    }

    /**
     * Resets the unread-message flag and the current user ID, and initializes preferences and the
     * domain singleton before the game-info request is sent; the rest of setup happens only when
     * mGameInfoHandle receives the reply.
     */
    public void doInit(Context context) {
        MCZeusLogger.getInstance().initZeusLogger(context);
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(true);
        MCLogUtil.i(TAG, "init model do init start");
        MCConstant.isUnreadMsgFlag = false;
        MCConstant.currentUserId = "";
        MCPreSharedUtil.init(context);
        MCDomain.getInstance().init(context);
        // Called only to make sure the game-info singleton exists before the request.
        MCChannelGameInfoBean.getInstance();

        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "doInit"));

        // Nothing after this line depends on the reply; the handler continues setup from here.
        MCZeusService.gameInfo(mGameInfoHandle);

        MCLogUtil.w(TAG, "init model do init end." + MCChannelGameInfoBean.getInstance().toString());
    }


    /**
     * 初始化CustomerService信息
     */
    public void initChatBot() {
        // The proxy is set up only when app ID, key and domain are all non-empty; the message-5
        // handler refreshes these values only for the FreshDesk proxy type, otherwise whatever
        // MCConstant already holds is used.
        String APPID = MCConstant.CUSTOMER_APPID;
        String APPKEY = MCConstant.CUSTOMER_APPKEY;
        String DOMAIN = MCConstant.CUSTOMER_DOMAIN;
        if (!MCTextUtil.isEmptyStr(APPID) && !MCTextUtil.isEmptyStr(APPKEY) && !MCTextUtil.isEmptyStr(DOMAIN)) {
            MCCustomerServiceProxy.getInstance().init(APPID, APPKEY, DOMAIN);
            // Uses the game name taken from the reply, with the other two user fields left empty.
            MCCustomerServiceProxy.getInstance().setUserInfo(MCConstant.GAME_NAME, "", "");
        }
    }

    /**
     * Reads the MCConstant values filled in by the message-5 handler, so it only has real keys to
     * work with after that reply; the handler calls it before reporting success.
     */
    public void initSDK() {
        // A failure preparing quick login is only printed, so Facebook, analytics, the chat bot
        // and ads are still set up.
        try {
            QuickLoginFactory.create(LoginType.quick_login.value, MCApiFactoryControl.getInstance().getContext()).prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Facebook is configured only when both the app ID and the client token are non-empty; the
        // isInitialized check skips a second setup, but both values are still written to
        // preferences every time this runs.
        if (!MCConstant.FB_APPID.isEmpty() && !MCConstant.FB_CLIENT_TOKEN.isEmpty()) {
            if (!FacebookSdk.isInitialized()) {
                // The ID and token are set before initialization so the SDK starts with the values
                // from the reply.
                FacebookSdk.setApplicationId(MCConstant.FB_APPID);
                FacebookSdk.setClientToken(MCConstant.FB_CLIENT_TOKEN);
                FacebookSdk.fullyInitialize();

                MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "do meta init"));

                FacebookSdk.sdkInitialize(MCApiFactoryControl.getInstance().getContext(), new FacebookSdk.InitializeCallback() {
                    @Override
                    public void onInitialized() {
                        // The pending callback runs at most once and is then cleared; a callback
                        // registered after this point is not called by this class.
                        if (MCInitModel.facebookInitCallback != null) {
                            MCInitModel.facebookInitCallback.onInitialized();
                            MCInitModel.facebookInitCallback = null;
                        }
                    }
                });
            }

            MCPreSharedUtil.setString("fb_appid", MCConstant.FB_APPID);
            MCPreSharedUtil.setString("fb_client_token", MCConstant.FB_CLIENT_TOKEN);
        }

        initThinkingSDK();
        // The sampling rate is a fraction, scaled to a whole percent by truncation: 0.256 becomes
        // 25.6 and then 25, and a missing rate (0.0) gives 0.
        MCZeusLogger.getInstance().shouldTracking((int) (MCConstant.SAMPLING_RATE * 100));
        initChatBot();

        // Ads are set up last, using the ad keys parsed from the reply.
        initAD();
    }

    /**
     * Builds one config per ad platform from MCConstant and hands both to ZeusAD in a single call;
     * AppLovin receives only the SDK key and AdMob only the three unit IDs.
     */
    private void initAD() {
        ApplovinInitConfig applovinInitConfig = new ApplovinInitConfig.Builder()
        .setAppKey(MCConstant.APPLOVIN_SDK_KEY)
        .setActivity(
        MCApiFactoryControl.getInstance().getContext())
        .build();

        AdMobInitConfig adMobInitConfig = new AdMobInitConfig.Builder()
        .setActivity(MCApiFactoryControl.getInstance().getContext())
        .setRewardUnitId(MCConstant.ADMOB_REWARD_AD_UNIT_ID)
        .setInterstitialUnitId(MCConstant.ADMOB_INTERSTITIAL_AD_UNIT_ID)
        .setRewardedInterstitialUnitId(MCConstant.ADMOB_REWARD_INTERSTITIAL_AD_UNIT_ID)
        .build();

        ADInitConfig adInitConfig = new ADInitConfig.Builder()
        .setApplovinInitConfig(applovinInitConfig)
        .setAdMobInitConfig(adMobInitConfig)
        .build();

        ZeusAD.init(adInitConfig);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the model, so init
     * must first run on a thread with a Looper, and replies are handled on that thread.
     */
    private Handler mGameInfoHandle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // msg.obj must be a JSONObject here, or the cast throws; the failure goes to the
                // init callback with code 10015.
                case 10015:
                {
                    SDKEvent event = new SDKEvent(EventCode.INIT, (JSONObject) msg.obj);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getInitCallback(), 10015, msg.obj.toString(), event);
                    MCLogUtil.cbLog("init",0,"Fail",msg.obj.toString());
                    break;
                }
                case 5:
                {
                    try {
                    // Kept as text before parsing, so it is saved even if parsing then fails.
                    initJson = msg.obj.toString();
                    JSONObject res = new JSONObject(msg.obj.toString());

                    // optString returns an empty string for a missing key, so absent settings
                    // become empty rather than null; each group is passed to checkGameInfo under a
                    // label.
                    MCConstant.THINKING_ID = res.optString("shushu_appid");
                    MCConstant.THINKING_HOST = res.optString("shushu_host");
                    MCCheckUtil.checkGameInfo("Thinkingdata", new String[]{MCConstant.THINKING_ID, MCConstant.THINKING_HOST});

                    MCConstant.TWITTER_KEY = res.optString("twitter_key");
                    MCConstant.TWITTER_SECRET = res.optString("twitter_secret");
                    MCCheckUtil.checkGameInfo("Twitter", new String[]{MCConstant.TWITTER_KEY, MCConstant.TWITTER_SECRET});

                    MCConstant.WXAPPID = res.optString("wechat_appid");
                    MCCheckUtil.checkGameInfo("Wechat", new String[]{MCConstant.WXAPPID});

                    MCConstant.QQAPPID = res.optString("qq_appid");
                    MCCheckUtil.checkGameInfo("QQ", new String[]{MCConstant.QQAPPID});

                    MCConstant.LINEAPPID = res.optString("line_appid");
                    MCCheckUtil.checkGameInfo("Line", new String[]{MCConstant.LINEAPPID});

                    MCConstant.FB_APPID = res.optString("fb_appid");
                    MCConstant.FB_CLIENT_TOKEN = res.optString("fb_client_token");
                    MCCheckUtil.checkGameInfo("Facebook", new String[]{MCConstant.FB_APPID, MCConstant.FB_CLIENT_TOKEN});

                    MCConstant.GOOGLE_CLIENT_ID = res.optString("google_client_id");
                    MCCheckUtil.checkGameInfo("Google", new String[]{MCConstant.GOOGLE_CLIENT_ID});

                    if (MCCustomerServiceProxy.MC_CustomerServiceProxyType == MCCustomerServiceProxy.MC_CustomerServiceProxyType_FreshDesk) {
                        // alter customer module info
                        MCConstant.CUSTOMER_APPID = res.optString("freshdesk_appid");
                        MCConstant.CUSTOMER_APPKEY = res.optString("freshdesk_appkey");
                        MCConstant.CUSTOMER_DOMAIN = res.optString("freshdesk_domain");
                        MCCheckUtil.checkGameInfo("Freshdesk", new String[]{MCConstant.CUSTOMER_APPID, MCConstant.CUSTOMER_APPKEY, MCConstant.CUSTOMER_DOMAIN});
                    }

                    // A missing or empty rate is replaced with "0.0", so parseFloat yields 0.
                    String sampling_rate = res.optString("sampling_rate");
                        sampling_rate = sampling_rate.isEmpty() ? "0.0" : res.optString("sampling_rate");
                    MCConstant.SAMPLING_RATE = Float.parseFloat(sampling_rate);

                    MCConstant.GAME_ID = res.optString("id");
                    MCConstant.GAME = res.optString("game");
                    MCConstant.GAME_NAME = res.optString("name");
                    MCConstant.SERVICE_MAIL = res.optString("service_mail");
                    // Each payment flag is true only when its field is exactly 1; a missing field
                    // gives optInt's 0, which means false.
                    MCConstant.PAY_STATUS_XSOLLA = 1 == res.optInt("is_xsolla_payment_open");
                    MCConstant.PAY_STATUS_ALI = 1 == res.optInt("is_ali_payment_open");
                    MCConstant.PAY_STATUS_IOS = 1 == res.optInt("is_ios_payment_open");
                    MCConstant.PAY_STATUS_RECHARGE = 1 == res.optInt("is_recharge_open");
                    MCConstant.PAY_STATUS_WECHAT = 1 == res.optInt("is_wechat_payment_open");
                    MCConstant.PAY_STATUS_GOOGLE = 1 == res.optInt("is_google_payment_open");
                    MCConstant.BUSINESS_ID = res.optString("number_verify_business_id");


                    // The ad sub-objects are optional; when one is absent, its MCConstant fields
                    // keep their earlier values.
                    JSONObject applovinJson = res.optJSONObject("applovin");
                    if (applovinJson != null) {
                        MCConstant.APPLOVIN_SDK_KEY = applovinJson.optString("sdk_key");
                        MCConstant.APPLOVIN_REWARD_AD_UNIT_ID = applovinJson.optString("reward_ad_unit_id");
                        MCConstant.APPLOVIN_INTERSTITIAL_AD_UNIT_ID = applovinJson.optString("interstitial_ad_unit_id");
                    }

                    JSONObject adMobJson = res.optJSONObject("admob");
                    if (adMobJson != null) {
                        MCConstant.ADMOB_SDK_KEY = adMobJson.optString("sdk_key");
                        MCConstant.ADMOB_REWARD_AD_UNIT_ID = adMobJson.optString("reward_ad_unit_id");
                        MCConstant.ADMOB_INTERSTITIAL_AD_UNIT_ID = adMobJson.optString("interstitial_ad_unit_id");
                        MCConstant.ADMOB_REWARD_INTERSTITIAL_AD_UNIT_ID = adMobJson.optString("reward_interstitial_ad_unit_id");
                    }


                    // The game ID, name and service mail are also copied into the control's map
                    // under paysdk_ keys.
                    MCApiFactoryControl.getInstance().setMap("paysdk_gameid", res.optString("id"));
                    MCApiFactoryControl.getInstance().setMap("paysdk_gamename", res.optString("name"));
                    MCApiFactoryControl.getInstance().setMap("paysdk_service_mail", res.optString("service_mail"));


                    // initSDK runs before isInit is set and before the success callback, so the
                    // host hears of success only after the third-party setup calls have been made.
                    initSDK();
                    MCZeusService.thirdType(new Handler());
                    MCLogUtil.cbLog("init",1,"Success",msg.obj.toString());
                    MCConstant.isInit = true;
                    // The status code and message are added to the reply object itself, so the
                    // success payload and the SDKEvent carry the full game info plus the status.
                    res.put("code",Common.SUCCESS.code);
                    res.put("msg",Common.SUCCESS.description);
                    MCCallbackBean.success(MCCallbackBean.getInstance().getInitCallback(), 10000, MCStringUtil.convertToJsonData(res), new SDKEvent(EventCode.INIT).setZeusResult(res.toString()));

                } catch (JSONException e) {
                    // A JSON error reports failure 10001 with the exception message, and skips
                    // initSDK and isInit.
                    JSONObject json = Common.ZEUS_SDK_FAIL.jsonWithMsg(e.getMessage());
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getInitCallback(), 10001, json.toString(), new SDKEvent(EventCode.INIT, json));
                    e.printStackTrace();
                }
                    break;
                }
                case 6:
                {
                    // msg.obj must be a JSONObject; it is reported as failure 10001, the same code
                    // as a parse error.
                    JSONObject json = (JSONObject) msg.obj;
                    MCLogUtil.cbLog("init",0,"Fail",msg.obj.toString());
                    SDKEvent event = new SDKEvent(EventCode.INIT, json);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getInitCallback(), 10001, MCStringUtil.convertToJsonData(json), event);
                    break;
                }
            }
        }
    };

    /**
     * The analytics SDK starts only when its ID, its host and the game name are all non-empty; any
     * exception is printed and swallowed, so initSDK carries on.
     */
    public void initThinkingSDK() {
        try {
            String shushuId = MCConstant.THINKING_ID;
            String shushuHost = MCConstant.THINKING_HOST;
            String gameName = MCConstant.GAME_NAME;
            if (!MCTextUtil.isEmptyStr(shushuId) && !MCTextUtil.isEmptyStr(shushuHost) && !MCTextUtil.isEmptyStr(gameName)) {
                MCThinkingSDKManager.getInstance().initThinkingSDK(MCApiFactoryControl.getInstance().getContext(), shushuId, shushuHost, gameName);
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }



    // call back after the method of FacebookSdk.sdkInitialize is called.
    public interface InitCallback {
        void onInitialized();
    }

    /**
     * Replaces any pending callback; if Facebook finished initializing before this is set, the new
     * callback is not called by this class.
     */
    public static void setFacebookInitCallback(InitCallback callback) {
        MCInitModel.facebookInitCallback = callback;
    }

    /**
     * Drops the pending callback, so a Facebook init that finishes later calls nothing.
     */
    public static void clearFutureActions() {
        MCInitModel.facebookInitCallback = null;
    }

}
