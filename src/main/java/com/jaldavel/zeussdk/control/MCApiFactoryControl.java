package com.jaldavel.zeussdk.control;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldavel.authentication.cn.util.TimeLimitDialog;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCShareActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCConfirmCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.common.StatusCode.BaseStatusCode;
import com.jaldavel.zeussdk.common.StatusCode.Bind;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Login;
import com.jaldavel.zeussdk.common.StatusCode.Share;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceFreshDeskImpl;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.googlepay.MCGooglePay;
import com.jaldavel.zeussdk.interfae.OnActivityResultCallback;
import com.jaldavel.zeussdk.interfae.implement.MCQuestionProxy;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;
import com.jaldavel.zeussdk.model.MCInitModel;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.model.MCTranslationModel;
import com.jaldavel.zeussdk.model.MCUploadRoleModel;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.trace.MCTimePoints;
import com.jaldavel.zeussdk.trace.MCTraceEvent;
import com.jaldavel.zeussdk.trace.MCTrackQueue;
import com.jaldavel.zeussdk.utils.MCCheckUtil;
import com.jaldavel.zeussdk.utils.MCDeviceUtil;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCUnityInteractiveUtil;
import com.jaldavel.zeussdk.view.MCLoginView;
import com.jaldavel.zeussdk.view.dialog.MCConfirmDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"unused", "rawtypes"})
public class MCApiFactoryControl {

    private static final String TAG = "MCApiFactoryControl";
    // Created lazily by getInstance. The constructor is private, so every caller in the process
    // shares this one object and all of its fields.
    private static MCApiFactoryControl instance;
    // Current Activity. It is replaced by init, login(Activity), startlogin, reLogin and
    // setCustomerServicePushToken(Activity). It is read by the payment, user-center, bind, review,
    // subscription and onDestroy paths, which depend on it having been set first.
    private Activity context;
    // Filled by onApplicationInit with the application-level Context, so it is not tied to any
    // single Activity.
    private Context applicationContext;
    // Public hook that onActivityResult forwards to. While it is null, activity results are
    // dropped.
    public OnActivityResultCallback onActivityResultCallback = null;

    // gameRoleId, roleName, serverId and serverName hold what the last uploadRole call passed, and
    // stay null until uploadRole or a setter runs.
    private String gameRoleId;

    private String roleName;

    private String serverId;

    private String serverName;

    // Channel parameters keyed by string. setParams writes its three paysdk_ entries here through
    // getMap().
    private Map<String,String> map = new HashMap<>();

    private MCApiFactoryControl(){}

    // Synchronized so that two threads calling this for the first time at once cannot create two
    // instances.
    synchronized public static MCApiFactoryControl getInstance(){
        if (instance == null) {
            instance = new MCApiFactoryControl();
        }
        return instance;
    }


    //region Unity发送回调
    public void sendUnityCallbackResult(String result) {
        // Passes an already formatted result string straight to the Unity bridge. register uses it
        // when no Java callback was supplied.
        MCUnityInteractiveUtil.getInstance().callBackUnity(result);
    }
    //endregion
    /**
     * 设置渠道参数
     * @param gameAppId appID
     * @param signKey 充值密钥
     * @param address 地址
     */
    public void setParams(String gameAppId, String signKey, String address) {
        // The field starts as an empty HashMap and nothing here sets it to null. getMap()
        // therefore returns the stored map, and these three entries persist for later readers.
        getMap().put("paysdk_gameappid", gameAppId);
        getMap().put("paysdk_signkey", signKey);
        getMap().put("paysdk_address", address);
        // The sign key is also copied into MCConfig, so after this call both places hold the same
        // value.
        MCConfig.getInstance().setMCHKEY(signKey);
    }
    //region Init
    /**
     * 初始化
     * @param context 上下文，需为Activity
     * @param isDebug 是否联调
     * */
    public void init(Context context, boolean isDebug){
        // Only context is null-checked, and neither init nor login is required, since this call
        // starts initialisation. A failure is sent through MCCallbackBean.fail to the init
        // callback already registered there, with code 10001.
        if(paramAndStatusInvalid(EventCode.INIT, false,false, MCCallbackBean.getInstance().getInitCallback(), 10001, context)) {
            return;
        }
        // Set before doInit runs, so anything doInit reads from MCConstant.isDebug sees the new
        // value.
        MCConstant.isDebug = isDebug;
        // The cast requires context to be an Activity. Any other Context throws ClassCastException
        // here, after isDebug has already been changed.
        setContext((Activity) context);
        MCInitModel.init().doInit(context);
    }

    public void configuration(Context context, HashMap<String, Object> sharedPrefs) {
        // Copies a loosely typed map into the SDK's SharedPreferences file. Only String, Integer,
        // Boolean, Float and Set values are written; values of other types, such as Long or
        // Double, are skipped without notice.
        SharedPreferences.Editor editor = MCPreSharedUtil.init(context).edit();
        for (Map.Entry<String, Object> entry: sharedPrefs.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                editor.putString(key, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(key,(Boolean) value);
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value);
            } else if (value instanceof Set) {
                // Only the first element's type is inspected. For example, {"a","b"} is written,
                // while an empty set or {1,2} is skipped.
                Set valueSet = (Set) value;
                // 仅保存元素为String的集合
                if (valueSet.size() > 0 && valueSet.iterator().next() instanceof String) {
                    editor.putStringSet(key, (Set<String>) value);
                }
            }
        }

