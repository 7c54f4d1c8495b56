/*
 * Gathers the SDK's result callbacks in one place. A singleton holds one MCCommonCallback per
 * feature through plain getter and setter pairs. The static success, fail and cancel helpers send
 * a result to a given callback with status 1, 0 or 2. Each result is also logged, sent to Unity as
 * JSON through MCApiFactoryControl, recorded as an event through MCZeusLogger, and the loading
 * indicator is hidden. When MCApiFactoryControl has an Activity, delivery runs on the UI thread;
 * without one it runs on the calling thread.
 */
package com.jaldavel.zeussdk.bean;

import android.app.Activity;

import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCTextLogCallback;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.view.Loading.Loading;

public class MCCallbackBean {

    /**
     * Created on the first getInstance call and never reset, so any callback set here lasts for
     * the process.
     */
    private static MCCallbackBean mcCallbackBean = null;

    /**
     * Each field holds at most one listener: a setter replaces the previous one, and null clears
     * it. Apart from logCallback, each getter returns null until set.
     */
    private MCCommonCallback initCallback;
    private MCCommonCallback loginCallback;//登陆回调
    private MCCommonCallback logoutCallback;//登出回调
    private MCCommonCallback userCenterCallback;//用户中心回调
    private MCCommonCallback unreadMsgCallback;//未读消息回调
    private MCCommonCallback shareCallback;//分享回调
    private MCCommonCallback bindAccountCallback;//绑定帐号回调
    private MCCommonCallback exitCallback;//退出游戏回调
    private MCCommonCallback exitObsvPerson;
    private MCCommonCallback RewardInterstitialADCallback;
    /**
     * The only callback with a default: getLogCallback fills it with a no-op.
     */
    private MCTextLogCallback logCallback;
    private MCCommonCallback realNameCallback;      // 实名制回调
    private MCCommonCallback reviewCallback;      // 评论回调
    private MCCommonCallback questionnireCallback;      // 问卷调查回调
    private MCCommonCallback subscriptionCallback;      // 订阅回调

    private MCCommonCallback fcmTokenCallback;      // FCM Token回调
    private MCCommonCallback fcmMsgCallback;      // FCM Msg回调

    private MCCommonCallback applovinMAXADLoadedCallback;      // Applovin MAX AD loaded callback
    private MCCommonCallback shareWithPlatformCallback;

    private  MCCommonCallback translationCallback;

    private MCCommonCallback RewardADCallback;
    private MCCommonCallback InterstitialADCallback;

    private MCCommonCallback productDetialCallback;

    private MCCommonCallback remainingTimeCallback;

    private MCCommonCallback uploadRoleCallback;

    private MCCommonCallback timeLimitCallback;
    private MCCommonCallback payInfoCallback;
    private MCCommonCallback payCallback;
    private MCCommonCallback openSubscriptionCallback;

    private MCCommonCallback initApplovinCallback;
    private MCCommonCallback registerCallback;
    private MCCommonCallback deletaAccountCallback;

    private MCCommonCallback checkPayCallback;

    private MCCommonCallback facebookGetUserInfoCallback;

    /**
     * Creates the instance on first use with no locking.
     */
    public static MCCallbackBean getInstance() {
        if(mcCallbackBean == null){
            mcCallbackBean = new MCCallbackBean();
        }
        return mcCallbackBean;
    }

