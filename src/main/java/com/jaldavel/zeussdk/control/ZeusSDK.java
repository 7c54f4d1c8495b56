/*
 * Gives the game one entry object for the SDK and routes every call to a helper. Most methods
 * first log their name and arguments through MCLogUtil.logWithUserInfo, then forward to the
 * MCApiFactoryControl singleton. Ads go to ApplovinManager, analytics to MCAnalyticsManager, age
 * and payment limits to AuthenticationSDK, and customer-service user data to
 * MCCustomerServiceProxy. Several methods store their callback in the shared MCCallbackBean holder
 * and then start a call that takes no callback, so the result comes back later through the stored
 * one. Other shared static state is written here as well: MCLogUtil.isDebug and deviceId in init,
 * MCLoginModel.LoginType in the login variants, and MCChoosePayModel.payType in the pay variants.
 */
package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.adjust.sdk.AdjustEvent;
import com.jaldavel.authentication.AuthenticationSDK;
import com.jaldavel.zeusAd.platforms.applovin.ApplovinManager;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.model.MCChoosePayModel;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.sharing.AbstractSharingContent;
import com.jaldavel.zeussdk.sharing.SharingFactory;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCThirdPartyUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ZeusSDK {

	private final static String TAG = "ZeusSDK";
	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static ZeusSDK instance;

	public static ZeusSDK getInstance() {
		if (instance == null) {
			instance = new ZeusSDK();
		}
		return instance;
	}
	
	/**
	 * Private so that getInstance is the only way to get an object.
	 */
	private ZeusSDK() {
	}

	/** Init **/

	public void init(Context context, String gameId, String appKey,
			String version, boolean isDebug, MCCommonCallback mcCallback) {
		// The init callback is not passed to MCApiFactoryControl.init below. It reaches the SDK
		// only through the MCCallbackBean holder, so it is stored before init runs.
		MCCallbackBean.getInstance().setInitCallback(mcCallback);
		// The debug flag goes into the shared MCLogUtil state before any log call in this method.
		MCLogUtil.isDebug = isDebug;
		MCLogUtil.startLog("init");
		// Casts the Context to Activity, so passing a non-Activity Context such as an Application
		// throws ClassCastException here, before anything is forwarded.
		MCLogUtil.deviceId = this.getDeviceID((Activity) context);
		MCLogUtil.logWithUserInfo("init", gameId, appKey, version,
				isDebug + "");
		// The game id, app key and version are set on MCApiFactoryControl before its init is
		// called, so they are already in place while it starts up.
		MCApiFactoryControl.getInstance().setParams(gameId, appKey, version);
		MCApiFactoryControl.getInstance().init(context, isDebug);
		MCLogUtil.endLog("init");
	}
	
	/**
	 * Passes configuration parameters to the SDK.
	 */
	public void configuration(Context context, HashMap<String, Object> params) {
		// The parameter map is forwarded unchanged and is not logged.
		MCApiFactoryControl.getInstance().configuration(context,params);
	}

	/** Login **/

	@Deprecated
	public void login(final Activity context, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("login");
		MCLoginModel.LoginType = 0;
		this.login(mcCallback);
	}

	/**
	 * Always asks for auto-login (true) and resets the shared MCLoginModel.LoginType to 0 first,
	 * like the other login overloads.
	 */
	public void login(MCCommonCallback mcCallback ) {
		MCLogUtil.logWithUserInfo("login");
		MCLoginModel.LoginType = 0;
		MCApiFactoryControl.getInstance().login(true, mcCallback);
	}

	@Deprecated
	public void login(final boolean isAutoLogin, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("login", isAutoLogin + "");
		MCLoginModel.LoginType = 0;
		MCApiFactoryControl.getInstance().login(isAutoLogin, mcCallback);
	}

    @Deprecated
	public void login(String account, String password, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("login", account);
		MCLoginModel.LoginType = 0;
		MCApiFactoryControl.getInstance().login(account, password, mcCallback);
	}
	
	/**
	 * Unlike the login overloads, this leaves MCLoginModel.LoginType unchanged.
	 */
	public void explicitLogin(String phone, String account,MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("explicitLogin", phone, account);
		MCApiFactoryControl.getInstance().explicitLogin(phone, account, mcCallback);
	}
	
	/**
	 * Also leaves MCLoginModel.LoginType unchanged. The phone and account are logged and forwarded
	 * in the same order.
	 */
	public void loginView(String phone,String account, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("loginView", phone, account);
		MCApiFactoryControl.getInstance().loginView(phone, account, mcCallback);
	}

    @Deprecated
    public void register(String phone, String account, String password, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("register", phone, account);
		MCApiFactoryControl.getInstance().register(phone, password, account, mcCallback);
	}

    @Deprecated
	public void startlogin(final Activity context, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("startlogin");
		MCApiFactoryControl.getInstance().startlogin(context, mcCallback);
	}

	@Deprecated
	public void reLogin(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("reLogin");
		MCLoginModel.LoginType = 0;
		MCApiFactoryControl.getInstance().reLogin(mcCallback);
	}

	@Deprecated
	public void reStart(Activity activity){
		MCLogUtil.logWithUserInfo("reStart");
		MCApiFactoryControl.getInstance().reStart(activity);
	}

	/** Pay **/
    public void pay(MCOrderInfoBean params, MCCommonCallback mcCallback) {
        MCLogUtil.logWithUserInfo("pay", params.toString());
        MCChoosePayModel.payType = EventCode.PAY;
        MCApiFactoryControl.getInstance().pay(params, mcCallback);
    }
	/** restore **/
	public void recover(){
        MCLogUtil.logWithUserInfo("recover");
        MCApiFactoryControl.getInstance().recover();
    }
	
	/**
	 * Same flow as pay, but payType is set to EventCode.ALIPAY and the alipay route is called.
	 */
	public void alipay(MCOrderInfoBean params, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("alipay", params.toString());
		MCChoosePayModel.payType = EventCode.ALIPAY;
		MCApiFactoryControl.getInstance().alipay(params, mcCallback);
	}
	
	/**
	 * Same flow as pay, with payType EventCode.WXPAY and the wxpay route.
	 */
	public void wxpay(MCOrderInfoBean params, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("wxpay", params.toString());
		MCChoosePayModel.payType = EventCode.WXPAY;
		MCApiFactoryControl.getInstance().wxpay(params, mcCallback);
	}

	@Deprecated
	public void payConsume(Context content, String orderInfo,
			String googleSign, String developerInfo, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("payConsume", orderInfo, googleSign,
				developerInfo);
		MCApiFactoryControl.getInstance().payConsume(content, orderInfo,
				googleSign, developerInfo, mcCallback);
	}

	/** User **/
	public void showUserInfo(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("showUserInfo");
		MCApiFactoryControl.getInstance().showUserInfo(mcCallback);
	}

	/** Share **/
	public void share(Context context, MCShareInfoBean shareInfo,
			MCCommonCallback mcCallback) {
		MCApiFactoryControl.getInstance().share(context, shareInfo, mcCallback);
	}
	
	/**
	 * Skips MCApiFactoryControl and hands the content to whatever SharingFactory.create() returns.
	 * No callback and no log.
	 */
	public void shareWithWeChat(AbstractSharingContent abstractSharingContent){
		SharingFactory.create().share(abstractSharingContent);
	}

	/**
	 * The platform string picks the share target inside MCApiFactoryControl. The call is not
	 * logged.
	 */
	public void shareWithPlatform(Context context, String platform,
			MCShareInfoBean shareInfoBean, MCCommonCallback callback) {
		MCApiFactoryControl.getInstance().shareWithPlatform(context, platform,
				shareInfoBean, callback);
	}

	/** role **/
    public void uploadRole(String uid, String roleID, String roleName, String level, String power, String serviceID, MCCommonCallback mcCallback) {
        MCLogUtil.logWithUserInfo("uploadRole", uid, roleID, roleName, level, power, serviceID);
        MCApiFactoryControl.getInstance().uploadRole(serviceID, "", roleID, roleName, level, "", mcCallback);
    }

    /** loginThird **/
    public void getBindList(MCCommonCallback mcCallback) {
        MCLogUtil.logWithUserInfo("getBindList");
        MCApiFactoryControl.getInstance().getBindList(mcCallback);
    }

    /**
     * The int loginType is forwarded as is. Unlike login, this does not reset
     * MCLoginModel.LoginType.
     */
    public void loginThird(final Activity activity, final int loginType,
			MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("loginThird", loginType + "");
		MCApiFactoryControl.getInstance().loginThird(activity, loginType,
				mcCallback);
	}

	/**
	 * The callback is stored in MCCallbackBean first because facebookGetUserInfo takes none. The
	 * user info comes back through the stored callback.
	 */
	public void facebookGetUserInfo(MCCommonCallback mcCallback){
    	MCLogUtil.logWithUserInfo("facebookGetUserInfo");
    	MCCallbackBean.getInstance().setFacebookGetUserInfoCallback(mcCallback);
    	MCApiFactoryControl.getInstance().facebookGetUserInfo();
	}

	@Deprecated
	public String getGoogleAvatar() {
		MCLogUtil.logWithUserInfo("getGoogleAvatar");
		// Same as getAvatar(LoginType.google.value), apart from the log tag.
		return MCThirdPartyUtil.getAvatar(LoginType.google.value);
	}

	/**
	 * Logs under the tag "getThirdAvatar", not the method name, and returns MCThirdPartyUtil's
	 * value directly.
	 */
	public String getAvatar(int thirdTypeId) {
    	MCLogUtil.logWithUserInfo("getThirdAvatar");
        return MCThirdPartyUtil.getAvatar(thirdTypeId);
    }

	@Deprecated
	public void logout(Activity activity, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("logout");
		MCApiFactoryControl.getInstance().loginout(activity, mcCallback);
	}
	
	/**
	 * 退出
	 */
    public void logout(MCCommonCallback mcCallback) {
	MCLogUtil.logWithUserInfo("logout");
	MCApiFactoryControl.getInstance().logout(mcCallback);
     }
    
    @Deprecated
	public void exitDialog(Context context, MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("exitDialog");
		MCApiFactoryControl.getInstance().exitDialog(context, mcCallback);
	}

	/**
	 * bindType is logged as text and forwarded as the int.
	 */
	public void bindThird(int bindType, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("bindThird", bindType + "");
        MCApiFactoryControl.getInstance().bindThird(bindType, callback);
    }

	@Deprecated
	public void showDialog(Activity activity, String content, String title) {
		MCLogUtil.logWithUserInfo("showDialog", content, title);
		MCApiFactoryControl.getInstance().showDialog(activity, title, content);
	}

	@Deprecated
	public boolean isLogin() {
		MCLogUtil.logWithUserInfo("isLogin");
		return MCApiFactoryControl.getInstance().isLogin();
	}

    @Deprecated
    public void deleteAccount(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("deleteAccount");
		MCApiFactoryControl.getInstance().deleteAccount(mcCallback);
    }

	/**
	 *switch account
	 */
    public void switchAccount(String account, String password, MCCommonCallback mcCallback) {
    	MCLogUtil.logWithUserInfo("switchAccount");
    	MCApiFactoryControl.getInstance().switchAccount(account, password, mcCallback);
	}

	@Deprecated
	public void setUnreadMsgFlag(boolean hasUnReadMsg, Object obj) {
		MCLogUtil.logWithUserInfo("setUnreadMsgFlag", hasUnReadMsg + "");
		MCApiFactoryControl.getInstance()
				.setUnreadMsgFlag(hasUnReadMsg, obj);
	}

    /**
     * The list string is logged and forwarded as one value.
     */
    public void getUnreadMsgFlag(String list, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("getUnreadMsgFlag", list);
        MCApiFactoryControl.getInstance().getUnreadMsgFlag(list, callback);
    }
    
    public void questionnaire(String openFrom, MCCommonCallback callback) {
        MCLogUtil.logWithUserInfo("questionnaire", openFrom);
        MCApiFactoryControl.getInstance().questionnire(openFrom, callback);
    }

    /**
     * The product id is logged and forwarded. The result arrives through the callback.
     */
    public void openSubscription(String productId, MCCommonCallback callback) {
		MCLogUtil.logWithUserInfo("openSubscription", productId);
		MCApiFactoryControl.getInstance().openSubscription(productId, callback);
	}

	/** Common */
	@Deprecated
	public String getVersionName(Context context) {
		return MCApiFactoryControl.getInstance().getVersionName(
				context);
	}

	@Deprecated
	public String getNetOperator(Context context) {
		return MCApiFactoryControl.getInstance().getNetOperator(context);
	}

	@Deprecated
	public String getNetMode(Context context) {
		return MCApiFactoryControl.getInstance().getNetMode(context);
	}

	@Deprecated
	public String getPhoneModel() {
		return MCApiFactoryControl.getInstance().getPhoneModel();
	}

	@Deprecated
	public String getOS() {
		return MCApiFactoryControl.getInstance().getOS();
	}

	@Deprecated
	public String getResolution(final Activity context) {
		return MCApiFactoryControl.getInstance().getResolution(context);
	}

	@Deprecated
	public String getDeviceID(final Activity context) {
		return MCApiFactoryControl.getInstance().getDeviceID(context);
	}

	@Deprecated
	public String getDeviceInfo(final Activity context) {
		return MCApiFactoryControl.getInstance().getDeviceInfo(context);
	}
	
	@Deprecated
	public void sdkShowDialog(boolean isShow) {
		MCLogUtil.logWithUserInfo("sdkShowDialog", isShow + "");
		MCApiFactoryControl.getInstance().sdkShowDialog(isShow);
	}
	
	/**
	 * FCM上报
	 *
	 *@param fcmToken:FCM获取的token
	 */
    public void setCustomerServicePushToken( String fcmToken,int gooleSdkService){
        MCLogUtil.logWithUserInfo("setCustomerServicePushToken",fcmToken,gooleSdkService+"");
        MCApiFactoryControl.getInstance().setCustomerServicePushToken(fcmToken, gooleSdkService);
    }
    /**
     * Same as the overload above, but also passes the Activity to MCApiFactoryControl.
     */
    public void setCustomerServicePushToken(Activity activity, String fcmToken, int gooleSdkService){
         MCLogUtil.logWithUserInfo("setCustomerServicePushToken",fcmToken,gooleSdkService+"");
         MCApiFactoryControl.getInstance().setCustomerServicePushToken(activity,fcmToken,gooleSdkService);
     }
	
	/**
	 * 获取FCM token,通过callback返回
	 */
	public void getPushToken(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("getPushToken");
		MCCallbackBean.getInstance().setFCMTokenCallback(mcCallback);
		MCApiFactoryControl.getInstance().getPushToken();
	}
	
	/**
	 * 设置接收FCM msg的callback
	 */
	public void setFCMMsgCallback(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("setFCMMsgCallback");
		MCCallbackBean.getInstance().setFCMMsgCallback(mcCallback);
	}
	
	@Deprecated
	public boolean isCustomerServiceNotification(Object msg) {
		MCLogUtil.logWithUserInfo("isCustomerServiceNotification");
		return MCApiFactoryControl.getInstance().isCustomerServiceNotification(msg);
	}
	
	/**
	 * 跳转到客服聊天界面
	 */
    	public void showCustomerServiceChat(){
             // Opens the chat with no arguments and no callback, so nothing is returned.
             MCLogUtil.logWithUserInfo("showCustomerServiceChat");
             MCApiFactoryControl.getInstance().showCustomerServiceChat();
         }
	/**
	 * 跳转到FAQ
	 */
    	public void showCustomerServiceFAQs(){
            MCLogUtil.logWithUserInfo("showCustomerServiceFAQs");
            MCApiFactoryControl.getInstance().showCustomerServiceFAQs();
        }
	
	/**
	 * 设置客服系统的用户信息
	 *
	 * @param userInfo 用户信息键值对
	 */
	public void setCustomerServiceUserInfo(Map<String, String> userInfo){
         MCLogUtil.logWithUserInfo("setCustomerServiceUserInfo", String.valueOf(userInfo));
        MCCustomerServiceProxy.getInstance().setUserInfo(userInfo);
    }
    
	/**
	 * 设置客服系统的用户信息
	 *
	 * @param userInfo 交替排列的键和值: key1, value1, key2, value2, ...
	 */
    public void setCustomerServiceUserInfo(String[] userInfo){
        Map<String, String> info = new HashMap<>();
        String key = "";
        boolean isKey = true;
        for (int i = 0; i < userInfo.length; i++ ) {
            // Even positions hold keys and are kept in key until the next element. Odd positions
            // are stored under that key, so the initial "" is never used as a key.
            if (isKey) {
                key = userInfo[i];
            } else {
                info.put(key, userInfo[i]);
            }
            isKey = !isKey;
        }
        // Logged after the map is built, using the original array contents.
        MCLogUtil.logWithUserInfo("setCustomerServiceUserInfo", Arrays.toString(userInfo));
        MCCustomerServiceProxy.getInstance().setUserInfo(info);
    }
    
    /**
     * Only stores the callback in MCCallbackBean and starts nothing here.
     */
    public void setExitObsvPerson(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("setExitObsvPerson");
		MCCallbackBean.getInstance().setExitObsvPerson(mcCallback);
	}

    /**
     * 订阅FCM Topic
     */
    public void subscribeFCMTopic(String topic){
        // The topic string is forwarded as given.
        MCLogUtil.logWithUserInfo("subscribeFCMTopic", topic);
        MCApiFactoryControl.getInstance().subscribeFCMTopic(topic);
    }
    
    /**
	 * translation
	 */
    public void translation(String text, String  targetLanguageCode , MCCommonCallback
            mcCallback){

        // The text and target language code are logged and forwarded. The translation arrives
        // through the callback.
        MCLogUtil.logWithUserInfo("translation", text, targetLanguageCode);
        MCApiFactoryControl.getInstance().translation(text, targetLanguageCode, mcCallback);

    }
	/** ApplovinMax SDK **/

 	public void openMaxDebugger() {
 		// Not logged, unlike the other ad methods.
 		ApplovinManager.getInstance().openMaxDebugger();
 	}

    /**
     * The privacy flags here and below are logged, then set on ApplovinManager.
     */
    public void setAdultFlag(boolean isAdult) {
         MCLogUtil.logWithUserInfo("setAdultFlag", isAdult + "");
         ApplovinManager.getInstance().setAdultFlag(isAdult);
     }

    public void setConsentFlag(boolean enable) {
        MCLogUtil.logWithUserInfo("setConsentFlag", enable + "");
        ApplovinManager.getInstance().setConsentFlag(enable);
    }

    public void setDoNotSellFlag(boolean doNotSell) {
		MCLogUtil.logWithUserInfo("setDoNotSellFlag", doNotSell + "");
        ApplovinManager.getInstance().setDoNotSellFlag(doNotSell);
	}

 	/**
 	 * productInfo is forwarded but not logged.
 	 */
 	public void showApplovinMaxRewardAD(String productInfo, MCCommonCallback
            mcCallback) {
		MCLogUtil.logWithUserInfo("showApplovinMaxRewardAD");
 		ApplovinManager.getInstance().showRewardAd(productInfo, mcCallback);
 	}

	/**
	 * The interstitial result comes back through the callback.
	 */
	public void showApplovinMaxInterstitialAD(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("showApplovinMaxInterstitialAD");
		ApplovinManager.getInstance().showInterstitialAd(mcCallback);
	}

	/**
	 * 评论
	 */
	public void review(MCCommonCallback mcCallback) {
		// Both review methods forward only the callback.
		MCLogUtil.logWithUserInfo("review");
		MCApiFactoryControl.getInstance().review(mcCallback);
	}
    /**
     * 在应用内评论
     */
    public void reviewInApp(MCCommonCallback mcCallback) {
        MCLogUtil.logWithUserInfo("reviewInApp");
        MCApiFactoryControl.getInstance().reviewInApp(mcCallback);
    }
	/**
	 * getSkuDetail
	 */
	public void getInAPPSkuDetail(String[] productIds,MCCommonCallback
            mcCallback) {
		// Both SKU lookups go to one getSkuDetail route, callback first, with the product type
		// string "inapp" here and "subs" below.
		MCLogUtil.logWithUserInfo("getInAPPSkuDetail", productIds);
		MCApiFactoryControl.getInstance().getSkuDetail(mcCallback,"inapp",productIds);
	}
	
	public void getSUBSSkuDetail(String[] productIds,MCCommonCallback
            mcCallback) {
		MCLogUtil.logWithUserInfo("getSUBSSkuDetail", productIds);
		MCApiFactoryControl.getInstance().getSkuDetail(mcCallback,"subs",productIds);
	}

	/** Adjust SDK **/
	@Deprecated
	public void initAdjustSDK(Context context, String appToken, String env){
		MCLogUtil.logWithUserInfo("initAdjustSDK", appToken, env);
		MCLogUtil.startLog("initAdjustSDK");
		MCAnalyticsManager.getInstance().initAdjustSDK(context, appToken, env);
	}

	@Deprecated
	public void adjustTrackEvent(AdjustEvent event){
		MCLogUtil.logWithUserInfo("initAdjustSDK");
		MCLogUtil.startLog("adjustSDKTrackEvent");
		MCAnalyticsManager.getInstance().adjustTrackEvent(event);
	}

	/**  Facebook SDK **/
	@Deprecated
	public void initFacebookAnalyticsSDK(Activity activity){
		MCLogUtil.logWithUserInfo("initFacebookAnalyticsSDK");
		MCLogUtil.startLog("initFacebookAnalyticsSDK");
		MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(activity);
	}


	@Deprecated
	public void facebookAnalyticsSDKLogEvent(String eventName) {
		MCLogUtil.logWithUserInfo("facebookAnalyticsSDKLogEvent", eventName);
		MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName);
	}

	@Deprecated
	public void facebookAnalyticsSDKLogEvent(String eventName, Double valueToSum, String parameters) {
		MCLogUtil.logWithUserInfo("facebookAnalyticsSDKLogEvent", eventName, valueToSum + "", parameters);
		MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(eventName, valueToSum, parameters);
	}

	@Deprecated
	public void facebookAnalyticsSDKLogEvent(int price, String coinType, String role, String level, double parameters) {
		MCLogUtil.logWithUserInfo("facebookAnalyticsSDKLogEvent", price+ "", coinType, role, level, parameters + "");
		MCAnalyticsManager.getInstance().facebookAnalyticsSDKLogEvent(price, coinType, role, level, parameters);
	}
	/**  Facebook SDK end **/

	/** THINKING SDK **/
	@Deprecated
	public Object initThinkingSDK(Context context, String appid, String url){
		MCLogUtil.logWithUserInfo("initThinkingSDK", appid, url);
		MCLogUtil.startLog("initThinkingSDK");
		return MCApiFactoryControl.getInstance().initThinkingSDK(context, appid, url);
	}

	/** THINKING SDK end--------------------------------**/
	
	/**  Google google SDK **/
	@Deprecated
	public void initGoogleAnalyticsSDK(Context context){
		// Uses the Context for analytics setup after logging and calling startLog.
		MCLogUtil.logWithUserInfo("initGoogleAnalyticsSDK");
		MCLogUtil.startLog("initGoogleAnalyticsSDK");
		MCAnalyticsManager.getInstance().initGoogleAnalyticsSDK(context);
	}

	@Deprecated
	public void googleAnalyticsSDKLogEvent(String category, String action) {
		MCLogUtil.logWithUserInfo("googleAnalyticsSDKLogEvent", category, action);
		MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(category, action);
	}

	@Deprecated
	public void googleAnalyticsSDKLogEvent(String category, String action, String label) {
		MCLogUtil.logWithUserInfo("googleAnalyticsSDKLogEvent", category, action, label);
		MCAnalyticsManager.getInstance().googleAnalyticsSDKLogEvent(category, action, label);
	}
	
	/**  Authentication SDK **/

	public void selectCountry(String country) {
		// Static call on AuthenticationSDK, not through getInstance, and not logged.
		AuthenticationSDK.selectCountry(country);
	}

	/**
	 * Calls startLog for "realName" before handing the callback to AuthenticationSDK.
	 */
	public void realName(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("realName");
		MCLogUtil.startLog("realName");
		AuthenticationSDK.getInstance().realName(mcCallback);
	}

	public void timeLimit(){
		MCLogUtil.logWithUserInfo("timeLimit");
		// Passes a null callback, so this overload gets no result back.
		AuthenticationSDK.getInstance().timeLimit(null);
	}

	public void timeLimit(MCCommonCallback mcCallback){
		MCLogUtil.logWithUserInfo("timeLimit&callback");
		AuthenticationSDK.getInstance().timeLimit(mcCallback);
	}

	@Deprecated
	public void payLimit(Double amount, MCCommonCallback mcCallback){
		MCLogUtil.logWithUserInfo("payLimit", amount + "");
		AuthenticationSDK.getInstance().payLimit((int) (amount * 100.0), mcCallback);
	}

	/**
	 * Takes the amount already in hundredths and forwards it without logging.
	 */
	public void payLimit(int amount, MCCommonCallback mcCallback){
		AuthenticationSDK.getInstance().payLimit(amount, mcCallback);
	}

	/**
	 * Forwards to AuthenticationSDK.remainingTime.
	 */
	public void getRemainingTime(MCCommonCallback mcCallback) {
		MCLogUtil.logWithUserInfo("getRemainingTime");
		AuthenticationSDK.getInstance().remainingTime(mcCallback);
	}
	
	/**  Authentication SDK end**/

	public void isGoogleConnected(MCCommonCallback mcCallback) {
		// The callback is stored as the check-pay callback in MCCallbackBean, because
		// isGoogleConnected takes none.
		MCLogUtil.logWithUserInfo("isGoogleConnected");
		MCCallbackBean.getInstance().setCheckPayCallback(mcCallback);
		MCApiFactoryControl.getInstance().isGoogleConnected();
	}

	/** ==============活动周期 start=================== **/

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		MCApiFactoryControl.getInstance().onActivityResult(requestCode, resultCode,
				data);
	}

	/*
	 * (1)在Application里调用
	 */
	public void onApplicationInit(Context context) {
		MCApiFactoryControl.getInstance().onApplicationInit(context);
	}

	/*
	 * 
	 * (2)在活动周期调用
	 */
	public void onCreate() {
		MCApiFactoryControl.getInstance().onCreate();
	}

	/**
	 * Relays onStart to MCApiFactoryControl.
	 */
	public void onStart() {
		MCApiFactoryControl.getInstance().onStart();
	}

	/**
	 * The pause and resume relays are forwarded unchanged.
	 */
	public void onPause() {
		MCApiFactoryControl.getInstance().onPause();
	}

	public void onResume() {
		MCApiFactoryControl.getInstance().onResume();
	}

	/**
	 * The new Intent is forwarded unchanged.
	 */
	public void onNewIntent(Intent intent) {
		MCApiFactoryControl.getInstance().onNewIntent(intent);
	}

	/**
	 * Relays onStop to MCApiFactoryControl.
	 */
	public void onStop() {
		MCApiFactoryControl.getInstance().onStop();
	}

	/**
	 * Relays onDestroy to MCApiFactoryControl.
	 */
	public void onDestroy() {
		MCApiFactoryControl.getInstance().onDestroy();
	}

	public void onRestart() {
		MCApiFactoryControl.getInstance().onRestart();
	}

	/**
	 * Only relays the back press. Whether the Activity itself closes stays with the host.
	 */
	public void onBackPressed() {

		MCApiFactoryControl.getInstance().onBackPressed();
	}

	/**
	 * The new Configuration is forwarded unchanged.
	 */
	public void onConfigurationChanged(Configuration config) {
		MCApiFactoryControl.getInstance().onConfigurationChanged(config);
	}

	/**
	 * ==============活动周期 end ===================
	 **/

	public void onRequestPermissionResult(int requestCode,
			String[] permissions, int[] grantResults) {
		MCApiFactoryControl.getInstance().onRequestPermissionResult(
				requestCode, permissions, grantResults);
	}

}