        // apply() commits every queued value together and writes to disk asynchronously. A read
        // right after this method returns already sees the new values in memory.
        editor.apply();
    }
    //endregion
    //region Login
    /**
    * SDK登录功能  需传入登录activity
    * @param act activity
    * */
    public void login(Activity act, MCCommonCallback callback) {
        MCLogUtil.startLog("login");
        // Requires init but not login, plus a non-null act. On failure, this callback and code
        // 10004 go to MCCallbackBean.fail, and the stored context is left unchanged.
        if(paramAndStatusInvalid(EventCode.LOGIN, true,false,callback,10004, act)) {
            return;
        }
        setContext(act);
        MCTrackQueue.pushEvent(new MCTraceEvent("MCApiFactoryControl","Login"));
        // reStartLogin is false in all three login overloads and true only in reLogin; startlogin
        // leaves it as it was.
        MCLoginModel.reStartLogin = false;
        // Stored before MCLoginModel.login runs, so the callback is already in its slot whenever
        // the model reads it.
        MCCallbackBean.getInstance().setLoginCallback(callback);
        MCLoginModel.instance().login(false);
        MCLogUtil.endLog("login");
    }

    /**
     * 设备登录
     * @param isDev 传给devLogin的参数
     * */
    public void login(boolean isDev, MCCommonCallback callback) {
        MCLogUtil.startLog("loginBindDev");
        // No arguments are passed to the check, so only the init state is tested. This overload
        // does not change context.
        if(paramAndStatusInvalid(EventCode.LOGIN, true,false,callback,10004)) {
            return;
        }
        MCLoginModel.reStartLogin = false;
        MCCallbackBean.getInstance().setLoginCallback(callback);
        // isDev goes to devLogin unchanged. explicitLogin calls this overload with true when an
        // account is cached in preferences.
        MCLoginModel.instance().devLogin(isDev);
        MCLogUtil.endLog("loginBindDev");
    }

    /**
     * SDK登录功能 用户可自定义账号密码
     * @param userName 用户名
     * @param password 密码
     * */
    public void login(String userName, String password, MCCommonCallback callback) {
        MCLogUtil.startLog("login");
        // userName and password must both be non-null. A null in either fails here, before the
        // format checks below can run.
        if(paramAndStatusInvalid(EventCode.LOGIN, true,false,callback,10004, userName, password)) {
            return;
        }
        // A passCheck result of MCCheckUtil.UNKNOW means the user name was rejected. Any other
        // value is handed unchanged to the model's login.
        int passCheck = MCCheckUtil.passCheck(userName);
        boolean passwordCheck = MCCheckUtil.passwordCheck(password);
        JSONObject obj = null;
        // When both checks fail, the user-name branch runs second and overwrites obj, so
        // PASS_UNQUALIFY is reported. register chooses between the two in the opposite order.
        if (!passwordCheck || passCheck == MCCheckUtil.UNKNOW) {
            try {
                if (!passwordCheck) {
                    obj = Login.PASSWORD_UNQUALIFY.jsonWithMsg(Login.PASSWORD_UNQUALIFY.description);
                    obj.put("error_no", Login.PASSWORD_UNQUALIFY.code);
                    obj.put("message", Login.PASSWORD_UNQUALIFY.description);
                }
                if(passCheck == MCCheckUtil.UNKNOW) {
                    obj = Login.PASS_UNQUALIFY.jsonWithMsg(Login.PASS_UNQUALIFY.description);
                    obj.put("error_no", Login.PASS_UNQUALIFY.code);
                    obj.put("message", Login.PASS_UNQUALIFY.description);
                }

                // The failure goes out with code 10036, and the method returns without touching
                // the login callback slot or the model.
                MCCallbackBean.fail(callback, 10036,obj.toString(),null);
                return;
            } catch (JSONException e) {
                // If building the JSON throws, only the stack trace is printed and control falls
                // through to the login call below.
                e.printStackTrace();
            }

        }
        //sdk用户账号登录
        MCLoginModel.reStartLogin = false;
        MCCallbackBean.getInstance().setLoginCallback(callback);
        MCLoginModel.instance().login(userName, password, passCheck);
        MCLogUtil.endLog("login");
    }
    //endregion



    /**
     * SDK注册功能
     * @param userName -账户名
     * @param password -账户密码
     * @param name -名称
     * */
    public void register(String userName, String password, String name, MCCommonCallback callback) {
        // Unlike the login methods, register runs no paramAndStatusInvalid check. It needs neither
        // init nor non-null arguments here, and null values reach MCCheckUtil directly.
        MCLogUtil.startLog("register");
        int passCheck = MCCheckUtil.passCheck(userName);
        boolean passwordCheck = MCCheckUtil.passwordCheck(password);
        if (passwordCheck && passCheck != MCCheckUtil.UNKNOW) {
            //sdk用户账号注册
            MCCallbackBean.getInstance().setRegisterCallback(callback);
            MCLoginModel.instance().register(userName, password, name, passCheck);
            MCLogUtil.endLog("register");
        } else {
            JSONObject obj = new JSONObject();
            try {
                // When the password passes, the failure must come from the user name, so
                // PASS_UNQUALIFY is chosen. If both fail, the password error is reported, which is
                // the reverse of login's order.
                if (passwordCheck) {
                    obj.put("error_no", Login.PASS_UNQUALIFY.code);
                    obj.put("message", Login.PASS_UNQUALIFY.description);
                } else {
                    obj.put("error_no", Login.PASSWORD_UNQUALIFY.code);
                    obj.put("message", Login.PASSWORD_UNQUALIFY.description);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no Java callback, the failure is formatted for Unity with code 10037 and pushed
            // through sendUnityCallbackResult. Otherwise the callback gets status 0 directly,
            // bypassing MCCallbackBean.fail.
            if(callback == null){
                getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(10037, 0, "Fail", obj.toString()));
            }else{
                callback.onResult(0, "Fail", obj.toString());
            }

        }

    }

    /**
     * SDK登录界面接口
     * @param act activity
     * */
    public void startlogin(Activity act, MCCommonCallback callback) {
        MCLogUtil.startLog("startlogin");
        if(paramAndStatusInvalid(EventCode.LOGIN, true,false,callback,10004, act)) {
            return;
        }
        MCCallbackBean.getInstance().setLoginCallback(callback);
        setContext(act);
        MCTrackQueue.pushEvent(new MCTraceEvent("MCApiFactoryControl","StartLogin"));
        // The login UI is hosted by MCTransparencyActivity. getContext() returns the act that
        // setContext just stored, so the screen starts from that same Activity.
        Intent loginIntent=new Intent(act, MCTransparencyActivity.class);
        getContext().startActivity(loginIntent);
        MCLogUtil.endLog("startlogin");
    }

    //region reset
    /**
     * 重启当前App，需传入Activity
     * @param act activity
     * */
    public void reStart(Activity act){
        // A null act returns here without calling any callback.
        if (MCCheckUtil.checkNULL(act)) return;
        MCConfirmDialog confirmDialog = new MCConfirmDialog();
        // Two string resources set the dialog's message and button. Only a confirmed choice (flag
        // true) triggers the restart.
        confirmDialog.setDialogProperties(R.string.XG_confirm_view_restart,R.string.freshchat_calendar_cancel_booking_prompt_continue);
        confirmDialog.setCallback(new MCConfirmCallback() {
            @Override
            public void onResult(boolean flag) {
                if(flag){
                    MCLogUtil.startLog("reStart");
                    // reStartConfirm receives the logout callback currently held by
                    // MCCallbackBean, which is whatever loginout registered last.
                    MCPersonalCenterModel.getInstance().reStartConfirm(act, MCCallbackBean.getInstance().getLogoutCallback());
                    MCLogUtil.endLog("reStart");
                }
            }
        });
        confirmDialog.show(act);

    }
    //endregion

    //region ReLogin
    /**
     * 使用当前Activity重新登录
     * @param callback 登录回调
     * */

    public void reLogin(MCCommonCallback callback){
        MCLogUtil.startLog("reLogin");
        // Uses the Activity stored by an earlier init or login call. If none was stored,
        // getContext() is null and the check fails as a parameter error with code 10004.
        if(paramAndStatusInvalid(EventCode.LOGIN, true,false,callback,10004, getContext())) {
            return;
        }
        MCCallbackBean.getInstance().setLoginCallback(callback);
        // Stores the value just read, so context does not change.
        setContext(getContext());
        MCTrackQueue.pushEvent(new MCTraceEvent("MCApiFactoryControl","reLogin"));
        // Set to true here, unlike every other login entry point, before the model's reLogin runs.
        MCLoginModel.reStartLogin = true;
        MCLoginModel.instance().reLogin();
        MCLogUtil.endLog("reLogin");
    }
    //endregion

    //region Pay

    /**
     * SDK支付功能
     @param productId       String  游戏内商品ID
     @param oldPurchaseID   String   订阅升级时传入原订阅商品ID
     @param price           String   商品金额（整数）
     @param extendInfo    	String	      用户自定义字段

     * */
    public void pay(final String productId, String oldPurchaseID, final String price,
                    final String extendInfo, final String serverId, final String serverName,
                    final String roleId, final String roleName, final String roleVIP,
                    final String roleLevel, final String isSubscription,
                    final String payNotifyUrl) {
        MCLogUtil.startLog("pay");
        // Requires init and login. Only context, extendInfo and isSubscription are null-checked;
        // the other strings may be null. With no callback, a failure reaches MCCallbackBean.fail
        // with null and code 10013.
        if(paramAndStatusInvalid(EventCode.PAY, true,true,null,10013, context, extendInfo, isSubscription)) {
            return;
        }
        MCOrderInfoBean orderInfoBean = new MCOrderInfoBean();
        orderInfoBean.setProductID(productId);
        orderInfoBean.setOldPurchaseID(oldPurchaseID);
        // price must be a decimal integer string. "600" becomes 600, while null, "" or "6.99"
        // throw NumberFormatException, which nothing here catches.
        orderInfoBean.setPrice(Integer.parseInt(price));
        orderInfoBean.setExtendInfo(extendInfo);
        orderInfoBean.setServerId(serverId);
        orderInfoBean.setServerName(serverName);
        orderInfoBean.setRoleId(roleId);
        orderInfoBean.setRoleName(roleName);
        orderInfoBean.setRoleVIP(roleVIP);
        orderInfoBean.setRoleLevel(roleLevel);
        orderInfoBean.setIsSubscription(isSubscription);
        orderInfoBean.setPayNotifyUrl(payNotifyUrl);
        // A null callback is passed, so this overload gives its caller no direct result callback.
        MCPayModel.Instance().pay(getContext(), orderInfoBean,null);
        MCLogUtil.endLog("pay");
    }

    public void pay(final MCOrderInfoBean infoBean, final MCCommonCallback callback) {
        // Same checks as the string overload, plus a non-null infoBean. The log span starts only
        // after the checks pass.
        if(paramAndStatusInvalid(EventCode.PAY, true,true,callback,10013, context, infoBean)) {
            return;
        }
        MCLogUtil.startLog("pay");
        MCPayModel.Instance().pay(getContext(), infoBean, callback);
        MCLogUtil.endLog("pay");
    }

    public void recover() {
        // Needs init only, with no login and no callback, and returns silently when checkNonInit()
        // is true. onResume reaches recovery on every resume through ZeusSDK.recover.
        if (MCCheckUtil.checkNonInit()) {
            return;
        }

        MCGooglePay.recover();
    }

    //alipay
    public void alipay(final MCOrderInfoBean infoBean, final MCCommonCallback callback) {
        // Only infoBean is null-checked. The Activity handed to the model is the stored context,
        // which is not checked here.
        if(paramAndStatusInvalid(EventCode.ALIPAY, true,true,callback,10013, infoBean)) {
            return;
        }
        MCLogUtil.startLog("alipay");
        MCPayModel.Instance().alipay(context, infoBean, callback);
        MCLogUtil.endLog("alipay");
    }

    public void alipay(final String productId, String oldPurchaseID, final String price,
                       final String extendInfo, final String serverId, final String serverName,
                       final String roleId, final String roleName, final String roleVIP,
                       final String roleLevel, final String isSubscription,
                       final String payNotifyUrl, final String productName) {
        MCLogUtil.startLog("alipay");
        // The checks run here and again inside alipay(bean, null), and the alipay log span is
        // opened at both levels.
        if(paramAndStatusInvalid(EventCode.ALIPAY, true,true,null,10013, extendInfo, isSubscription)) {
            return;
        }
        MCOrderInfoBean orderInfoBean = new MCOrderInfoBean();
        orderInfoBean.setProductID(productId);
        orderInfoBean.setOldPurchaseID(oldPurchaseID);
        orderInfoBean.setPrice(Integer.parseInt(price));
        orderInfoBean.setExtendInfo(extendInfo);
        orderInfoBean.setServerId(serverId);
        orderInfoBean.setServerName(serverName);
        orderInfoBean.setRoleId(roleId);
        orderInfoBean.setRoleName(roleName);
        orderInfoBean.setRoleVIP(roleVIP);
        orderInfoBean.setRoleLevel(roleLevel);
        orderInfoBean.setIsSubscription(isSubscription);
        orderInfoBean.setPayNotifyUrl(payNotifyUrl);
        orderInfoBean.setProductName(productName);
        // productName is set only on the Alipay and WeChat Pay beans. The Google Play string
        // overload has no such parameter.
        alipay(orderInfoBean, null);
        MCLogUtil.endLog("alipay");
    }

    // wxpay
    public void wxpay(final MCOrderInfoBean infoBean, final MCCommonCallback callback) {
        MCLogUtil.startLog("wxpay");
        if(paramAndStatusInvalid(EventCode.WXPAY, true,true,callback,10013, infoBean)) {
            return;
        }
        // Mirrors alipay: only infoBean was checked, and the stored context goes to the model
        // together with the caller's callback.
        MCPayModel.Instance().wxpay(context, infoBean, callback);
        MCLogUtil.endLog("wxpay");
    }

    public void wxpay(final String productId, String oldPurchaseID, final String price,
                      final String extendInfo, final String serverId, final String serverName,
                      final String roleId, final String roleName, final String roleVIP,
                      final String roleLevel, final String isSubscription,
                      final String payNotifyUrl, final String productName) {
        MCLogUtil.startLog("wxpay");
        // Like alipay, this string overload validates extendInfo and isSubscription, builds the
        // bean and delegates to the bean overload, which validates again.
        if(paramAndStatusInvalid(EventCode.WXPAY, true,true,null,10013, extendInfo, isSubscription)) {
            return;
        }
        MCOrderInfoBean orderInfoBean = new MCOrderInfoBean();
        orderInfoBean.setProductID(productId);
        orderInfoBean.setOldPurchaseID(oldPurchaseID);
        orderInfoBean.setPrice(Integer.parseInt(price));
        orderInfoBean.setExtendInfo(extendInfo);
        orderInfoBean.setServerId(serverId);
        orderInfoBean.setServerName(serverName);
        orderInfoBean.setRoleId(roleId);
        orderInfoBean.setRoleName(roleName);
        orderInfoBean.setRoleVIP(roleVIP);
        orderInfoBean.setRoleLevel(roleLevel);
        orderInfoBean.setIsSubscription(isSubscription);
        orderInfoBean.setPayNotifyUrl(payNotifyUrl);
        orderInfoBean.setProductName(productName);
        wxpay(orderInfoBean, null);
        MCLogUtil.endLog("wxpay");
    }

    /**
     * 消耗订单号
     * @param activity activity
     * @param productId  谷歌平台订单号
     * @param purchaseToken 谷歌订单号
     * @param payload       开发者订单号
     * */
    public void payConsume(Context activity, final String productId, final String purchaseToken,
                           final String payload, MCCommonCallback callback) {
        MCLogUtil.startLog("payConsume");
        // All four arguments must be non-null and the SDK must be initialised. Unlike pay, login
        // is not required.
        if(paramAndStatusInvalid(EventCode.PAY_CONSUME, true,false,callback,10016, activity, productId,purchaseToken,payload)) {
            return;
        }

        // The callback is stored in the pay slot rather than passed to payConsume. The model call
        // receives only the purchase data.
        MCCallbackBean.getInstance().setPayCallback(callback);
        MCPayModel.Instance().payConsume(activity, productId, purchaseToken, payload);
        MCLogUtil.endLog("payConsume");
    }
    //endregion

    //region UserInfo
    /**
     * 调用SDK的用户中心，使用当前Activity
     * */
    public void showUserInfo(MCCommonCallback callback){
        MCLogUtil.startLog("showUserInfo");
        // Requires login and a stored Activity. The personal-info screen is started from context,
        // which the check just confirmed is non-null.
        if(paramAndStatusInvalid(EventCode.USER_CENTER, true,true,callback,10011, getContext())) {
            return;
        }
        MCCallbackBean.getInstance().setUserCenterCallback(callback);
        Intent userIntent=new Intent(context, MCPersonalInfoActivity.class);
        context.startActivity(userIntent);
        MCLogUtil.endLog("showUserInfo");
    }
    //endregion

    //region Share
    public void share(Context act, String logoUrl, String title, String text, String url, String imagePath){
        // Checks only act, wraps the strings in a bean with imagePath as its image URL, and
        // delegates. The bean overload then repeats the checks.
        if(paramAndStatusInvalid(EventCode.SHARE, true,true,null,10009, act)) {
            return;
        }
        MCShareInfoBean shareInfoBean = new MCShareInfoBean();
        shareInfoBean.setLogoUrl(logoUrl);
        shareInfoBean.setTitle(title);
        shareInfoBean.setText(text);
        shareInfoBean.setUrl(url);
        shareInfoBean.setImageUrl(imagePath);
        share(act, shareInfoBean, null);
    }

    /**
     * 调用SDK的分享功能
     * @param act Activity
     * @param shareInfoBean MCShareInfoBean
     * @param callback MCCommonCallback
     * */
    public void share(Context act, MCShareInfoBean shareInfoBean, MCCommonCallback callback) {
        MCLogUtil.startLog("share");
        // Every share entry point ends in shareWithPlatform with platform "all", which checks the
        // same conditions again.
        if(paramAndStatusInvalid(EventCode.SHARE, true,true,callback,10009, act, shareInfoBean)) {
            return;
        }
        MCLogUtil.logWithUserInfo("share", shareInfoBean.toString());
        shareWithPlatform(act, "all", shareInfoBean, callback);
    }

    /**
     * 调用SDK的分享功能
     * @param act               上下文，用于启动分享界面
     * @param platform          分享平台类型
     * @param shareInfoBean	MCShareInfoBean（分享参数类）
     * @param callback      MCommonCallback
     */
    public void shareWithPlatform(Context act, String platform, MCShareInfoBean shareInfoBean, MCCommonCallback callback){
        MCLogUtil.startLog("shareWithPlatform");
        if(paramAndStatusInvalid(EventCode.SHARE, true,true,callback,10009, act, shareInfoBean)) {
            return;
        }
        MCLogUtil.logWithUserInfo("shareWithPlatform", platform, shareInfoBean.toString());
        // Stored before the availability checks, so even the early failures below occur with this
        // callback already in the share slot.
        MCCallbackBean.getInstance().setShareCallback(callback);

        // Per the branch below, an empty result means the platform is usable, and any other text
        // becomes the failure message.
        String shareTypeAvailable = MCCheckUtil.checkSharePlatform(platform);
        if (!MCTextUtil.isEmpty(shareTypeAvailable)) {
            // These failures go through MCShareActivity.fail.
            MCShareActivity.fail(Share.SHARE_TYPE_UNAVAILABLE.jsonWithMsg(shareTypeAvailable));
            return;
        } else if (MCConstant.HaveRequested && !MCConstant.haveFacebook && !MCConstant.haveTwitter && !MCConstant.haveLine
                && !MCConstant.haveGoogle) {
            MCLogUtil.e(TAG, "fun#do not have share type");
            MCShareActivity.fail(
                    Share.SHARE_NOT_OPEN.jsonWithMsg(act.getString(MCInflaterUtil.getIdByName(act, "string", "XG_Share_Notype"))));
            return;
        }
        // The share screen receives the platform, title, text (as msg), image URL and link URL as
        // extras. The bean's logoUrl is not forwarded.
        Intent shareIntent=new Intent(act, MCShareActivity.class);
        shareIntent.putExtra("platform", platform);
        shareIntent.putExtra("title", shareInfoBean.getTitle());
        shareIntent.putExtra("msg", shareInfoBean.getText());
        shareIntent.putExtra("imageUrl", shareInfoBean.getImageUrl());
        shareIntent.putExtra("url", shareInfoBean.getUrl());
        act.startActivity(shareIntent);
        MCLogUtil.endLog("shareWithPlatform");
    }
    //endregion

    //region role/upload
    /**
     * 角色数据上传接口
     * @param serverID 服务器ID
     * @param serverName 服务器名称
     * @param gameRoleID 游戏角色ID
     * @param gameRoleName 游戏角色名称
     * @param gameRoleLevel 游戏角色等级
     * @param vipLevel 游戏角色VIP等级
     * @param callback 回调
     */

    public void uploadRole(String serverID,String serverName, String gameRoleID,String gameRoleName,String gameRoleLevel,String vipLevel,MCCommonCallback callback)
    {
        // Only gameRoleID is null-checked, and login is required. The other role and server values
        // may be null.
        if(paramAndStatusInvalid(EventCode.UPLOAD_ROLE, true,true,callback,10018, gameRoleID)) {
            return;
        }
        MCLogUtil.startLog("uploadRole");
        // The role ID becomes both MCConstant.currentUserId and the log role ID, so later logs and
        // readers of currentUserId see the role rather than the account.
        MCConstant.currentUserId = gameRoleID;
        MCLogUtil.roleId = gameRoleID;
        // These values are cached on the singleton before the upload starts. getServerId,
        // getRoleName and the other getters return them even if the upload later fails.
        setServerId(serverID);
        setServerName(serverName);
        setGameRoleId(gameRoleID);
        setRoleName(gameRoleName);
        MCUploadRoleModel uploadRoleModel = new MCUploadRoleModel(serverID, serverName, gameRoleID, gameRoleName, gameRoleLevel, vipLevel, callback);
        uploadRoleModel.upload();
        // Customer service receives the role name, role ID and server ID, in that order, right
        // after the upload is started.
        MCCustomerServiceProxy.getInstance().setUserInfo(gameRoleName, gameRoleID, serverID);
        MCLogUtil.endLog("uploadRole");
    }

    //region  getBindList
    /**
     * 获取三方绑定列表
     * @param callback 获取绑定列表回调。
     * */
    public void getBindList(MCCommonCallback callback) {
        MCLogUtil.startLog("getBindList");
        // No arguments are validated; init and login are both required.
        if(paramAndStatusInvalid(EventCode.GET_BIND_LIST, true,true,callback,10007)) {
            return;
        }
        MCLoginModel.instance().getBindList(callback);
        MCLogUtil.endLog("getBindList");
    }
    //endregion

    //region loginThird
    /**
     * 三方登录 需传入activity
     * @param act activity
     * @param type 三方登录类型
     * */
    public void loginThird(Activity act ,int type, MCCommonCallback callback){
        MCLogUtil.startLog("loginThird");
        if(paramAndStatusInvalid(EventCode.THIRD_LOGIN, true,false,callback,10004, act)) {
            return;
        }
        if (act == null) {
            MCLogUtil.e(TAG, "fun#startlogin context is null");
            SDKEvent commonEvent =
                    new SDKEvent(EventCode.THIRD_LOGIN,
                            Common.ZEUS_SDK_FAIL.jsonWithMsg("fun#startlogin context is null"));

            MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004,"fun#startlogin context is null", commonEvent);

            return;
        }
        // Stored only after the checks pass. A failed check leaves the previously registered login
        // callback in place.
        MCCallbackBean.getInstance().setLoginCallback(callback);
        MCLoginModel.instance().loginThird(act, type);
        MCLogUtil.endLog("loginThird");
    }
    //endregion

    //region loginout
    /**
     * 登出 需传入当前activity
     * @param act activity
     * @param callback
     * */
    public void loginout(Activity act, MCCommonCallback callback) {
        MCLogUtil.startLog("loginout");
        // Requires init, login and a non-null act. Code 10042 is shared with logout.
        if(paramAndStatusInvalid(EventCode.LOGOUT, true,true,callback,10042, act)) {
            return;
        }
        // Even when the login flag passes, an empty stored user ID stops here with only a log
        // line. The callback is neither called nor stored.
        if(MCTextUtil.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
            MCLogUtil.e(TAG, "loginout fail," + "UserID is null !");
            return;
        }
        // The logout slot set here is the one reStart later passes to reStartConfirm.
        MCCallbackBean.getInstance().setLogoutCallback(callback);
        //region SDK 登出是否需要本地删除用户信息
        MCPersonalCenterModel.getInstance().clearUserLoginInfo(act, callback);
        //endregion
        MCLogUtil.endLog("loginout");
    }


    public void logout(MCCommonCallback callback) {
        if(paramAndStatusInvalid(EventCode.LOGOUT, true,true,callback,10042, context)) {
            return;
        }
        if (context == null) {
            MCLogUtil.e(TAG, "logout fail,please go to init ZeusSDK");
            return;
        }
        // Unlike loginout, this reports success as soon as MCLoginModel.logout returns, and it
        // does not call clearUserLoginInfo.
        MCLoginModel.instance().logout();
        MCCallbackBean.success(callback, 10042, Common.SUCCESS.jsonWithMsg(null).toString());
    }
    //endregion

    //region exitDialog
    /**
     * 设置退出回调 需传入activity
     * @param act activity
     * @param callback
     * */
    public void exitDialog(Context act, MCCommonCallback callback) {
        MCLogUtil.startLog("exitDialog");
        // There is no init or login check. Only a null act is rejected, with a log line and no
        // callback.
        if (act == null) {
            MCLogUtil.e(TAG, "fun#startlogin context is null");
            return;
        }
        // The exit dialog reports through this callback: -2 confirm, -3 cancel.
        MCCallbackBean.getInstance().setExitCallback(callback);
        // The same Context is passed as both arguments of mch_alert_exit.
        MCDialogUtil.mch_alert_exit(act, act);
        MCLogUtil.endLog("exitDialog");
    }
    //endregion

    //region bindThird
    /**
     * 请调用SDK三方绑定功能 需先调用getBindList获取绑定列表里面包含已绑定三方以及未绑定三方
     * 已绑定的平台会先弹出解绑确认框。
     * @param platform  Integer    1:Facebook; 2:Twitter; 3:Line; 6:Google; 8:QQ; 9:wechat
     * @param callback  MCCommonCallback 带有Platform的回调 在bind的时候触发。
     * */
    public void bindThird(int platform, MCCommonCallback callback) {
        MCLogUtil.startLog("bindThird");
        if(paramAndStatusInvalid(EventCode.BIND, true,true,callback,10020, getContext())) {
            return;
        }
        if (getContext() == null) {
            MCLogUtil.e(TAG, "fun#startlogin context is null");
            JSONObject jsonObject = Common.SDK_NOT_INIT.jsonWithMsg("please init first");
            MCCallbackBean.fail(callback, 10020, jsonObject.toString(), new SDKEvent(EventCode.BIND,jsonObject));
            return;
        }
        // bind must login check
        if(MCTextUtil.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
            // Reached when the stored user ID is empty even though MCConstant.isLogin passed
            // above. The failure uses USER_NOT_LOGIN with code 10020.
            MCLogUtil.e(TAG, "loginout fail," + "UserID is null !");
            JSONObject jsonObject = Common.USER_NOT_LOGIN.jsonWithMsg("please login first!");
            MCCallbackBean.fail(callback, 10020, jsonObject.toString(), new SDKEvent(EventCode.BIND,jsonObject));
            return;
        }
        MCLogUtil.d("MCConstant.isBindListRefresh", String.valueOf(MCConstant.isBindListRefresh));
        // must call getBindList before bind
        if (!MCConstant.isBindListRefresh) {
            // While the refresh flag is false, getBindList runs first and this call returns at
            // once. On code 1 the lambda re-enters bindThird with the same platform and callback,
            // and every check runs again. Any other code fails with BIND_LIST_NOT_REFRESH and code
            // 10020.
            getBindList(((code, message, data) -> {
                if (code == 1) {
                    bindThird(platform,callback);
                } else {
                    JSONObject jsonObject = Bind.BIND_LIST_NOT_REFRESH.jsonWithMsg(null);
                    MCCallbackBean.fail(callback, 10020, jsonObject.toString(), new SDKEvent(EventCode.BIND,jsonObject));
                }
            }));
            return;
        }
        MCCallbackBean.getInstance().setBindAccountCallback(callback);
        // Maps each LoginType value to its current bound flag. A platform code missing from the
        // map gives null and takes the else branch, which binds without a dialog. For example,
        // with isBindGoogle true and platform equal to LoginType.google.value, the unbind
        // confirmation is shown.
        Map<Integer, Boolean> platformMap = new HashMap<>();
        platformMap.put(LoginType.facebook.value, MCConstant.isBindFacebook);
        platformMap.put(LoginType.twitter.value, MCConstant.isBindTwitter);
        platformMap.put(LoginType.line.value, MCConstant.isBindLine);
        platformMap.put(LoginType.google.value ,MCConstant.isBindGoogle);
        platformMap.put(LoginType.qq.value, MCConstant.isBindQQ);
        platformMap.put(LoginType.wx.value, MCConstant.isBindWX);
        // For an already bound platform, the same MCLoginModel.bindThird call runs only after the
        // user confirms the unbind dialog. Declining does nothing further here.
        if (platformMap.get(platform) != null && Boolean.TRUE.equals(platformMap.get(platform))) {

            try {
                MCConfirmDialog confirmDialog = new MCConfirmDialog();
                confirmDialog.setDialogProperties(R.string.XG_confirm_view_unbind, R.string.XG_Bind_To_UnBind);

                confirmDialog.setCallback(new MCConfirmCallback() {
                    @Override
                    public void onResult(boolean flag) {
                        if (flag) {
                            MCLoginModel.instance().bindThird(context,platform);
                            MCLogUtil.endLog("bindThird");
                        }
                    }
                });
                confirmDialog.show(context);
            } catch (Exception e) {
                // If creating or showing the dialog throws, the warning is logged and bindThird
                // runs without confirmation.
                MCLogUtil.w("unbind", "unbind show dialog with error: " + e.getMessage());
                MCLoginModel.instance().bindThird(context,platform);
                MCLogUtil.endLog("bindThird");
            }


        } else {
            MCLoginModel.instance().bindThird(context,platform);
            MCLogUtil.endLog("bindThird");
        }

    }

    //endregion

    //region IsLogin
    /**
     用户登录状态查询接口
     成功返回布尔值
     */
    public boolean isLogin(){
        MCLogUtil.startLog("isLogin");
        // Reads the stored account rather than MCConstant.isLogin, so the result can differ from
        // the flag that paramAndStatusInvalid tests. An empty account reads as logged out.
        return !MCTextUtil.isEmpty(MCPersonalCenterModel.getInstance().getAccount());
    }
    //endregion

    //region delAccountCallBack
    /**
     * 删除用户账号 登录后可使用
     */
    public void deleteAccount(MCCommonCallback callback){
        MCLogUtil.startLog("deleteAccount");
        // Requires init and login, and no arguments are checked. The callback goes into the
        // delete-account slot before the model is called.
        if(paramAndStatusInvalid(EventCode.DELETE_ACCOUNT, true,true,callback,10038)) {
            return;
        }
        MCCallbackBean.getInstance().setDeletaAccountCallback(callback);
        MCLoginModel.instance().deleteAccount();

    }
    //endregion

    //region Push
    //region setPushToken
    /**
     * 设置当前设备的Token
     * @param token 当前设备的token
     * @param platformTypeCode 当前使用的推送平台类型
     * */
    public void setCustomerServicePushToken(String token, int platformTypeCode){

        // Neither push-token overload checks init or login. The token and platform code go
        // straight to the customer-service proxy.
        MCLogUtil.startLog("setCustomerServicePushToken");
        MCLogUtil.i(TAG, "setPushToken" + " token:" + token + "_platformTypeCode:" + platformTypeCode);
        MCCustomerServiceProxy.getInstance().setPushToken(token,platformTypeCode);
        MCLogUtil.endLog("setCustomerServicePushToken");
    }

    public void setCustomerServicePushToken(Activity act, String token, int platformTypeCode){
        MCLogUtil.startLog("setCustomerServicePushToken");
        if(act == null ){
            MCLogUtil.e(TAG,"context is null");
            return;
        }
        // This overload also makes act the current context, replacing whatever init or login
        // stored.
        setContext(act);
        MCTrackQueue.pushEvent(new MCTraceEvent("MCApiFactoryControl","setCustomerPushToken"));
        MCLogUtil.i(TAG, "setPushToken" + " token:" + token + "_platformTypeCode:" + platformTypeCode);
        MCCustomerServiceProxy.getInstance().setPushToken(token,platformTypeCode);
        MCLogUtil.endLog("setCustomerServicePushToken");
    }
    //endregion

    //region getPushToken
    /**
     * 获取当前设备的Token
     * */
    public void getPushToken(){
        MCLogUtil.startLog("getPushToken");
        // The failure target is the FCM-token slot of MCCallbackBean. This method takes no
        // callback, so one must have been registered there beforehand.
        if(paramAndStatusInvalid(EventCode.GET_CURRENT_FCM_TOKEN, true, true,MCCallbackBean.getInstance().getFCMTokenCallback(),10023)) {
            return;
        }
        getFirebaseToken();
        MCLogUtil.endLog("getPushToken");
    }
    private void getFirebaseToken(){
        final String userId = MCPersonalCenterModel.getInstance().getUserId();
        // An empty user ID fails with USER_NOT_LOGIN and code 10023, and Firebase is not
        // contacted.
        if (userId.isEmpty()) {
            JSONObject jsonObject = Common.USER_NOT_LOGIN.jsonWithMsg(Common.USER_NOT_LOGIN.description);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getFCMTokenCallback(), 10023, jsonObject.toString(), new SDKEvent(EventCode.GET_CURRENT_FCM_TOKEN,jsonObject));
        }else {
            // A final StringBuffer lets the anonymous listener append to a captured variable.
            // Since it starts empty, it holds just the token after the append.
            final StringBuffer token = new StringBuffer("");
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            // A failed task is only logged; the FCM callback is not called in that
                            // case.
                            if (!task.isSuccessful()) {
                                MCLogUtil.e("firebase_token", "Fetching FCM registration token failed" + task.getException());
                                return;
                            }
                            token.append(task.getResult());
                            try{
                                JSONObject jsonObject = Common.SUCCESS.jsonWithMsg("success");
                                jsonObject.put("token",token.toString());
                                // userId is the value captured when the request started, so the
                                // result pairs the token with the user who asked for it, even if
                                // the login changes meanwhile.
                                jsonObject.put("user_id", userId);
                                MCCallbackBean.success(MCCallbackBean.getInstance().getFCMTokenCallback(), 10023,jsonObject.toString(), new SDKEvent(EventCode.GET_CURRENT_FCM_TOKEN, jsonObject));
                            } catch (JSONException e){
                                e.printStackTrace();
                            }
                            MCLogUtil.i("firebase_token",token.toString());
                        }
                    });
        }
    }
    //endregion
    //endregion

    //region CustomerService
    //region isFreshchatNotification
    /**
     * 是否为Fresh的推送消息
     * @param object object
     * @return boolean 是否为Fresh的推送消息
     * */
    public boolean isCustomerServiceNotification(Object object) {
        MCLogUtil.startLog("isCustomerServiceNotification");
        // Accepts any object and leaves its inspection to the proxy. There is no init check.
        return MCCustomerServiceProxy.getInstance().isFreshchatNotification(object);
    }
    //endregion

    //region showChat
    /**
     * 打开SDK的自助客服界面
     * */
    public void showCustomerServiceChat(){
        // Neither the chat nor the FAQ method runs an init or login check, and neither takes a
        // callback.
        MCLogUtil.startLog("showCustomerServiceChat");

        MCCustomerServiceProxy.getInstance().showChat();
    }
    //endregion

    //region showFAQs
    /**
     * 打开SDK的FAQ界面
     * */
    public void showCustomerServiceFAQs(){
        MCLogUtil.startLog("showCustomerServiceFAQs");
        MCCustomerServiceProxy.getInstance().showFAQs();
    }
    //endregion

    //region setUnreadMsgFlag
    /**
     * 设置是否需要拉取未读消息个数
     * @param needPull 是否需要
     * @param time 拉取时间
     * */
    public void setUnreadMsgFlag(boolean needPull, Object time){
        MCLogUtil.startLog("setUnreadMsgFlag");
        // Both values reach the proxy unchanged. time is an untyped Object here but a String in
        // getUnreadMsgFlag.
        MCCustomerServiceProxy.getInstance().setUnreadMsgFlag(needPull,time);
        MCLogUtil.endLog("setUnreadMsgFlag");
    }
    //endregion

    //region getUnreadMsgFlag
    /**
     * 获取是否需要拉取未读消息个数
     * @param time 拉取时间
     * @param callback 未读消息回调
     * */
    public void getUnreadMsgFlag(String time, MCCommonCallback callback){
        MCLogUtil.startLog("getUnreadMsgFlag");
        // A null callback leaves the previously registered unread-message callback in place, so
        // repeated polls can pass null and keep using it.
        if(callback != null){
            MCCallbackBean.getInstance().setUnreadMsgCallback(callback);
        }
        MCCustomerServiceProxy.getInstance().getUnreadMsgFlag(time);
        MCLogUtil.endLog("getUnreadMsgFlag");
    }
    //endregion


    //endregion

    //region PhoneInfo
    //region GetVersionName
    /**
     * 获取当前应用的版本号
     * @param context 上下文
     * */
    public String getVersionName(Context context){
        // Looks up the calling app's own package, by the given context's package name, with no
        // extra flags.
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi.versionName;
    }
    //endregion

    //region getNetOperator
    /**
     * 获取运营商
     * @param context 上下文
     * */
    public String getNetOperator(Context context){
        // This and the following device getters delegate to MCDeviceUtil and need neither init nor
        // a callback.
        return MCDeviceUtil.getInstance().getNetOperator(context);
    }

    /**
     * 获取网络类型(2g、3g、4g、5g、wifi)
     * @param context 上下文
     * */
    public String getNetMode(Context context){
        return MCDeviceUtil.getInstance().getNetMode(context);
    }

    //region getPhoneModel
    /**
     * 获取手机型号
     * */
    public String getPhoneModel(){
        return MCDeviceUtil.getInstance().getPhoneModel();
    }
    //endregion

    //region getOS
    /**
     * 获取系统版本
     * */
    public String getOS(){
        return MCDeviceUtil.getInstance().getOS();
    }
    //endregion

    //region getResolution
    /**
     * 获取分辨率
     * */
    public String getResolution(Activity act){
        return MCDeviceUtil.getInstance().getResolution(act);
    }
    //endregion

    //region getDeviceID
    /**
     * 获取设备ID
     */
    public String getDeviceID(Activity act){
        return MCDeviceUtil.getInstance().getDeviceID(act);
    }
    //endregion

    //region getDeviceInfo
    /**
     * 获取设备相关信息
     */
    public String getDeviceInfo(Activity act){
        return MCDeviceUtil.getInstance().getDeviceDetail(act);
    }
    //endregion

    //endregion

    //region staticFunString
    public void sdkShowDialog(boolean showDialog){
        MCLogUtil.startLog("sdkShowDialog showDialog:" + showDialog);
        // A global switch stored in MCConstant; this method only writes it.
        MCConstant.SDK_SHOW_DIALOG = showDialog;
        MCLogUtil.endLog("sdkShowDialog");
    }
    //endregion

    //region FaceBook
    //region FBGetUserInfo
    /**
     * 获取FaceBook用户的相关信息
     * */
    public void facebookGetUserInfo(){
        // Requires init and login. A failure goes to the Facebook user-info slot, which must
        // already be registered because this method takes no callback.
        if(paramAndStatusInvalid(EventCode.FACEBOOK_INFO, true, true,MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(),10004)) {
            return;
        }
        // A static call, so no Activity from this class is handed over.
        MCFacebookLoginActivity.getFacebookFriends();
    }
    //endregion
    //endregion

    //region 拓展问卷调查
    //region questionnire
    /**
     * 点击拓展问卷按钮后调用
     * @param openFrom 问卷参数
     * */
    public void questionnire(String openFrom){
        MCLogUtil.startLog("questionnire");
        // This overload has no checks and no callback, and sends openFrom through the
        // SurveyMonkey-typed proxy directly.
        new MCQuestionProxy(MCQuestionProxy.MC_Question_SurveyMonkey).send(openFrom);
    }

    /**
     * 点击拓展问卷按钮后调用
     * @param openFrom 问卷参数
     * */
    public void questionnire(String openFrom, MCCommonCallback callback){
        MCLogUtil.startLog("questionnire result:" + Common.SUCCESS.jsonWithMsg(openFrom));
        // Requires init and a non-null openFrom; login is not required.
        if(paramAndStatusInvalid(EventCode.QUESTIONNAIRE, true,  false,callback,10025, openFrom))
        {
            return;
        }
        // The callback is stored before send, and the success event is tracked as soon as send
        // returns.
        MCCallbackBean.getInstance().setQuestionnireCallback(callback);
        new MCQuestionProxy(MCQuestionProxy.MC_Question_SurveyMonkey).send(openFrom);
        MCCallbackBean.eventTrack(new SDKEvent(EventCode.QUESTIONNAIRE, Common.SUCCESS.jsonWithMsg(openFrom)));
    }
    //endregion

    /**
     * 用户打开订阅
     */
    public void openSubscription(String productId, MCCommonCallback callback) {

        MCLogUtil.startLog("openSubscription sku:" + productId);
        // productId must be non-null, so the general-page branch below is reached only for an
        // empty string, never for null.
        if(paramAndStatusInvalid(EventCode.OPEN_SUBSCRIPTION, true,  false,callback,10026, productId))
        {
            return;
        }
        MCCallbackBean.getInstance().setOpenSubscriptionCallback(callback);
        String url;
        if (MCTextUtil.isEmpty(productId)) {
            // An empty productId opens the general subscriptions page. Otherwise, for example,
            // productId "p1" fills the sku query parameter and the stored Activity's package name
            // fills package.
            url = "https://play.google.com/store/account/subscriptions";
        } else {
            url = String.format("https://play.google.com/store/account/subscriptions?sku=%s&package=%s", productId, getInstance().getContext().getPackageName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Success is reported as soon as the VIEW intent is started; nothing here waits for the
        // user.
        getInstance().getContext().startActivity(intent);
        MCCallbackBean.success(MCCallbackBean.getInstance().getOpenSubscriptionCallback(), 10026, "success", new SDKEvent(EventCode.OPEN_SUBSCRIPTION, Common.SUCCESS.jsonWithMsg(productId)));
    }
    //endregion

    //region context
    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
    //endregion

    public Map<String, String> getMap() {
        // The field starts as an empty HashMap and no method here sets it to null, so callers get
        // the live map. The null branch would return a fresh map whose writes are not kept.
        return map == null ? new HashMap<String, String>() : map;
    }

    public void setMap(String key, String value) {
        // Creates and stores the map on demand, unlike getMap, so a value put here always lands in
        // the field.
        if(map == null){
            map = new HashMap<String, String>();
        }
        map.put(key,value);
    }

    public void onApplicationInit(Context context){
        // Stores the application Context rather than the one passed in, and records the start-up
        // time in MCTimePoints.StartUp as milliseconds since the epoch.
        setApplicationContext(context.getApplicationContext());
        MCTimePoints.StartUp = System.currentTimeMillis();
        MCCrashlyticsLogger.setSDKVersion();
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGameRoleId() {
        return gameRoleId;
    }

    public void setGameRoleId(String gameRoleId) {
        this.gameRoleId = gameRoleId;
    }

    public void subscribeFCMTopic(String topic) {
        MCLogUtil.startLog("subscribeFCMTopic");
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // The listener does not inspect task, so this line is logged whether or
                        // not the subscription succeeded.
                        MCLogUtil.i("firebase_topic", "message is subscribed");
                    }
                });
    }

    public void getSkuDetail(MCCommonCallback callback, String productType, String[] productIds) {
        MCLogUtil.startLog("getSkuDetail");

        EventCode eventCode = null;
        // Only the exact string "subs" selects subscriptions. Any other value, including "SUBS",
        // is treated as in-app.
        if ("subs".equals(productType)) {
            eventCode = EventCode.GET_SUBS_SKU_DETAIL;
        } else {
            eventCode = EventCode.GET_IN_APP_SKU_DETAIL;
        }

        // productType and the productIds array must be non-null and init is required. The array's
        // elements are not checked.
        if (paramAndStatusInvalid(eventCode, true, false, callback, 10031, productType, productIds)) {
            return;
        }

        // getGoogleSkuDetail reports through this product-detail slot rather than through its
        // callback argument, so the slot must be set first.
        MCCallbackBean.getInstance().setProductDetialCallback(callback);
        getGoogleSkuDetail(callback, productType, productIds);
    }

    public void getGoogleSkuDetail(MCCommonCallback callback, String productType, String[] productIds) {
        // payment.start receives the stored Activity, the PayCallback and a runnable. The SKU
        // query runs only inside that runnable.
        MCGooglePay payment = MCGooglePay.getInstance();
        MCGooglePay.PayCallback payCallback = new MCGooglePay.PayCallback() {

            // Left empty because the SKU result arrives through the querySkuDetails lambda below,
            // not through this method.
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(JSONObject obj) {
                MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, obj.toString());
            }

            @Override
            public void onCancel(String msg) {
                // A user cancel is reported as a failure carrying Common.CANCEL, with code 10031.
                JSONObject obj = Common.CANCEL.jsonWithMsg("user cancel.");
                MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, obj.toString());
            }
        };
        payment.start(getContext(), null, payCallback, () -> {

            // productType is dereferenced here; getSkuDetail has already rejected null.
            boolean isSubs = productType.equals("subs");
            payment.querySkuDetails(Arrays.asList(productIds), isSubs, (result) -> {

                // A null or zero-length result fails with THIRD_SDK_RETURN_ERROR_CODE. Otherwise
                // the whole result is placed under "result" in a SUCCESS object.
                if (result == null || result.length() == 0) {
                    JSONObject jsonObject = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("return data is null or size is zero.");
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, jsonObject.toString());
                } else {
                    JSONObject jsonObject = Common.SUCCESS.jsonWithMsg(null);
                    try {
                        jsonObject.put("result", result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MCCallbackBean.success(MCCallbackBean.getInstance().getProductDetialCallback(), 10031, jsonObject.toString());
                }
            });
        });
    }

    /**
     * 打开应用商店评价页
     */
    public void review(MCCommonCallback commandCallback) {
        MCLogUtil.startLog("review");
        MCCallbackBean.getInstance().setReviewCallback(commandCallback);
        String appPackageName = context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        context.startActivity(intent);
        MCCallbackBean.success(MCCallbackBean.getInstance().getReviewCallback(), 10030, "", new SDKEvent(EventCode.REVIEW));
    }

    public void reviewInApp(MCCommonCallback callback) {

        MCLogUtil.startLog("reviewInApp");
        MCCallbackBean.getInstance().setReviewCallback(callback);
        // Two chained tasks: requestReviewFlow must succeed before launchReviewFlow can use its
        // ReviewInfo. On failure at either stage, the error JSON goes only to the log and the
        // callback gets an empty string.
        final ReviewManager manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(requestTask -> {
            if (requestTask.isSuccessful()) {
                ReviewInfo reviewInfo = requestTask.getResult();
                // launchReviewFlow runs on the stored Activity.
                Task flow = manager.launchReviewFlow(context, reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    if (flowTask.isSuccessful()) {
                        // The Play review API does not reveal whether a review was written, so any
                        // successful completion of the flow is reported as success.
                        MCLogUtil.endLog("reviewInApp");
                        MCCallbackBean.success(MCCallbackBean.getInstance().getReviewCallback(), 10030,"");
                    } else {
                        JSONObject jsonObject = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("flow is not success.");
                        MCLogUtil.endLog("reviewInApp " + jsonObject);
                        MCCallbackBean.fail(MCCallbackBean.getInstance().getReviewCallback(), 10030,"");
                    }
                });
            } else {
                JSONObject jsonObject = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("task is not success.");
                MCLogUtil.endLog("reviewInApp " + jsonObject);
                MCCallbackBean.fail(MCCallbackBean.getInstance().getReviewCallback(), 10030,"");
            }
        });
    }

    public void isGoogleConnected() {
        MCGooglePay payment = MCGooglePay.getInstance();
        MCGooglePay.PayCallback payCallback = new MCGooglePay.PayCallback() {

            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onFail(JSONObject obj) {
            }

            @Override
            public void onCancel(String msg) {
            }
        };
        // Success reaches the check-pay slot only when start runs this runnable. The three
        // PayCallback methods are empty, so a failed start produces no callback from here.
        payment.start(getContext(), null, payCallback, () -> {
            MCCallbackBean.success(MCCallbackBean.getInstance().getCheckPayCallback(), 10039, "Success");
        });
    }

    /**
     * 自定义登录URL
     *
     */
    public void loginView(String userServiceUrl, String userSecretUrl, MCCommonCallback callback) {
        MCLogUtil.startLog("loginView");
        // Requires init only. No arguments are checked, so both URLs may be null at this point.
        if(paramAndStatusInvalid(EventCode.LOGIN, true,  false,callback,10004))
        {
            return;
        }
        // Stored preference URLs replace the arguments only when both are empty. If just one is
        // given, both are kept as passed.
        if (MCTextUtil.isEmpty(userServiceUrl) && MCTextUtil.isEmpty(userSecretUrl)) {
            userServiceUrl = MCPreSharedUtil.getString("user_service_url");
            userSecretUrl = MCPreSharedUtil.getString("user_secret_url");
        }

        // The URLs go into global MCConstant fields, and the callback is stored before the login
        // view is shown.
        MCConstant.UserServiceURL = userServiceUrl;
        MCConstant.UserSecretURL = userSecretUrl;
        MCCallbackBean.getInstance().setLoginCallback(callback);
        MCLoginView.getInstance().show();
    }

    /**
     * 自动登录
     *
     */
    public void explicitLogin(String userServiceUrl, String userSecretUrl, MCCommonCallback callback) {

        // A non-empty cached "ykaccount1" entry leads to a device login with isDev true. Otherwise
        // the login view opens with the given URLs.
        String content = MCPreSharedUtil.getString("ykaccount1");
        if (!MCTextUtil.isEmptyStr(content)) {
            login(true, callback);
        } else {
            loginView(userServiceUrl, userSecretUrl, callback);
        }
    }

    public void switchAccount(String userServiceUrl, String userSecretUrl, MCCommonCallback callback) {
        // The switch flag is set before loginView runs its checks, so it stays set even if
        // loginView returns early.
        MCLoginView.getInstance().setIsSwitchAccount(true);
        loginView(userServiceUrl, userSecretUrl, callback);
    }

    // region translation
    /**
     * 消息翻译接口
     */
    public void translation(String content, String targetLanguageCode, MCCommonCallback translationCallback) {

        // content and targetLanguageCode must both be non-null and init is required; login is not.
        if(paramAndStatusInvalid(EventCode.TRANSLATION, true,  false,translationCallback,10027, content, targetLanguageCode))
        {
            return;
        }
        MCCallbackBean.getInstance().setTranslationCallback(translationCallback);
        MCTranslationModel.instance().translation(content, targetLanguageCode);
    }
    // endregion
    //region Analytics

    /**
     * 1.初始化Adjust SDK
     */
    public void initAdjustSDK(Context context, String adjustToken, String sdkEnv) {

        // The analytics methods delegate to MCAnalyticsManager without any init or login check.
        // initThinkingSDK returns whatever the manager returns.
        MCAnalyticsManager.getInstance().initAdjustSDK(context, adjustToken, sdkEnv);
    }

    /**
     * 4.发送Adjust SDK事件
     */
    public void adjustTrackEvent(AdjustEvent event) {
        MCAnalyticsManager.getInstance().adjustTrackEvent(event);
    }

    /**
     * 2.初始化Facebook Analytics SDK
     */
    public void initFacebookAnalyticsSDK(Activity act) {

        MCAnalyticsManager.getInstance().initFacebookAnalyticsSDK(act);
    }

    /**
     * 3.初始化Thinking SDK
     */
    public Object initThinkingSDK(Context context, String appId, String serverUrl) {

        return MCAnalyticsManager.getInstance().initThinkingSDK(context, appId, serverUrl);
    }

    /**
     * 校验参数与SDK状态，不合法时回调失败并返回true
     */
    private boolean paramAndStatusInvalid(EventCode eventCode, boolean needInit, boolean needLogin, MCCommonCallback callback, int unityCallbackType, Object... params) {
        // Checks run in a fixed order: null arguments, then init, then login. Each later failing
        // check overwrites status and message, so the last failure wins. For example, a null
        // argument with needInit true and the SDK not initialised reports SDK_NOT_INIT, not
        // PARAM_ERROR. A call with no trailing arguments gets an empty array rather than null, so
        // only status is checked.
        String message = null;
        BaseStatusCode currentStatus = null;
        if (params != null) {
            for (Object obj : params) {
                // The scan stops at the first null argument, and its position is not reported.
                if (obj == null) {
                    MCLogUtil.e(TAG, "fun# param is null");
                    currentStatus = Common.PARAM_ERROR;
                    message = Common.PARAM_ERROR.description;
                    break;
                }
            }
        } else {
            MCLogUtil.e(TAG, "fun# params is null");
            currentStatus = Common.PARAM_ERROR;
            message = Common.PARAM_ERROR.description;
        }

        if (needInit && !MCConstant.isInit) {
            MCLogUtil.e(TAG, "fun#please init ZeusSDK");
            currentStatus = Common.SDK_NOT_INIT;
            message = Common.SDK_NOT_INIT.description;
        }

        if (needLogin && !MCConstant.isLogin) {
            MCLogUtil.e(TAG, "fun#please login");
            currentStatus = Common.USER_NOT_LOGIN;
            message = Common.USER_NOT_LOGIN.description;
        }

        if (currentStatus != null) {
            JSONObject jsonObject = currentStatus.jsonWithMsg(message);
            // The event carries the EventCode's description and code, the failing status code and
            // the JSON text; its last three constructor arguments are null.
            SDKEvent commonEvent =
                    new SDKEvent(eventCode.description, String.valueOf(eventCode.code),
                            String.valueOf(currentStatus.code()), jsonObject.toString(), null, null, null);

            // Returns true after reporting, so each caller just returns. The callback may be null,
            // as in the string pay overloads.
            MCCallbackBean.fail(callback, unityCallbackType,jsonObject.toString(), commonEvent);
            return true;
        }

        return false;
    }
    //endregion

    public void quickLogin() {

    }

    //region 拓展个别界面
    public void showDialog(Activity act, String title, String message){
        // Needs a non-null act both as the context and for the localised OK and Cancel texts. act
        // is passed twice.
        MCDialogUtil.showCustomMessage(act, title, message, act, act.getString(R.string.XG_Public_OK), act.getString(R.string.XG_Public_Cancel));
    }
    //endregion


    //region Activity Lifecycle Func

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is forwarded while onActivityResultCallback is null.
        if (onActivityResultCallback != null) {
            onActivityResultCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onCreate() {
        MCLogUtil.i(TAG, "onCreate");
    }

    public void onStart() {
        MCLogUtil.i(TAG, "onStart");
    }
    public void onPause() {
        MCLogUtil.i(TAG, "onPause");
        // Adjust is paused here and resumed in onResume, so the host must forward both lifecycle
        // calls.
        MCAnalyticsManager.getInstance().onPauseAdjustSDK();
    }

    public void onResume() {
        MCLogUtil.i(TAG, "onResume");
        // Clears MCFlagControl.isJump2 on every resume.
        MCFlagControl.isJump2 = false;
        MCAnalyticsManager.getInstance().onResumeAdjustSDK();

        // The flag is cleared before timeLimit runs, so one raised flag triggers one call. While
        // logged out, the flag stays raised and fires on a later resume after login.
        if (TimeLimitDialog.DEAD_LINE && MCConstant.isLogin) {

            TimeLimitDialog.DEAD_LINE = false;
            ZeusSDK.getInstance().timeLimit(MCCallbackBean.getInstance().getTimeLimitCallback());
        }
        Intent intent = null;
        // Reads the stored Activity's intent. An "isNotif" extra equal to the string "true"
        // cancels all of this app's notifications.
        if (MCApiFactoryControl.getInstance().getContext() != null) {
            intent = MCApiFactoryControl.getInstance().getContext().getIntent();
        }
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String isNotif = bundle.getString("isNotif");
                MCLogUtil.d("isNotif", "" + isNotif);
                if ("true".equals(isNotif)) {
                    // 点击通知打开游戏时清除所有通知
                    ((NotificationManager) getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();

                    MCLogUtil.d("isNotif", "" + isNotif);
                }
            }
        }
        MCLogUtil.d("onResume", "后台切换到前台调用 recover");
        // recover runs on every resume, after the checks above, whatever their outcome.
        ZeusSDK.getInstance().recover();
    }
    public void onNewIntent(Intent newIntent) {
        MCLogUtil.i(TAG, "onNewIntent" + " newIntent:" + newIntent);
    }

    public void onStop() {
        MCLogUtil.i(TAG, "onStop");
    }

    public void onDestroy() {
        MCLogUtil.i(TAG, "onDestroy");
        MCLogUtil.i(TAG, "🍉 关闭监听");
        // Unregisters the customer-service receiver through the stored Activity, so context must
        // still be set when this runs.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(MCCustomerServiceFreshDeskImpl.broadcastReceiver);
    }

    public void onRestart() {
        MCLogUtil.i(TAG, "onRestart");
    }

    public void onBackPressed() {
        MCLogUtil.i(TAG, "onBackPressed");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        MCLogUtil.i(TAG, "onConfigurationChanged" + " newConfig:" + newConfig);
    }

    public void onRequestPermissionResult(int requestCode,
                                          String[] permissions,
                                          int[] grantResults) {

        // Only logs. The arrays are concatenated with their default toString, which shows type and
        // hash rather than contents.
        MCLogUtil.i(TAG, "onRequestPermissionResult" +
                " requestCode:" + requestCode +
                "_permissions:" + permissions +
                "_grantResults:" + grantResults);

    }


    //endregion
}