    /**
     * key names the API the result belongs to. It goes into the log and the Unity JSON, but
     * callback.onResult gets only status, label and msg. callback may be null; Unity is still
     * told. The three-argument overloads pass a null sdkEvent.
     */
    public static void success(final MCCommonCallback callback,final int key,final String msg,final SDKEvent sdkEvent){
        final Activity context = MCApiFactoryControl.getInstance().getContext();
        if(null == context){
            successCallback(callback, key,  msg);
        }else{
            // Activity.runOnUiThread runs at once when already on the UI thread, and otherwise
            // posts the Runnable to run later.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    successCallback(callback, key,  msg);
                }
            });
        }
        // Runs on the calling thread right after the delivery is scheduled. From a background
        // thread, the event is recorded and the loading indicator hidden before the callback has
        // run.
        eventTrack(sdkEvent);
        Loading.getInstance().hide();
    }

    /**
     * Same flow as success, but with status 0 and label "Fail".
     */
    public static void fail(final MCCommonCallback callback,final int key,final String msg, final SDKEvent sdkEvent){
        final Activity context = MCApiFactoryControl.getInstance().getContext();
        if(null == context){
            failCallback(callback, key,  msg);
        }else{
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    failCallback(callback, key,  msg);
                }
            });
        }
        eventTrack(sdkEvent);
        Loading.getInstance().hide();
    }

    /**
     * Same flow as success, but with status 2 and label "Cancel".
     */
    public static void cancel(final MCCommonCallback callback,final int key,final String msg,final SDKEvent sdkEvent){
        final Activity context = MCApiFactoryControl.getInstance().getContext();
        if(null == context){
            cancelCallback(callback, key,  msg);
        }else{
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelCallback(callback, key,  msg);
                }
            });
        }
        eventTrack(sdkEvent);
        Loading.getInstance().hide();
    }

    /**
     * Order is log, app callback, then Unity. Example: key 5 and msg "ok" give cbLog("5", 1,
     * "Success", "ok"), then onResult(1, "Success", "ok"), then Unity gets
     * getFormatJsonStrToUnity(5, 1, "Success", "ok"). key+"" turns the int key into the log tag.
     */
    private static void successCallback(MCCommonCallback callback,int key,String msg){
        MCLogUtil.cbLog(key+"", 1,"Success", msg);
        // A null callback is skipped, but the Unity call below still runs.
        if(null != callback)callback.onResult(1,"Success", msg);
        // Unity gets the same key, status, label and msg as the log, so it can match the result to
        // its request by key.
        MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(key,1,"Success",msg));
    }

    /**
     * Same order as successCallback, with status 0 and "Fail".
     */
    private static void failCallback(MCCommonCallback callback,int key,String msg){
        MCLogUtil.cbLog(key+"", 0,"Fail", msg);
        if(null != callback)callback.onResult(0,"Fail",msg);
        MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(key,0,"Fail",msg));
    }

    /**
     * Same order as successCallback, with status 2 and "Cancel".
     */
    private static void cancelCallback(MCCommonCallback callback,int key,String msg){
        MCLogUtil.cbLog(key+"", 2,"Cancel", msg);
        if(null != callback)callback.onResult(2,"Cancel", msg);
        MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(key,2, "Cancel", msg));
    }

    /**
     * Public so callers can record an event without sending a callback result.
     */
    public static void eventTrack(SDKEvent sdkEvent){
        MCZeusLogger.getInstance().eventTrack(sdkEvent);
    }

    /**
     * Overloads with no event pass null as sdkEvent to the four-argument forms.
     */
    public static void success(final MCCommonCallback callback,final int key,final String msg){
        success(callback, key,  msg, null);
    }
    public static void cancel(final MCCommonCallback callback,final int key,final String msg){
        cancel(callback, key,  msg, null);
    }
    public static void fail(final MCCommonCallback callback,final int key,final String msg){
        fail(callback, key,  msg, null);
    }

    /**
     * Like the other plain getters, returns whatever was last set, or null.
     */
    public MCCommonCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(MCCommonCallback initCallback) {
        this.initCallback = initCallback;
    }

    /**
     * Never returns null. If none is set, it stores a no-op callback on first call. After
     * setLogCallback(null), the next call stores a fresh no-op.
     */
    public MCTextLogCallback getLogCallback() {
        if(null == logCallback){
            logCallback = new MCTextLogCallback() {
                @Override
                public void onLogResult(String title, String url, String dataJson) {

                }
            };
        }
        return logCallback;
    }

    public void setLogCallback(MCTextLogCallback logCallback) {
        this.logCallback = logCallback;
    }

    public MCCommonCallback getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(MCCommonCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public MCCommonCallback getLogoutCallback() {
        return logoutCallback;
    }

    public void setLogoutCallback(MCCommonCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
    }

    public MCCommonCallback getUserCenterCallback() {
        return userCenterCallback;
    }

    public void setUserCenterCallback(MCCommonCallback userCenterCallback) {
        this.userCenterCallback = userCenterCallback;
    }

    public MCCommonCallback getUnreadMsgCallback() {
        return unreadMsgCallback;
    }

    public void setUnreadMsgCallback(MCCommonCallback unreadMsgCallback) {
        this.unreadMsgCallback = unreadMsgCallback;
    }

    public MCCommonCallback getShareCallback() {
        return shareCallback;
    }

    public void setShareCallback(MCCommonCallback shareCallback) {
        this.shareCallback = shareCallback;
    }

    public MCCommonCallback getShareWithPlatformCallback() {
        return shareWithPlatformCallback;
    }

    public void setShareWithPlatformCallback(MCCommonCallback callback) {
        this.shareWithPlatformCallback = callback;
    }

    public MCCommonCallback getBindAccountCallback() {
        return bindAccountCallback;
    }

    public void setBindAccountCallback(MCCommonCallback bindAccountCallback) {
        this.bindAccountCallback = bindAccountCallback;
    }

    public MCCommonCallback getExitCallback() {
        return exitCallback;
    }

    public void setExitCallback(MCCommonCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    public MCCommonCallback getExitObsvPerson() {
        return exitObsvPerson;
    }

    public void setExitObsvPerson(MCCommonCallback exitObsvPerson) {
        this.exitObsvPerson = exitObsvPerson;
    }

    public MCCommonCallback getRewardInterstitialADCallback() {
        return RewardInterstitialADCallback;
    }

    public void setRewardInterstitialADCallback(MCCommonCallback callback) {
        this.RewardInterstitialADCallback = callback;
    }

    public MCCommonCallback getQuestionnireCallback() {
        return questionnireCallback;
    }

    public void setQuestionnireCallback(MCCommonCallback callback) {
        this.questionnireCallback = callback;
    }

    public MCCommonCallback getSubscriptionCallback() {
        return subscriptionCallback;
    }

    public void setSubscriptionCallback(MCCommonCallback callback) {
        this.subscriptionCallback = callback;
    }

    public MCCommonCallback getTranslationCallback() {
        return translationCallback;
    }

    public void setTranslationCallback(MCCommonCallback callback) {
        this.translationCallback = callback;
    }

    public void setApplovinMAXADLoadedCallback(MCCommonCallback callback) {
        this.applovinMAXADLoadedCallback = callback;
    }

    public MCCommonCallback getApplovinMAXADLoadedCallback() {
        return this.applovinMAXADLoadedCallback;
    }

    public MCCommonCallback getRewardADCallback() {
        return RewardADCallback;
    }

    public void setRewardADCallback(MCCommonCallback callback) {
        this.RewardADCallback = callback;
    }

    public MCCommonCallback getInterstitialADCallback() {
        return InterstitialADCallback;
    }

    public void setInterstitialADCallback(MCCommonCallback callback) {
        this.InterstitialADCallback = callback;
    }

    public MCCommonCallback getReviewCallback() {
        return reviewCallback;
    }

    public void setReviewCallback(MCCommonCallback callback) {
        this.reviewCallback = callback;
    }

    public MCCommonCallback getProductDetialCallback() {
        return productDetialCallback;
    }

    public void setProductDetialCallback(MCCommonCallback productDetialCallback) {
        this.productDetialCallback = productDetialCallback;
    }


    public MCCommonCallback getRealNameCallback() {
        return realNameCallback;
    }

    public void setRealNameCallback(MCCommonCallback callback) {
        this.realNameCallback = callback;
    }


    public MCCommonCallback getTimeLimitCallback() {
        return timeLimitCallback;
    }

    public void setTimeLimitCallback(MCCommonCallback callback) {
        this.timeLimitCallback = callback;
    }

    public MCCommonCallback getPayInfoCallback() {
        return payInfoCallback;
    }

    public void setPayInfoCallback(MCCommonCallback callback) {
        this.payInfoCallback = callback;
    }


    public MCCommonCallback getRemainingTimeCallback() {
        return remainingTimeCallback;
    }

    public void setRemainingTimeCallback(MCCommonCallback callback) {
        this.remainingTimeCallback = callback;
    }


    // fcm token
    public MCCommonCallback getFCMTokenCallback() {
        return fcmTokenCallback;
    }

    public void setFCMTokenCallback(MCCommonCallback callback) {
        this.fcmTokenCallback = callback;
    }

    // fcm msg
    public MCCommonCallback getFCMMsgCallback() {
        return fcmMsgCallback;
    }

    public void setFCMMsgCallback(MCCommonCallback callback) {
        this.fcmMsgCallback = callback;
    }

    // upload role
    public MCCommonCallback getUploadRoleCallback() {
        return this.uploadRoleCallback;
    }

    public void setUploadRoleCallback(MCCommonCallback callback) {
        this.uploadRoleCallback = callback;
    }


    public MCCommonCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(MCCommonCallback payCallback) {
        this.payCallback = payCallback;
    }

    
    public MCCommonCallback getOpenSubscriptionCallback() {
        return openSubscriptionCallback;
    }

    public void setOpenSubscriptionCallback(MCCommonCallback openSubscriptionCallback) {
        this.openSubscriptionCallback = openSubscriptionCallback;
    }

    public MCCommonCallback getInitApplovinCallback() {
        return initApplovinCallback;
    }

    public void setInitApplovinCallback(MCCommonCallback initApplovinCallback) {
        this.initApplovinCallback = initApplovinCallback;
    }

    public MCCommonCallback getRegisterCallback() {
        return registerCallback;
    }

    public void setRegisterCallback(MCCommonCallback registerCallback) {
        this.registerCallback = registerCallback;
    }

    public MCCommonCallback getDeletaAccountCallback() {
        return deletaAccountCallback;
    }

    public void setDeletaAccountCallback(MCCommonCallback deletaAccountCallback) {
        this.deletaAccountCallback = deletaAccountCallback;
    }


    public MCCommonCallback getCheckPayCallback() {
        return checkPayCallback;
    }

    public void setCheckPayCallback(MCCommonCallback checkPayCallback) {
        this.checkPayCallback = checkPayCallback;
    }

    public MCCommonCallback getFacebookGetUserInfoCallback() {
        return facebookGetUserInfoCallback;
    }

    public void setFacebookGetUserInfoCallback(MCCommonCallback callback) {
        this.facebookGetUserInfoCallback = callback;
    }

}
