/*
 * Runs account login, registration, third-party bind and unbind, and account deletion, turning
 * backend replies into SDK callbacks. Requests go out through MCZeusService, and replies come back
 * on one of three Handlers. Each Handler switches on msg.what and routes to a success, fail or
 * cancel method. Those methods stamp the JSON with the shared static LoginType and a status, build
 * an SDKEvent, and invoke the matching callback stored in MCCallbackBean. loginThird and bindThird
 * write LoginType before dispatching by platform code, and the result methods read it afterwards.
 * A successful login stores the account under "ykaccount1", which login(false) and devLogin read
 * back to choose between logging in and registering.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.facebook.FacebookSdk;
import com.jaldavel.zeussdk.activity.MCFacebookLoginActivity;
import com.jaldavel.zeussdk.activity.MCGoogleLoginActivity;
import com.jaldavel.zeussdk.activity.MCLineLoginActivity;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.activity.MCTwitterLoginActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.login.LoginFactory;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.quick_login.QuickLoginFactory;
import com.jaldavel.zeussdk.result.MCUserResult;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCDeviceUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.view.Loading.Loading;
import com.jaldavel.zeussdk.view.MCUnBindTipDialog;
import com.jaldavel.zeussdk.view.MCUnBindWarningTipDialog;
import com.jaldavel.zeussdk.view.dialog.MCEmailLoginDialog;
import com.jaldavel.zeussdk.view.dialog.MCSMSLoginDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MCLoginModel {

    /**
     * Holds the single instance; instance() creates it on the first call.
     */
    private static MCLoginModel loginModel;

    private static final String TAG = "MCLoginModel";

    /**
     * Platform code from the last loginThird or bindThird call. loginFail, loginCancel and
     * smallAccountLoginSuccess choose EventCode.LOGIN only when it is 0, and THIRD_LOGIN
     * otherwise.
     */
    public static int LoginType = 0;

    /**
     * Intention codes are passed as the "LoginIntention" extra or to the factories' login(...)
     * calls. bindThird picks UNBIND when the platform's MCConstant flag says it is already bound,
     * so the same call binds or unbinds.
     */
    private int LOGIN = 0;
    private int BIND = 1;
    private int UNBIND = 2;

    ProgressDialog dialog;

    /**
     * Set to true only when login(true) forces a new registration. smallAccountLoginSuccess
     * reports it as reStartLogin 1, otherwise 0, and nothing in this class sets it back to false.
     */
    public static boolean reStartLogin = false;

    /**
     * Receives replies for device login and register, password login and account deletion. A
     * no-argument Handler binds to the Looper of the thread that creates it, so instance() must
     * first run on a thread that has one, such as the main thread.
     */
    private Handler mLoginHandle = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                //登录成功
                case 1:
                    MCLogUtil.i(TAG, "mLoginHandle.LOGIN_SUCCESS");
                    // loginSuccess stores account state and fires the login callback before
                    // recover() runs, so any restore logic sees a logged-in user.
                    loginSuccess((JSONObject) msg.obj);
                    MCLogUtil.d(TAG, "登录成功调用 recover");
                    //游戏登录成功 判断是否有恢复数据
                    ZeusSDK.getInstance().recover();
                    break;
                //账号绑定成功通知 不等于 登录成功回调
                case 7:
                    // A bind notice is reported by loginInfoLog with code 10002 and a null
                    // callback; the pending login callback is not used here.
                    loginInfoLog(msg.obj.toString());
                    break;
                //注册成功
                case 3:
                    MCLogUtil.i(TAG, "mLoginHandle.REGISTER_SUCCESS");
                    // registerSuccess stores the new account and then calls login(false). A device
                    // registration therefore ends in a login callback, not a register callback.
                    registerSuccess((JSONObject) msg.obj);
                    break;
                //注册失败
                case 4:
                    MCLogUtil.w(TAG, "third party register fail！" + msg.obj);
                    //msg.obj 后台返回的错误信息
                    loginFail((JSONObject) msg.obj);
                    break;
                //登录失败
                case 2:
                    MCLogUtil.w(TAG, "third party login fail!" + msg.obj);
                    //msg.obj 后台返回的错误信息
                    loginFail((JSONObject) msg.obj);
                    break;

                //登录发生异常错误（参数异常）
                case 69:
                    // Only the progress dialog is closed and the message logged; no callback is
                    // invoked for this case.
                    dissmissDialog();
                    MCLogUtil.w(TAG, "third party login param exception！" + msg.obj);
                    break;

                //删除账号成功
                case 322:
                    // Success and failure both use code 10038 and are told apart only by
                    // MCCallbackBean.success versus fail.
                    SDKEvent successEvent = new SDKEvent(EventCode.DELETE_ACCOUNT, (JSONObject) msg.obj);
                    MCLogUtil.i(TAG, "delete accout success："+msg.obj.toString());
                    MCCallbackBean.success(MCCallbackBean.getInstance().getDeletaAccountCallback(), 10038, msg.obj.toString(), successEvent);

                    break;
                //删除账号失败
                case 323:
                    SDKEvent failEvent = new SDKEvent(EventCode.DELETE_ACCOUNT, (JSONObject) msg.obj);
                    MCLogUtil.w(TAG, "delete accout fail："+msg.obj);
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getDeletaAccountCallback(), 10038, msg.obj.toString(), failEvent);
                    break;
            }
        }
    };

    /**
     * Handles only the password registration from register(...). When a register callback is set
     * it gets (1, "Success", body) or (0, "Fail", body). Without one, the result goes to Unity as
     * getFormatJsonStrToUnity(10037, 1 or 0, text, body).
     */
    private Handler mRegisterHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //注册成功
                case 3:
                    if (MCCallbackBean.getInstance().getRegisterCallback() != null) {
                        MCCallbackBean.getInstance().getRegisterCallback().onResult(1, "Success", msg.obj.toString());
                    } else {

                        MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(10037, 1, "Success", msg.obj.toString()));

                    }

                    break;
                //注册失败
                case 4:
                    if (MCCallbackBean.getInstance().getRegisterCallback() != null) {
                        MCCallbackBean.getInstance().getRegisterCallback().onResult(0, "Fail", msg.obj.toString());
                    } else {
                        MCApiFactoryControl.getInstance().sendUnityCallbackResult(MCTextUtil.getFormatJsonStrToUnity(10037, 0, "Fail", msg.obj.toString()));

                    }
                    break;
            }
        }
    };


    /**
     * Lazy creation means the first caller's thread is the one whose Looper the three Handlers
     * use.
     */
    public static MCLoginModel instance() {
        if (loginModel == null) {
            loginModel = new MCLoginModel();
        }

        return loginModel;
    }


    public void login(boolean isNew) {

        // Pending deferred actions are cleared before a new login so that they cannot run against
        // this session.
        MCInitModel.clearFutureActions();


        // With isNew set, a fresh account is always registered and the run is marked as a restart.
        // Otherwise the stored "ykaccount1" is reused, and registration is the fallback when
        // nothing is stored.
        if (isNew) {
            MCZeusService.register(mLoginHandle);
            reStartLogin = true;
        } else {
            String ykaccount = MCPreSharedUtil.getString("ykaccount1");
            if (!MCTextUtil.isEmptyStr(ykaccount)) {
                MCZeusService.login(ykaccount, mLoginHandle);
            } else {
                MCZeusService.register(mLoginHandle);
            }
        }
    }

    /**
     * 开发者登录
     *
     * @param isBind isBind
     */
    public void devLogin(boolean isBind) {

        MCInitModel.clearFutureActions();


        String ykaccount = MCPreSharedUtil.getString("ykaccount1");
        if (!MCTextUtil.isEmptyStr(ykaccount)) {
            MCZeusService.login(ykaccount, mLoginHandle);
        } else {
            // With no stored account, registerBindDevice is used only when isBind is true and
            // MCDeviceUtil.isEmulator is false; every other case falls back to a plain register.
            if (isBind&&!MCDeviceUtil.isEmulator) {
                MCZeusService.registerBindDevice(mLoginHandle);
            } else {
                MCZeusService.register(mLoginHandle);
            }

        }
    }

    public void login(String accout, String password, int accountType) {
        // The reply lands on mLoginHandle, so a password login completes through loginSuccess just
        // like a device login.
        MCZeusService.loginByPass(accout, password, accountType, mLoginHandle);
    }

    public void register(String accout, String password, String name, int accountType) {
        // The reply lands on mRegisterHandle, so a password registration does not log in
        // automatically.
        MCZeusService.registerByPassword(accout, password, name, accountType, mRegisterHandle);
    }


    public void loginThird(final Activity context, final int logintype) {

        // LoginType is written before anything else, because the later result methods stamp
        // replies with it.
        LoginType = logintype;

        MCInitModel.clearFutureActions();


        // Loading is shown before dispatch and is not hidden in this method, including on the
        // default error path.
        Loading.getInstance().show();
        switch (logintype) {

            case 1:
                startFacebook( context, LOGIN);
                break;

            case 2:
                startTwitter(context, LOGIN);
                break;

            case 3:
                startLine(context, LOGIN);
                break;

            case 6:
                startGoogle(context, LOGIN);
                break;

            case 8:
                startQQ(context, LOGIN);
                break;

            case 9:
                startWeChat(context, LOGIN);
                break;

            case 10:
                startSMS(context, LOGIN);
                break;

            case 11:
                startEmail(context, LOGIN);
                break;
            case 12:
                startQuickLogin(context, LOGIN);
                break;

            // Any unlisted code, for example 5, fails at once with PARAM_ERROR and code 10004 on
            // the login callback, after LoginType has already been set to that code.
            default:
                JSONObject json = Common.PARAM_ERROR.jsonWithMsg("The parameter loginType is invalid.");
                SDKEvent sdkEvent = new SDKEvent(EventCode.THIRD_LOGIN, json);
                MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, json.toString(), sdkEvent);
                break;
        }
    }

    public void bindThird(final Activity context, final int logintype) {

        LoginType = logintype;

        MCInitModel.clearFutureActions();


        Loading.getInstance().show();
        switch (logintype) {

            case 1:
                // Each case toggles on its bound flag: with isBindGoogle true, code 6 starts
                // Google with UNBIND, and otherwise with BIND.
                startFacebook(context, MCConstant.isBindFacebook ? UNBIND : BIND);
                break;

            case 2:
                startTwitter(context, MCConstant.isBindTwitter ? UNBIND : BIND);
                break;

            case 3:
                startLine(context, MCConstant.isBindLine ? UNBIND : BIND);
                break;

            case 6:
                startGoogle(context, MCConstant.isBindGoogle ? UNBIND : BIND);
                break;

            case 8:
                startQQ(context, MCConstant.isBindQQ ? UNBIND : BIND);
                break;

            case 9:
                startWeChat(context, MCConstant.isBindWX ? UNBIND : BIND);
                break;

            case 10:
                startSMS(context, MCConstant.isBindMobile ? UNBIND : BIND);
                break;

            case 11:
                startEmail(context, MCConstant.isBindEmail ? UNBIND : BIND);
                break;
            case 12:
                // Quick login reads the same isBindMobile flag as SMS. Both refuse UNBIND, so a
                // bound mobile number makes either code fail with unbindFail.
                startQuickLogin(context, MCConstant.isBindMobile ? UNBIND : BIND);
                break;

            // Unlisted codes fail with PARAM_ERROR and code 10020 on the bind callback.
            default:
                JSONObject json = Common.PARAM_ERROR.jsonWithMsg("The parameter loginType is invalid.");
                SDKEvent sdkEvent = new SDKEvent(EventCode.BIND, json);
                MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, json.toString(), sdkEvent);
                break;
        }
    }

    public void getBindList(final MCCommonCallback bindListCallback) {

        // Success reports code 10006 with the raw data string and no SDKEvent. Failure reports
        // code 10007 with a GET_BIND_LIST event.
        MCZeusService.getBindList(new MCZeusService.HandleCallback() {
            @Override
            public void success(JSONObject data) throws JSONException {

                MCLogUtil.i(TAG, "lookup user's bind third party accout success");
                MCCallbackBean.success(bindListCallback, 10006, data.toString());

            }

            @Override
            public void fail(int code, JSONObject data) throws JSONException {

                MCLogUtil.w(TAG, "lookup user's bind third party accout fail：" + data.toString());
                SDKEvent sdkEvent = new SDKEvent(EventCode.GET_BIND_LIST, data);
                MCCallbackBean.fail(bindListCallback, 10007, data.toString(), sdkEvent);
            }
        });

    }



    private void startFacebook(final Activity context, final int loginIntention) {
        // When the Facebook SDK is not yet initialized, the login is deferred to the init
        // callback. It starts once initialization finishes, holding the Activity until then.
        if (FacebookSdk.isInitialized()) {
            invokeFacebookLogin(context, loginIntention);
        } else {
            MCInitModel.setFacebookInitCallback(new MCInitModel.InitCallback() {
                @Override
                public void onInitialized() {
                    invokeFacebookLogin(context, loginIntention);
                }
            });
        }
    }

    private void invokeFacebookLogin(Activity context, int loginIntention) {
        MCFacebookLoginActivity.login(context, loginIntention);

    }

    /**
     * Twitter, Line and Google follow the same pattern: they launch their activity with the
     * intention under the key "LoginIntention".
     */
    private void startTwitter(Activity context, int loginIntention) {
        Intent it = new Intent(context, MCTwitterLoginActivity.class);
        it.putExtra("LoginIntention", loginIntention);
        context.startActivity(it);
    }

    private void startLine(Activity context, int loginIntention) {
        Intent it = new Intent(context, MCLineLoginActivity.class);
        it.putExtra("LoginIntention", loginIntention);
        context.startActivity(it);
    }

    private void startGoogle(Activity context, int loginIntention) {
        Intent it = new Intent(context, MCGoogleLoginActivity.class);
        it.putExtra("LoginIntention", loginIntention);
        context.startActivity(it);
    }

    private void startQQ(Activity context, int loginIntention) {
        // QQ and WeChat go through LoginFactory with codes 8 and 9, the same numbers as their
        // loginThird cases.
        LoginFactory.create(context, 8).login(loginIntention);
    }

    private void startWeChat(Activity context, int loginIntention) {
        LoginFactory.create(context, 9).login(loginIntention);
    }

    private void wxLogin(final Activity context, boolean isbindWX) {
        if (isbindWX) {
            //当只绑定了一个帐号时
            if (MCConstant.BindCount == 1) {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    MCUnBindWarningTipDialog.Builder builder = new MCUnBindWarningTipDialog.Builder();
                    builder.setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startWeChat(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());
                } else {
                    startWeChat(context, UNBIND);
                }
            } else {
                if (MCConstant.SDK_SHOW_DIALOG) {
                    MCUnBindTipDialog.Builder builder = new MCUnBindTipDialog.Builder();
                    builder.setOKClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startWeChat(context, UNBIND);
                        }
                    }).show(context, context.getFragmentManager());
                } else {
                    startWeChat(context, UNBIND);
                }
            }

        } else {
            startWeChat(context, BIND);
        }
    }

    private void startSMS(Activity context, int loginIntention) {
        // Unbinding is refused at once through unbindFail (code 10022). Otherwise the SMS dialog
        // opens with "type" set to the intention, 0 for login or 1 for bind.
        if (loginIntention == UNBIND) {
            JSONObject failJSON = Common.ZEUS_SERVICE_FAIL.jsonWithMsg("短信登录不支持解绑");
            unbindFail(failJSON);
        } else {
            MCSMSLoginDialog smsLoginDialog = new MCSMSLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", loginIntention);
            smsLoginDialog.setBundle(bundle);
            smsLoginDialog.show(null);
        }
    }

    private void startEmail(Activity context, int loginIntention) {
        // Email also refuses unbinding. The LOGIN and BIND branches open the same dialog and
        // differ only in the "type" bundle value.
        if (loginIntention == UNBIND) {
            JSONObject failJSON = Common.ZEUS_SERVICE_FAIL.jsonWithMsg("邮箱登录不支持解绑");
            unbindFail(failJSON);
        } else if (loginIntention == BIND) {
            MCEmailLoginDialog emailLoginDialog = new MCEmailLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", loginIntention);
            emailLoginDialog.setBundle(bundle);
            emailLoginDialog.show(null);
        } else if (loginIntention == LOGIN) {
            MCEmailLoginDialog emailLoginDialog = new MCEmailLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", loginIntention);
            emailLoginDialog.setBundle(bundle);
            emailLoginDialog.show(null);
        }
    }

    private void startQuickLogin(Activity context, int loginIntention) {
        if (loginIntention == UNBIND) {
            JSONObject failJSON = Common.ZEUS_SERVICE_FAIL.jsonWithMsg("一键登录不支持解绑");
            unbindFail(failJSON);
        } else {
            // Quick login goes through QuickLoginFactory with code 12; unbinding is refused as for
            // SMS and email.
            QuickLoginFactory.create(12, context).login(loginIntention);
        }
    }

    public void reLogin() {
        // The MCFlagControl navigation and login flags are reset before the forced registration,
        // so the login flow starts from a clean state.
        MCFlagControl.flag = true;
        MCFlagControl.isLogin = false;
        MCFlagControl.isStart = false;
        MCFlagControl.isJump = false;
        MCFlagControl.isJump2 = false;
        MCFlagControl.isJumpFromBaseToBase = false;
        // login(true) registers a new account and sets reStartLogin. The third-party type request
        // is sent right after, and its reply is only logged.
        login(true);
        thirdLoginType();
    }

    public static void loginByAccount(String account) {


        // The account is stored even when empty, which makes the next login(false) register
        // instead. The account must be non-null, because isEmpty() is called on it.
        MCPreSharedUtil.setString("ykaccount1", account);
        if (!account.isEmpty())
            MCApiFactoryControl.getInstance().login(MCApiFactoryControl.getInstance().getContext(), MCCallbackBean.getInstance().getLoginCallback());
    }

    /**
     * 登录成功通知
     *
     * @param message 通知内容
     */
    public void loginInfoLog(String message) {
        // Reports success with code 10002 and a null callback, and logs the message.
        MCUserResult mcUserResult = new MCUserResult();
        mcUserResult.setmErrCode(2);
        mcUserResult.setMsg(message);
        MCCallbackBean.success(null, 10002, message);
        MCLogUtil.cbLog("loginInfoLog", 1, "Success", message);
    }

    public void loginSuccess(JSONObject json) {

        try {
            // The reply must contain result.account and result.id as strings. A missing key throws
            // JSONException, which is rethrown as a RuntimeException out of the Handler.
            JSONObject result = json.getJSONObject("result");
            String accountId = result.getString("account");
            String id = result.getString("id");
            MCLogUtil.userId = id;
            MCLogUtil.i(TAG, "loginSuccess|accountId:" + accountId);
            //将欲使用的信息写入
            MCPreSharedUtil.setString("ykaccount1", accountId);
            MCPreSharedUtil.setString("user_id", id);
            MCPreSharedUtil.setString("account", accountId);

            MCCustomerServiceProxy.getInstance().onLogin(id, accountId);
            MCCrashlyticsLogger.setAccount(accountId);
            MCCrashlyticsLogger.setUserID(id);
            MCPersonalCenterModel.getInstance().channelAndGame.setAccount(accountId);
            MCPersonalCenterModel.getInstance().channelAndGame.setUserId(id);
            MCConstant.currentUserId = accountId;
            MCConstant.isLogin = true;
            MCFlagControl.isLogin = true;
            // skip_ad defaults to false when the backend omits it.
            MCConstant.SKIP_AD = result.optBoolean("skip_ad", false);
            MCZeusLogger.getInstance().login(id);
            // State is fully stored before this call fires the login callback, so listeners see
            // the user as logged in. MCRobustModel starts only after the callback.
            smallAccountLoginSuccess(json);
            MCRobustModel.getInstance().start();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public void bindSuccess(JSONObject json) {

        try {
            // The caller's JSONObject is changed in place. Bind results use status 1 and unbind
            // results status 2, and both carry the current LoginType as "type".
            json.put("type", LoginType);
            json.put("status", 1);
            SDKEvent sdkEvent = new SDKEvent(EventCode.BIND, json);
            MCLogUtil.cbLog("bind", 1, "Success", json.toString());
            // Bind codes are 10019 for success and 10020 for failure, cancel and repeat. Unbind
            // codes are 10021 for success and 10022 for failure and cancel.
            MCCallbackBean.success(MCCallbackBean.getInstance().getBindAccountCallback(), 10019, MCStringUtil.convertToJsonData(json), sdkEvent);

        } catch (JSONException e) {
            // If a put throws, the exception is only printed and the callback is never invoked.
            e.printStackTrace();
        }

    }

    public void unbindSuccess(JSONObject json) {

        try {
            json.put("type", LoginType);
            json.put("status", 2);
            SDKEvent sdkEvent = new SDKEvent(EventCode.BIND, json);
            MCLogUtil.cbLog("unbind", 1, "Success", json.toString());
            MCCallbackBean.success(MCCallbackBean.getInstance().getBindAccountCallback(), 10021, MCStringUtil.convertToJsonData(json), sdkEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void loginFail(JSONObject json) {
        try {
            json.put("status", 0);
            json.put("third", LoginType);
            json.put("type", LoginType);
            // The event is LOGIN when LoginType is 0, so a failed device login after a third-party
            // attempt (LoginType still non-zero) is tracked as THIRD_LOGIN.
            SDKEvent sdkEvent = new SDKEvent(LoginType == 0 ? EventCode.LOGIN : EventCode.THIRD_LOGIN, json);
            MCLogUtil.cbLog("login", 0, "Fail", json.toString());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, MCStringUtil.convertToJsonData(json), sdkEvent);

            // The login callback is cleared after a failure so that a late reply cannot fire it
            // twice. loginCancel leaves it set.
            MCCallbackBean.getInstance().setLoginCallback(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void bindFail(JSONObject json) {
        try {
            json.put("type", LoginType);
            json.put("status", 1);
            MCLogUtil.cbLog("bind", 0, "Fail", json.toString());
            SDKEvent sdkEvent = new SDKEvent(EventCode.BIND, json);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, MCStringUtil.convertToJsonData(json), sdkEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unbindFail(JSONObject json) {
        try {
            json.put("type", LoginType);
            json.put("status", 2);
            MCLogUtil.cbLog("unbind", 0, "Fail", json.toString());
            SDKEvent sdkEvent = new SDKEvent(EventCode.BIND, json);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10022, MCStringUtil.convertToJsonData(json), sdkEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void loginCancel(JSONObject json) {
        try {
            json.put("status", 0);
            json.put("third", LoginType);
            json.put("type", LoginType);
            MCLogUtil.cbLog("login", 2, "Cancel", json.toString());
            SDKEvent sdkEvent = new SDKEvent(LoginType == 0 ? EventCode.LOGIN : EventCode.THIRD_LOGIN, json);
            // Cancel uses code 10005, separate from 10004 for failure.
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 10005, MCStringUtil.convertToJsonData(json), sdkEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindCancel(JSONObject json) {
        try {
            json.put("type", LoginType);
            json.put("status", 1);
            SDKEvent sdkEvent = new SDKEvent(EventCode.BIND, json);
            MCLogUtil.cbLog("bind", 2, "Cancel", json.toString());
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, MCStringUtil.convertToJsonData(json), sdkEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void unbindCancel(JSONObject json) {
        try {
            json.put("type", LoginType);
            json.put("status", 2);
            SDKEvent sdkEvent = new SDKEvent(EventCode.BIND, json);
            MCLogUtil.cbLog("unbind", 2, "Cancel", json.toString());
            MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 10022, MCStringUtil.convertToJsonData(json), sdkEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void bindRepeat(JSONObject json) {
        try {
            json.put("type", LoginType);
            json.put("status", 1);
            SDKEvent sdkEvent = new SDKEvent(EventCode.BIND, json);
            // A repeated bind is reported through the failure path with code 10020; the JSON
            // itself is passed as the log message.
            MCLogUtil.cbLog("bind-repeat", 0, json.toString(), json.toString());
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, MCStringUtil.convertToJsonData(json), sdkEvent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void registerSuccess(JSONObject json) {

        MCApiFactoryControl.getInstance().getContext();


        try {
            JSONObject result = json.getJSONObject("result");
            String accountId = result.getString("account");
            // The id is read only so that a reply without it throws and goes to the
            // DATA_PARSE_ERROR branch; its value is discarded.
            result.getString("id");

            MCLogUtil.i(TAG, "loginSuccess|accountId:" + accountId);
            //将欲使用的信息写入
            MCPreSharedUtil.setString("ykaccount1", accountId);

            SDKEvent event = new SDKEvent(EventCode.REGISTER);
            event.setZeusResult(json.toString());
            MCZeusLogger.getInstance().eventTrack(event);
            // login(false) reads back the "ykaccount1" just stored, so the new account logs in
            // right after registration.
            login(false);
        } catch (JSONException e) {
            //登录失败回调
            loginFail(Common.DATA_PARSE_ERROR.jsonWithMsg(e.getMessage()));
        }

    }

    /**
     * 登录成功后的处理：关闭登录界面、记录实名状态并回调
     *
     * @param json
     */
    public void smallAccountLoginSuccess(JSONObject json) {
        // Open login and personal-info screens are closed before the success callback, so the game
        // regains the foreground.
        if (MCTransparencyActivity.instance != null) {
            MCTransparencyActivity.instance.closeActivity();
        }
        if (MCPersonalInfoActivity.instance != null) {
            MCPersonalInfoActivity.instance.finish();
        }
        MCPersonalCenterModel.getInstance().closeLoginActivity();

        // Status is always 0 on success. reStart is 1 only after a forced registration from
        // login(true).
        int status = 0;
        int reStart = 0;
        if (reStartLogin) {
            reStart = 1;
        }
        try {
            json.put("reStartLogin", reStart);
            json.put("status", status);

            JSONObject result = (JSONObject) json.get("result");
            boolean adult = false;
            if (result.has("adult")) {
                adult = result.getBoolean("adult");
            }
            boolean realNameAuth = false;
            if (result.has("is_real_name_authentication")) {
                realNameAuth = result.getBoolean("is_real_name_authentication");
            }
            // The "realname" preference is "Adult" when authenticated and adult, and "Child" when
            // authenticated but adult is false or missing. It is empty when not authenticated,
            // whatever adult says. Example: is_real_name_authentication true with no adult key
            // gives "Child".
            if (realNameAuth) {
                if (adult) {
                    MCPreSharedUtil.setString("realname", "Adult");
                } else {
                    MCPreSharedUtil.setString("realname", "Child");
                }
            } else {
                MCPreSharedUtil.setString("realname", "");
            }

            // This log is written before "logintype" is added, so the logged JSON lacks that key
            // while the callback data has it.
            MCLogUtil.cbLog("login", 1, "Success", json.toString());
            json.put("logintype", LoginType);

            SDKEvent sdkEvent = new SDKEvent(LoginType == 0 ? EventCode.LOGIN : EventCode.THIRD_LOGIN);
            sdkEvent.setZeusResult(json.toString());


            MCCallbackBean.success(MCCallbackBean.getInstance().getLoginCallback(), 10003, MCStringUtil.convertToJsonData(json), sdkEvent);

            MCApiFactoryControl.getInstance().getPushToken();

            // The login callback is cleared once it has fired and the push token request has
            // started, so each stored callback gets at most one success.
            MCCallbackBean.getInstance().setLoginCallback(null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void logout() {
        // Among the stored keys, only "ykaccount1" is cleared, so the next login(false) registers
        // a new account. "user_id" and "account" keep their values.
        MCPreSharedUtil.setString("ykaccount1", "");
        MCPersonalCenterModel.getInstance().clearFlags();
        MCPersonalCenterModel.getInstance().channelAndGame.setAccount("");
        MCPersonalCenterModel.getInstance().channelAndGame.setUserId("");
        MCConstant.currentUserId = "";
    }


    private void dissmissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void thirdLoginType() {
        // The reply arrives on logintypeHandle as 83 or 84 and is only logged at warning level.
        MCZeusService.thirdType(logintypeHandle);
    }

    private Handler logintypeHandle = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {

                case 83:

                    MCLogUtil.w(TAG, "THIRD_LOGIN_TYPE_SUCCESS:" + msg.obj);
                    break;

                case 84:

                    MCLogUtil.w(TAG, "THIRD_LOGIN_TYPE_FAIL:" + msg.obj);
                    break;


            }
        }
    };

    public void deleteAccount() {
        // The reply arrives on mLoginHandle as 322 or 323 and is reported to the delete-account
        // callback with code 10038.
        MCZeusService.deleteAccount(mLoginHandle);

    }
}
