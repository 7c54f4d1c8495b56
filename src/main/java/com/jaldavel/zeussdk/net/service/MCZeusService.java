package com.jaldavel.zeussdk.net.service;

import android.os.Handler;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jaldavel.authentication.AuthenticationSDK;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelAndGameinfoBean;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.bean.MCPayGooglePayBean;
import com.jaldavel.zeussdk.bean.Role;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConfig;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Bind;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Init;
import com.jaldavel.zeussdk.common.StatusCode.Login;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.net.NetUtil;
import com.jaldavel.zeussdk.net.TranslationNetUtil;
import com.jaldavel.zeussdk.net.bean.MCHttpEntity;
import com.jaldavel.zeussdk.net.service.dto.BaseDto;
import com.jaldavel.zeussdk.net.service.dto.RobustInfoDto;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.trace.MCTraceEvent;
import com.jaldavel.zeussdk.trace.MCTrackQueue;
import com.jaldavel.zeussdk.utils.MCDeviceUtil;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCErrorCodeUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCSignatureUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCThirdPartyUtil;
import com.jaldavel.zeussdk.view.MCLoginThirdDialog;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCZeusService {

    /**
     * Receives the raw response JSON. When handleResult drives it, a JSONException thrown from
     * success is caught there and turned into a call to fail with -1. A JSONException thrown from
     * fail is caught the same way, so fail can run a second time with -1 and a ZEUS_SDK_FAIL
     * object.
     */
    public interface HandleCallback {

        /**
         * Called only when error_no is 0; the object is the whole response envelope, so the
         * payload usually sits under its "result" key.
         */
        void success(JSONObject jsonObject) throws JSONException;

        /**
         * error_no is the backend's non-zero value, or -1 when the body could not be parsed;
         * handleResult has already added "code" and "net_name" to the object before this runs.
         */
        void fail(int error_no, JSONObject jsonObject) throws JSONException;
    }
    /**
     * 返回解析后数据的回调
     */
    public interface ApiCallback<T> {
        /**
         * Gets the already parsed payload; getRobustConfigInfo passes the result field of the
         * Gson-decoded RobustInfoDto here.
         */
        void onSuccess(T t);

        /**
         * error_no is either a BaseDto.Error code for local network or parse failures or the
         * backend's own error_no, paired with the matching message.
         */
        void onFail(int error_no, String msg);
    }

    /**
     * 游戏信息校验
     */
    public static void gameInfo(final Handler handler) {

        // Checks the game configuration with the backend; on success the "result" value is sent to
        // the handler as message 5, on failure message 6 or 10015.
        final String url = MCConfig.getInstance().getGameInfoUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        String lang = String.valueOf(MCConstant.languageCode);
        MCSignatureUtil.getInstance();
        // The APK signing signature of the current context goes out as "package_sign", so the
        // server sees which signed build is calling.
        String sign = MCSignatureUtil.getSign(MCApiFactoryControl.getInstance().getContext());

        httpEntity.setUrl(url);
        httpEntity.add("appid", appid).add("lang", lang);
        httpEntity.add("package_sign", sign);
        httpEntity.setHandler(handler);
        // 6 is the same code used for a failed response below.
        httpEntity.setCallBackCode(6);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is only written to the log callback, with the localized
                // network-error string and the exception text.
                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_Public_Net_Error), url, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp lets a response body be read only once, so the text is kept in a local
                // and everything below works from that string.
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // Only the "result" value is forwarded, not the whole envelope; if
                        // "result" is missing, get throws, handleResult turns that into fail(-1,
                        // ...) and the handler receives message 6.
                        NetUtil.noticeResult(5, jsonObject.get("result"), handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        // Error 10015 is re-tagged as GAME_SERVER_CLOSED and sent as message
                        // 10015; for example error_no 10015 leaves code set to
                        // GAME_SERVER_CLOSED.code with net_name taken from the URL, while any
                        // other error keeps ZEUS_SERVICE_FAIL and goes out as 6.
                        if (error_no == 10015) {
                            jsonObject.put("code", Init.GAME_SERVER_CLOSED.code).put("net_name", NetUtil.splitUrl(url));
                            NetUtil.noticeResult(10015, jsonObject, handler);
                        } else {
                            NetUtil.noticeResult(6, jsonObject, handler);
                        }
                    }
                });
            }
        });

    }

    /**
     * 账号登录
     *
     * @param username 用户名
     * @param password 密码
     * @param handler  回调处理
     */
    public static void loginByPass(final String username, String password, int type, final Handler handler) {

        // Logs in with email or phone and password; success is message 1, every failure message 2.
        final String url = MCConfig.getInstance().getPlatformUserLoginUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        if (paramInvalid(handler, 2, username, password)) return;
        httpEntity.setUrl(url);
        // Both "email" and "phone" are first added as empty strings, then the key chosen by type
        // is added again with the username: type 2 picks email, any other value picks phone. How
        // the repeated key is finally sent depends on MCHttpEntity.add.
        httpEntity
                .add("email", "")
                .add("phone", "")
                .add(type == 2 ? "email" : "phone", username)
                .add("account", "")
                .add("password", password)
                .add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(2);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // A success is tagged SUCCESS with yk_login true before it is passed on.
                        jsonObject.put("code", Common.SUCCESS.code);
                        jsonObject.put("yk_login", true);
                        // Clears isBindListRefresh, which getBindList sets to true, so after this
                        // login the flag no longer reports a bind list fetched earlier.
                        MCConstant.isBindListRefresh = false;
                        NetUtil.noticeResult(1, jsonObject, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        // Only 1008 and 1009 get a login-specific code plus the backend code under
                        // "backend_code"; e.g. 1008 becomes ACCOUNT_BEEN_BENNED, while any other
                        // error keeps ZEUS_SERVICE_FAIL set in handleResult. All cases end as
                        // message 2.
                        if (error_no == 1008) {
                            jsonObject.put("code", Login.ACCOUNT_BEEN_BENNED.code);
                            jsonObject.put("backend_code", error_no);
                        } else if (error_no == 1009) {
                            jsonObject.put("code", Login.RESTRICTED_BY_IP_REGION_OPERATOR.code);
                            jsonObject.put("backend_code", error_no);
                        }
                        NetUtil.noticeResult(2, jsonObject, handler);
                    }
                });
            }
        });

    }

    /**
     * 注册
     *
     * @param type
     * @param handler 回调处理
     */
    public static void registerByPassword(String account, final String password, String name, int type, final Handler handler) {
        // Registers by email or phone; success sends the parsed response as message 3, failure
        // message 4.
        final String url = MCConfig.getInstance().getPlatformUserRegisterUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        if (paramInvalid(handler, 4, account, password, name)) return;
        httpEntity.setUrl(url);
        // As in loginByPass, empty email and phone come first and the key picked by type (2 for
        // email, else phone) is added last with the account.
        httpEntity
                .add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("email", "")
                .add("phone", "")
                .add("password", password)
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()))
                .add("force_renew", "true")
                .add(type == 2 ? "email" : "phone", account);
        // name must not be null, because isEmpty is called on it; an empty name simply leaves the
        // "name" field out.
        if (!name.isEmpty()) {
            httpEntity.add("name", name);
        }
        httpEntity.setCallBackCode(4);
        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // This response is parsed here instead of in handleResult, so the log callback is
                // not called and the error object is built by this method.
                try {
                    JSONObject jo = new JSONObject(result);
                    // getInt throws when error_no is missing or not numeric, which lands in the
                    // JSONException branch and sends DATA_PARSE_ERROR as message 4.
                    int errorNo = jo.getInt("error_no");
                    if (errorNo == 0) {
                        NetUtil.noticeResult(3, jo, handler);
                    } else {
                        // 注册失败
                        String message = !TextUtils.isEmpty(jo.optString("message")) ?
                                jo.optString("message") : MCErrorCodeUtil.getErrorMsg(errorNo);
                        // The failure object carries ZEUS_SERVICE_FAIL as code plus the backend
                        // number and message, so callers can tell a backend refusal from a local
                        // parse error.
                        jo.put("code", Common.ZEUS_SERVICE_FAIL.code);
                        jo.put("backend_code", errorNo);
                        jo.put("backend_message", message);
                        NetUtil.noticeResult(4, jo, handler);
                    }
                } catch (JSONException e) {
                    NetUtil.noticeResult(4, Common.DATA_PARSE_ERROR.jsonWithMsg(e.getMessage()), handler);
                    e.printStackTrace();
                } catch (Exception e) {
                    // Anything other than a JSON error, such as a runtime exception while building
                    // the result, is reported as ZEUS_SDK_FAIL, still with message 4.
                    NetUtil.noticeResult(4, Common.ZEUS_SDK_FAIL.jsonWithMsg(e.getMessage()), handler);
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 登录绑定
     *
     * @param handler 回调handler
     */
    public static void login(String account, final Handler handler) {

        // A trace event is queued before any validation or request, so every call is recorded even
        // if it goes no further.
        MCTrackQueue.pushEvent(new MCTraceEvent("MCZeusService", "login"));

        // Logs in with an account identifier only (no password); success is message 1 and most
        // failures message 2.
        final String url = MCConfig.getInstance().getPlatformUserLoginUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();

        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();

        if (paramInvalid(handler, 2, account)) return;

        httpEntity.setUrl(url);
        // Unlike loginByPass, no email, phone or password fields are sent, only appid, account,
        // language and device ID.
        httpEntity
                .add("appid", appid)
                .add("account", account)
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(2);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String resp = response.body().string();

                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // Same success handling as loginByPass: SUCCESS code, yk_login true and
                        // the bind-list refresh flag cleared.
                        jsonObject.put("code", Common.SUCCESS.code);
                        jsonObject.put("yk_login", true);
                        MCConstant.isBindListRefresh = false;
                        NetUtil.noticeResult(1, jsonObject, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {

                        // For error 1006 the raw response is tracked as LOGIN_FAIL_BY_SERVICE, the
                        // current session is logged out and a fresh SDK login starts with the
                        // stored login callback; the method then returns, so the handler gets no
                        // message for this attempt.
                        if (error_no == 1006) {
                            // 登出后重新发起登录
                            MCZeusLogger.getInstance().eventTrack(new SDKEvent(EventCode.LOGIN, Login.LOGIN_FAIL_BY_SERVICE.jsonWithMsg(resp)));
                            MCLoginModel.instance().logout();
                            ZeusSDK.getInstance().login(MCCallbackBean.getInstance().getLoginCallback());
                            return;
                        } else if (error_no == 1008) {
                            // 1008 and 1009 are mapped as in loginByPass; every other non-zero
                            // error, and -1 for a parse failure, reaches the handler unchanged as
                            // message 2.
                            jsonObject.put("code", Login.ACCOUNT_BEEN_BENNED.code);
                            jsonObject.put("backend_code", error_no);
                        } else if (error_no == 1009) {
                            jsonObject.put("code", Login.RESTRICTED_BY_IP_REGION_OPERATOR.code);
                            jsonObject.put("backend_code", error_no);
                        }
                        NetUtil.noticeResult(2, jsonObject, handler);
                    }
                });
            }
        });
    }

    /**
     * Registers with device data only, without account or password, using force_renew "true";
     * success is tagged SUCCESS with yk_login true and sent as message 3, failure as 4.
     */
    public static void register(final Handler handler) {

        final String url = MCConfig.getInstance().getPlatformUserRegisterUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity
                .add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()))
                .add("force_renew", "true");
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(4);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        jsonObject.put("code", Common.SUCCESS.code);
                        jsonObject.put("yk_login", true);
                        NetUtil.noticeResult(3, jsonObject, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(4, jsonObject, handler);
                    }
                });
            }
        });
    }

    /**
     * Sends the same fields and uses the same result codes as register; the only difference is
     * force_renew "false".
     */
    public static void registerBindDevice(final Handler handler) {
        final String url = MCConfig.getInstance().getPlatformUserRegisterUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity
                .add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()))
                .add("force_renew", "false");
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(4);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        jsonObject.put("code", Common.SUCCESS.code);
                        jsonObject.put("yk_login", true);
                        NetUtil.noticeResult(3, jsonObject, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(4, jsonObject, handler);
                    }
                });
            }
        });
    }

    /**
     * 注销账户
     *
     * @param handler
     */
    public static void deleteAccount(final Handler handler) {
        // Deletes the account held by MCPersonalCenterModel; success is message 322, failure 323.
        final String url = MCConfig.getInstance().getDeleteAccountUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        String appId = MCChannelGameInfoBean.getInstance().getGameAppId();
        String account = MCPersonalCenterModel.getInstance().getAccount();
        // Both appId and account must be non-empty; otherwise a PARAM_ERROR object with error_no
        // 2003 is sent at once as message 323 and no request is made.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(account)) {
            JSONObject jsonObject = Common.PARAM_ERROR.jsonWithMsg("AppId or account is empty!");
            try {
                jsonObject.put("error_no", 2003);
                jsonObject.put("message", "System error, Params is empty!");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            NetUtil.noticeResult(323, jsonObject, handler);
            return;
        }
        httpEntity.setUrl(url);
        httpEntity
                .add("appid", appId)
                .add("account", account);
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(323);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // The raw body is parsed again into a new object, so the handler receives
                        // the same content as jsonObject but in a separate instance.
                        JSONObject jo = new JSONObject(resp);
                        NetUtil.noticeResult(322, jo, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(323, jsonObject, handler);
                    }
                });
            }
        });
    }

    /**
     * 获取第三方绑定列表
     *
     * @param callback 回调函数
     */
    public static void getBindList(final HandleCallback callback) {

        // Fetches which third-party accounts are linked to the current user and records the answer
        // in MCConstant before handing it to callback.
        final String url = MCConfig.getInstance().getBindList();
        MCHttpEntity httpEntity = new MCHttpEntity();
        String appId = MCChannelGameInfoBean.getInstance().getGameAppId();
        String userId = MCPersonalCenterModel.getInstance().getUserId();
        // When appId or userId is empty, callback.fail runs synchronously on the calling thread
        // with PARAM_ERROR.code, and nothing is posted.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(userId)) {
            JSONObject jsonObject = Common.PARAM_ERROR.jsonWithMsg("userId or AppId is null.");
            try {
                jsonObject.put("error_no", 2003);
                jsonObject.put("message", "System error, Params is empty!");
                callback.fail(Common.PARAM_ERROR.code, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }
        httpEntity.setUrl(url);
        httpEntity.add("appid", appId)
                .add("user_id", userId);
        httpEntity.setCallback(callback);
        httpEntity.setCallBackCode(128);
        NetUtil.post(httpEntity, new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();

                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        jsonObject.put("code", Common.SUCCESS.code);
                        JSONArray jsonArray = new JSONArray();
                        // Every flag is cleared first so a channel that was bound in an earlier
                        // response but is absent now reads false.
                        MCConstant.isBindFacebook = false;
                        MCConstant.isBindGoogle = false;
                        MCConstant.isBindTwitter = false;
                        MCConstant.isBindLine = false;
                        MCConstant.isBindMobile = false;
                        MCConstant.isBindEmail = false;
                        MCConstant.isBindQQ = false;
                        MCConstant.isBindWX = false;

                        if (jsonObject.has("result")) {
                            // optString turns the result into text whether the server sent an
                            // object or a JSON string, and the text is parsed again; a non-JSON
                            // value throws and handleResult sends callback.fail(-1, ...).
                            JSONObject result = new JSONObject(jsonObject.optString("result"));
                            // Only the presence of each key counts, not its value:
                            // {"is_fb_bind":0} still marks Facebook as bound.
                            if (result.has("is_fb_bind")) {
                                MCConstant.isBindFacebook = true;
                                jsonArray.put(LoginType.facebook.value);
                            }
                            if (result.has("is_gi_bind")) {
                                MCConstant.isBindGoogle = true;
                                jsonArray.put(LoginType.google.value);
                            }
                            if (result.has("is_tw_bind")) {
                                MCConstant.isBindTwitter = true;
                                jsonArray.put(LoginType.twitter.value);
                            }
                            if (result.has("is_line_bind")) {
                                MCConstant.isBindLine = true;
                                jsonArray.put(LoginType.line.value);
                            }
                            if (result.has("is_mobile_bind")) {
                                MCConstant.isBindMobile = true;
                                jsonArray.put(LoginType.sms.value);
                            }
                            if (result.has("is_email_bind")) {
                                MCConstant.isBindEmail = true;
                                jsonArray.put(LoginType.email.value);
                            }
                            if (result.has("is_qq_bind")) {
                                MCConstant.isBindQQ = true;
                                jsonArray.put(LoginType.qq.value);
                            }
                            if (result.has("is_wechat_bind")) {
                                MCConstant.isBindWX = true;
                                jsonArray.put(LoginType.wx.value);
                            }
                            // bindList lists the LoginType values in a fixed order (facebook,
                            // google, twitter, line, sms, email, qq, wx), and BindCount is its
                            // length; e.g. a result with is_fb_bind and is_email_bind gives two
                            // entries and BindCount 2.
                            jsonObject.put("bindList", jsonArray);
                            MCConstant.isBindListRefresh = true;
                            MCConstant.BindCount = jsonArray.length();
                            callback.success(jsonObject);
                        } else {
                            // Without "result" every flag stays false, BindCount is 0, no
                            // "bindList" key is added and isBindListRefresh is left as it was.
                            MCConstant.BindCount = 0;
                            callback.success(jsonObject);
                        }
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        callback.fail(error_no, jsonObject);
                    }
                });

            }
        });

    }

    /**
     * 支付下单
     *
     * @param zeusOrder
     * @param handler
     */
    public static void getZeusOrder(String zeusOrder, final Handler handler) {

        // The zeusOrder argument is the request URL itself, not an order ID.
        final String url = zeusOrder;
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        // Every order field comes from the order currently held by MCPayModel, so that order must
        // be filled before this call; the price is sent through getPriceFen.
        httpEntity
                .add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("product_id", MCPayModel.Instance().order().getProductID())
                .add("price", MCPayModel.Instance().order().getPriceFen())
                .add("extend", MCPayModel.Instance().order().getExtendInfo())
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("server_id", MCPayModel.Instance().order().getServerId())
                .add("server_name", MCPayModel.Instance().order().getServerName())
                .add("role_id", MCPayModel.Instance().order().getRoleId())
                .add("role_name", MCPayModel.Instance().order().getRoleName())
                .add("vip", MCPayModel.Instance().order().getRoleVIP())
                .add("level", MCPayModel.Instance().order().getRoleLevel())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("pay_notify_url", MCPayModel.Instance().order().getPayNotifyUrl())
                .add("product_name", MCPayModel.Instance().order().getProductName());
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(146);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // optString yields "" when "result" is absent, so message 145 always
                        // carries a String order ID, possibly empty.
                        String orderId = jsonObject.optString("result");
                        NetUtil.noticeResult(145, orderId, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(146, jsonObject, handler);
                    }
                });
            }
        });
    }

    /**
     * 支付验证
     *
     * @param googleData
     * @param orderid
     * @param handler
     */
    public static void verifyZeusOrder(Map<String, String> googleData, String orderid, final Handler handler) {
        // The orderid argument is used as the request URL.
        final String url = orderid;
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        // Each key of googleData becomes its own form field after appid, in the map's iteration
        // order; a key named "appid" would add that field a second time.
        Set<String> keys = googleData.keySet();
        for (String key : keys) {
            httpEntity.add(key, googleData.get(key));
        }
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(148);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // Success forwards only the response's "message" text, or "" when it is
                        // absent, as message 147.
                        NetUtil.noticeResult(147, jsonObject.optString("message"), handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(148, jsonObject, handler);
                    }
                });

            }
        });
    }

    /**
     * 发送手机验证码
     *
     * @param handler
     */
    public static void sendSMS(String mobile, final Handler handler) {

        // Asks the backend to send a verification code to a mobile number for the current user;
        // success sends the number echoed by the server as message 137.
        final String url = MCConfig.getInstance().getMobileSendUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile", mobile);
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(144);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure goes to the handler as message 144 with a readable string;
                // e.g. an exception message "timeout" becomes the network-error text followed by "
                // \nerror: timeout".
                NetUtil.noticeResult(144
                        , netError(e.getLocalizedMessage())
                        , handler);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // The result must be JSON text holding "mobile"; if either is missing, the
                        // exception leads handleResult to call fail with -1, which sends message
                        // 144.
                        JSONObject jo = new JSONObject(jsonObject.getString("result"));
                        NetUtil.noticeResult(137, jo.getString("mobile"), handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(144, jsonObject, handler);
                    }
                });

            }
        });
    }

    /**
     * 绑定第三方
     *
     * @param type  第三方type
     * @param token 用户口令
     */
    public static void thirdBind(final int type, final String token, String unionId, String secret_token, final Handler handler) {

        // Links a third-party account to the current user; success is message 260, failure 261, or
        // 262 when the bind limit is reached.
        final String url = MCConfig.getInstance().getPlatformUserBindUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("type", "" + type)
                .add("union_id", unionId)

                .add("token", token)
                .add("secret_token", type == LoginType.twitter.value ? secret_token : "");

        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(261);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // The handler is told about success before the token and avatar are
                        // cached, so code reacting to message 260 may run before that cache is
                        // updated.
                        NetUtil.noticeResult(260, "", handler);
                        MCThirdPartyUtil.cacheAvatarToken(token);
                        MCThirdPartyUtil.saveAvatar(type);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        if (error_no == 10003) {
                            // For 10003 the backend object is replaced by a new
                            // ACCOUNTS_REACHED_LIMIT object, so backend_code, message and net_name
                            // from the response are not passed on.
                            jsonObject = Bind.ACCOUNTS_REACHED_LIMIT.jsonWithMsg("The number of bindings has reached the upper limit.");
                            NetUtil.noticeResult(262, jsonObject, handler);
                        } else {
                            NetUtil.noticeResult(261, jsonObject, handler);
                        }

                    }
                });

            }
        });

    }

    /**
     * 第三方登录
     *
     * @param loginType 第三方type
     * @param token     用户口令
     */
    public static void thirdLogin(final int loginType, final String token, String unionId, String secret_token, final Handler handler) {

        // Signs in through a third-party token; the answer either opens an account picker dialog
        // or starts the SDK login for the returned account.
        final String url = MCConfig.getInstance().getPlatformUserThirdLoginUrl_v2();

        // Message 7 with an empty payload goes out before the request is even built, so the
        // handler hears about the attempt before any network work.
        NetUtil.noticeResult(7, "", handler);
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("mobile_info", ZeusSDK.getInstance().getDeviceInfo(MCApiFactoryControl.getInstance().getContext()))
                .add("type", loginType + "")
                .add("union_id", unionId)

                .add("token", token)
                .add("secret_token", loginType == LoginType.twitter.value ? secret_token : "");

        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(259);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // An array result is handed, together with loginType and token, to
                        // MCLoginThirdDialog as the "list" string inside the response object; this
                        // branch sends no message to the handler.
                        if (jsonObject.get("result") instanceof JSONArray) {
                            jsonObject.put("code", Common.SUCCESS.code);
                            jsonObject.put("yk_login", false);
                            jsonObject.put("list", ((JSONArray) jsonObject.get("result")).toString());
                            jsonObject.put("loginType", loginType);
                            jsonObject.put("token", token);
                            MCDialogUtil.show(MCLoginThirdDialog.getInstance(handler, jsonObject), MCApiFactoryControl.getInstance().getContext(), "MCLoginThirdDialog");
                        } else {
                            // Otherwise the result must be an object with "account"; a missing key
                            // throws and the handler receives message 259 through handleResult.
                            JSONObject jo = jsonObject.getJSONObject("result");
                            String ykAccountId = jo.getString("account");
                            // The account is written to "ykaccount1" even when it is empty, which
                            // realName, payLimit and getRemainingTime later read; SDK login starts
                            // only for a non-empty account.
                            MCPreSharedUtil.setString("ykaccount1", ykAccountId);
                            if (!ykAccountId.isEmpty()) {
                                MCApiFactoryControl.getInstance().login(
                                        MCApiFactoryControl.getInstance().getContext()
                                        , MCCallbackBean.getInstance().getLoginCallback());
                            }
                            // 登录成功的，缓存当前用户的第三方token
                            MCThirdPartyUtil.saveAvatar(loginType);
                            MCThirdPartyUtil.cacheAvatarToken(token);
                        }
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(259, jsonObject, handler);
                    }
                });

            }
        });

    }

    /**
     * 获取第三方登录CHANNEL
     *
     * @param handler
     */
    public static void thirdType(final Handler handler) {

        // Fetches which login channels the game allows and stores the answer in MCConstant flags
        // and IDs; the result text is sent as message 83, failures as 84.
        final String url = MCConfig.getInstance().getThirdLoginTypeUrl();

        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId());

        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(84);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        JSONObject jo = new JSONObject(jsonObject.optString("result"));
                        // HaveRequested records that an answer arrived; each channel flag is true
                        // only when its key is present, whatever its value.
                        MCConstant.HaveRequested = true;
                        MCConstant.haveFacebook = jo.has("is_fb_login");
                        MCConstant.haveGoogle = jo.has("is_gi_login");
                        MCConstant.haveTwitter = jo.has("is_tw_login");
                        MCConstant.haveLine = jo.has("is_line_login");
                        MCConstant.haveMobile = jo.has("is_mobile_login");
                        MCConstant.haveEmail = jo.has("is_email_login");
                        MCConstant.haveQQ = jo.has("is_qq_login");
                        // On an emulator haveQuickLogin is not assigned at all, so it keeps
                        // whatever value it had before.
                        if (MCDeviceUtil.isEmulator) {
                            MCLogUtil.e("thirdType", "Emulator dont support quick_login.");
                        } else {
                            MCConstant.haveQuickLogin = jo.has("is_numberverify_login");
                        }
                        MCConstant.haveWX = jo.has("is_wechat_login");
                        // The LINE app ID and Google client ID are only overwritten when the
                        // response includes them, otherwise the earlier values remain.
                        if (jo.has("line_appid")) {
                            MCConstant.LINEAPPID = jo.getString("line_appid");
                        }
                        if (jo.has("google_client_id")) {
                            MCConstant.GOOGLE_CLIENT_ID = jo.getString("google_client_id");
                        }
                        // The handler receives the result as a String; getString throws if
                        // "result" is missing, which becomes message 84.
                        NetUtil.noticeResult(83, jsonObject.getString("result"), handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(84, jsonObject, handler);
                    }
                });

            }
        });

    }

    /**
     * 翻译
     *
     * @param handler
     */
    public static void translation(String target, String content, final Handler handler) {
        // Sends text to the translation endpoint with signed headers; the raw response body is
        // always sent back as message 273.
        final String url = MCConfig.getInstance().getTranslation();

        // The first ten digits of the millisecond clock give seconds; e.g. 1234567890123 becomes
        // "1234567890". This only holds while the millisecond value has 13 digits.
        String timestamp = ("" + System.currentTimeMillis()).subSequence(0, 10).toString();

        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        // The signature is computed from the same timestamp, target and content that are sent, so
        // the three values must not change between signing and sending.
        httpEntity.addHeader("Signature", TranslationNetUtil.getSignature(timestamp, target, content));
        httpEntity.addHeader("Date", timestamp);
        httpEntity.addHeader("timestamp", timestamp);

        JSONObject temp = new JSONObject();
        try {
            temp.put("app_id", "test");
            temp.put("user_id", MCPersonalCenterModel.getInstance().getUserId());
            temp.put("target", target);
            temp.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This request sends a JSON string through setParamForm instead of form fields added with
        // add.
        httpEntity.setParamForm(temp.toString());
        httpEntity.setHandler(handler);

        httpEntity.setCallBackCode(274);
        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // No error_no check is made here, so any body, including an error reply, is passed
                // on as message 273 and then logged.
                NetUtil.noticeResult(273, result, handler);
                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_translation_request), url, result);
            }
        });
    }

    /**
     * 角色信息上报
     *
     * @param role    上报内容
     * @param handler
     */
    public static void uploadRole(Role role, final Handler handler) {

        // Reports the current game role for the signed-in user; success sends the response as
        // message 102, failure 103.
        final String url = MCConfig.getInstance().getUploadRoleUrl(); // 上传游戏角色数据
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        // All role data comes from the Role argument, which must not be null.
        httpEntity
                .add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("server_id", role.getServerId())
                .add("server_name", role.getServerName())
                .add("role_id", role.getRoleId())
                .add("role_name", role.getRoleName())
                .add("vip", role.getRoleVip())
                .add("level", role.getRoleLevel())
                .add("lang", String.valueOf(MCConstant.languageCode));
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(103);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(102, jsonObject, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(103, jsonObject, handler);
                    }
                });
            }
        });

    }

    public static void userInfo(final Handler handler) {

        // Loads the account and nickname of the current user; success sends an
        // MCChannelAndGameinfoBean as message 37, every failure message 38.
        final String url = MCConfig.getInstance().getUserInfoUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId());

        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(38);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is reported as message 38 with the network-error string and
                // exception text.
                NetUtil.noticeResult(38
                        , netError(e.getLocalizedMessage())
                        , handler);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {

                    // 解析数据
                    JSONObject jo = new JSONObject(result);
                    int errorNo = jo.getInt("error_no");
                    if (errorNo == 0) {
                        // 成功
                        MCChannelAndGameinfoBean bean = new MCChannelAndGameinfoBean();
                        // "result" must be JSON text containing both "account" and "name": the
                        // fallback values are read before optString runs, so a missing key throws
                        // even when the top level has "account" and "nickname".
                        JSONObject object = new JSONObject(jo.optString("result"));
                        // A top-level "account" or "nickname" takes precedence; e.g.
                        // {"nickname":"A","result":{"account":"x","name":"B"}} gives account "x"
                        // and nickname "A".
                        bean.setAccount(jo.optString("account", object.getString("account")));
                        bean.setNikeName(jo.optString("nickname", object.getString("name")));

                        NetUtil.noticeResult(37, bean, handler);
                    } else {
                        // 错误
                        String message = !MCTextUtil.isEmpty(jo.optString("message")) ?
                                jo.optString("message") : MCErrorCodeUtil.getErrorMsg(errorNo);
                        NetUtil.noticeResult(38, message, handler);
                    }
                    // The raw body is logged after both the success and the error branch, but not
                    // when parsing throws.
                    MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_userinfo_request), url, result);

                } catch (JSONException e) {
                    // Both catch branches report the same way: message 38 with the parse-error
                    // string and the exception text.
                    NetUtil.noticeResult(38, dataError(e.getLocalizedMessage()), handler);
                } catch (Exception e) {
                    NetUtil.noticeResult(38, dataError(e.getLocalizedMessage()), handler);
                }
            }
        });
    }

    /**
     * 解绑第三方账号
     *
     * @param type
     * @param token
     * @param unionId
     * @param secret_token
     * @param handler
     */
    public static void thirdUnBind(final int type, final String token, String unionId, String secret_token, final Handler handler) {

        // Unlinks a third-party account from the current user; success is message 131, failure
        // 132.
        final String url = MCConfig.getInstance().getUserUnBindThirdAccount();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("type", type + "")
                .add("union_id", unionId)

                .add("token", token)
                .add("secret_token", type == LoginType.twitter.value ? secret_token : "");

        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(132);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // The saved avatar is deleted before the result is parsed, so it is
                        // already gone even if parsing then fails and message 132 is sent.
                        MCThirdPartyUtil.deleteAvatar(type);
                        JSONObject resp = new JSONObject(jsonObject.optString("result"));
                        if (resp.has("type")) {
                            // Only types "1", "2", "3", "6" and "10" clear a flag; any other
                            // value, such as "4", leaves every flag unchanged. BindCount is not
                            // adjusted here.
                            switch (resp.getString("type")) {
                                case "1":
                                    MCConstant.isBindFacebook = false;
                                    break;
                                case "2":
                                    MCConstant.isBindTwitter = false;
                                    break;
                                case "3":
                                    MCConstant.isBindLine = false;
                                    break;
                                case "6":
                                    MCConstant.isBindGoogle = false;
                                    break;
                                case "10":
                                    MCConstant.isBindMobile = false;
                                    break;
                            }
                        }
                        NetUtil.noticeResult(131, jsonObject, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(132, jsonObject, handler);
                    }
                });
            }
        });
    }

    /**
     * 使用唯一ID 换取账号信息
     *
     * @param unionId
     * @param type
     */
    public static void getAccountByUnionId(StringBuffer unionId, final int type, final HandleCallback callback) {
        // Looks up an account from a third-party union ID; the caller's callback receives
        // handleResult's outcome directly, including the added code and net_name on failure.
        final String url = MCConfig.getInstance().getGetAccountById();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("type", type + "")
                .add("union_id", unionId.toString());
        httpEntity.setCallback(callback);
        httpEntity.setCallBackCode(10043);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                // Passing the caller's callback straight to handleResult means a JSONException it
                // throws in success turns into its own fail with -1.
                handleResult(result, url, callback);
            }
        });

    }

    /**
     * 玩家实名认证
     *
     * @param IDCardNo 身份证号码
     * @param name     真实姓名
     * @param callback
     */
    public static void realName(String IDCardNo, String name, final HandleCallback callback) {
        // Submits a real-name check for the account saved under "ykaccount1", with the region from
        // AuthenticationSDK.countryCode.
        final String url = MCConfig.getInstance().getRealNameUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("account", MCPreSharedUtil.getString("ykaccount1"))
                .add("id_no", IDCardNo)
                .add("region", AuthenticationSDK.countryCode)
                .add("name", name);

        httpEntity.setCallback(callback);
        httpEntity.setCallBackCode(10032);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();

                handleResult(resp, url, callback);
            }
        });

    }

    /**
     * 获取合规相关信息
     *
     * @param callback
     */
    public static void getRules(final HandleCallback callback) {
        // Fetches the rule settings for this game and region and forwards them to callback.
        final String url = MCConfig.getInstance().getGetRulesUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        httpEntity.setUrl(url);
        httpEntity.add("appid", appid)
                .add("region", AuthenticationSDK.countryCode);
        httpEntity.setCallback(callback);
        httpEntity.setCallBackCode(305);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Transport failures are passed to callback as NETWORK_ERROR with the
                    // exception message.
                    callback.fail(Common.NETWORK_ERROR.code, Common.NETWORK_ERROR.jsonWithMsg(e.getMessage()));
                } catch (JSONException ex) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                // The wrapper only forwards both branches, so callback sees exactly what
                // handleResult produces.
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        callback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        callback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 获取当前玩家的所有支付限制
     *
     * @param callback
     */
    public static void payLimit(final HandleCallback callback) {
        // Requests the payment limits for the account saved under "ykaccount1" in the current
        // region.
        final String url = MCConfig.getInstance().getPayLimitInfoUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        String appid = MCChannelGameInfoBean.getInstance().getGameAppId();
        String account = MCPreSharedUtil.getString("ykaccount1");
        httpEntity.setUrl(url);
        httpEntity.add("appid", appid)
                .add("region", AuthenticationSDK.countryCode)
                .add("account", account);
        httpEntity.setCallback(callback);
        httpEntity.setCallBackCode(305);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is only written to the log callback; callback itself is not
                // told.
                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_Public_Net_Error), url, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        callback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        callback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 查看游戏类支付剩余时间
     *
     * @param handler
     */
    public static void getRemainingTime(final Handler handler) {

        // Asks for the remaining time of the account saved under "ykaccount1"; success sends the
        // "result" value as message 320, failure 321.
        final String url = MCConfig.getInstance().getRemainingTimeUrl();

        MCHttpEntity httpEntity = new MCHttpEntity();
        String appId = MCChannelGameInfoBean.getInstance().getGameAppId();
        String account = MCPreSharedUtil.getString("ykaccount1");

        httpEntity.setUrl(url);
        httpEntity.add("appid", appId)
                .add("account", account);
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(321);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // As in payLimit, a transport failure only reaches the log callback.
                MCCallbackBean.getInstance().getLogCallback().onLogResult(MCResUtil.getString(R.string.XG_Public_Net_Error), url, e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();

                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // Only "result" is forwarded; a missing key becomes a fail(-1, ...) and
                        // message 321.
                        NetUtil.noticeResult(320, jsonObject.get("result"), handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        NetUtil.noticeResult(321, jsonObject, handler);
                    }
                });
            }
        });


    }

    /**
     * Google Pay 验证
     *
     * @param purchaseDate
     * @param signature
     * @param purchase
     * @param handler
     * @throws JSONException
     */
    public static void googlePayVerify(String purchaseDate, String signature, Purchase purchase, Handler handler) throws JSONException {
        // The endpoint depends on whether the current pay model order is a subscription.
        final String url = MCConfig.getInstance().getGooglePayCall(MCPayModel.Instance().order().getIsSubscription());
        startReq(purchaseDate, signature, purchase, handler, url);
    }

    /**
     * 补单
     * @param purchaseDate
     * @param signature
     * @param purchase
     * @param handler
     * @param order
     * @throws JSONException
     */
    public static void googlePayVerify(String purchaseDate, String signature, Purchase purchase, Handler handler, MCOrderInfoBean order) throws JSONException {
        // The URL comes from the order passed in, but the pay model's order is then replaced by a
        // new bean with price 0, so startReq reads currency and amount from that new bean rather
        // than from order.
        final String url = MCConfig.getInstance().getGooglePayCall(order.getIsSubscription());
        MCPayModel.Instance().setOrder(new MCOrderInfoBean());
        MCPayModel.Instance().order().setPrice(0);
        startReq(purchaseDate, signature, purchase, handler, url);
    }

    /**
     * purchaseData must be JSON text; if it is not, the constructor throws JSONException to the
     * caller before any request is made. Fields missing from it are sent as "".
     */
    private static void startReq(String purchaseData, String signature, Purchase purchase, Handler handler, String url) throws JSONException {
        MCHttpEntity httpEntity = new MCHttpEntity();
        JSONObject purchaseInfo = new JSONObject(purchaseData);
        httpEntity.setUrl(url);
        // The purchase JSON is sent both split into fields and whole as purchase_data, together
        // with its signature and the currency and amount of the current pay model order.
        httpEntity.add("appid",  MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("purchaseToken", purchaseInfo.optString("purchaseToken"))
                .add("packageName", purchaseInfo.optString("packageName"))
                .add("productId", purchaseInfo.optString("productId"))
                .add("developerPayload", purchaseInfo.optString("developerPayload"))
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("pay_currency",MCPayModel.Instance().order().getCurrency())
                .add("pay_amount",MCPayModel.Instance().order().getAmount().toString())
                .add("purchase_data",purchaseData)
                .add("purchase_sign",signature)
                .add("device_id", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
        ;
        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(136);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        // Success returns the Purchase object itself as message 135, not the
                        // server response.
                        NetUtil.noticeResult(135, purchase, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) {
                        NetUtil.noticeResult(136, jsonObject, handler);
                    }
                });
            }
        });
    }

    /**
     * Google Pay
     *
     * @param notifyUrl 支付回调地址
     * @param handler
     */
    public static void googleExchange(String notifyUrl, final Handler handler) {

        // Creates a Google Pay order for the current pay model order, with a subscription or
        // one-time endpoint; success sends an MCPayGooglePayBean as message 133.
        final String url = MCConfig.getInstance().getPayGooglePay(MCPayModel.Instance().order().getIsSubscription());
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity
                .add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId())
                .add("product_id", MCPayModel.Instance().order().getProductID())
                .add("price", MCPayModel.Instance().order().getPriceFen())
                .add("extend", MCPayModel.Instance().order().getExtendInfo())
                .add("platform", "android")
                .add("device", ZeusSDK.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()))
                .add("server_id", MCPayModel.Instance().order().getServerId())
                .add("server_name", MCPayModel.Instance().order().getServerName())
                .add("role_id", MCPayModel.Instance().order().getRoleId())
                .add("role_name", MCPayModel.Instance().order().getRoleName())
                .add("vip", MCPayModel.Instance().order().getRoleVIP())
                .add("level", MCPayModel.Instance().order().getRoleLevel())
                .add("lang", String.valueOf(MCConstant.languageCode))
                .add("pay_notify_url", notifyUrl);

        httpEntity.setHandler(handler);
        httpEntity.setCallBackCode(134);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is sent as message 134 with the network-error string.
                NetUtil.noticeResult(134, netError(e.getLocalizedMessage()), handler);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();

                handleResult(resp, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        MCPayGooglePayBean payType = new MCPayGooglePayBean();
                        // The result must contain "google_pay_key" and "order_id"; either one
                        // missing throws and handleResult turns it into message 134.
                        JSONObject payVal = new JSONObject(jsonObject.optString("result"));
                        payType.setGoogleKey(payVal.getString("google_pay_key"));
                        payType.setOrderId(payVal.getString("order_id"));
                        NetUtil.noticeResult(133, payType, handler);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) {
                        NetUtil.noticeResult(134, jsonObject, handler);
                    }
                });

            }
        });
    }

    /**
     * Builds the localized network-error text and appends the error detail only when there is one;
     * e.g. "reset" gives the text followed by " \nerror: reset", while null or "" give the text
     * alone.
     */
    private static String netError(String errorMsg) {
        String str = MCResUtil.getString(R.string.XG_Public_Net_Error);
        return TextUtils.isEmpty(errorMsg) ? str : str + " \nerror: " + errorMsg;
    }

    /**
     * Same layout as netError, starting from the localized data-parse-error string.
     */
    private static String dataError(String errorMsg) {
        String str = MCResUtil.getString(R.string.XG_parse_data_exception);
        return TextUtils.isEmpty(errorMsg) ? str : str + " \nerror: " + errorMsg;
    }

    // 仅遍历到第一个空参数为止，始终返回 false
    private static boolean paramInvalid(Handler handler, int code, Object... param) {
        for (Object o : param) {
            if (o == null) {
                break;
            }
        }
        return false;
    }

    public static void getRobustConfigInfo(ApiCallback apiCallback) {

        // Fetches config for the current user and decodes it with Gson into RobustInfoDto instead
        // of using handleResult; only apiCallback is told the outcome.
        final String url = MCConfig.getInstance().getRobustInfoUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId())
                .add("platform", "android")
                .add("user_id", MCPersonalCenterModel.getInstance().getUserId());

        httpEntity.setCallBackCode(327);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Transport failures map to BaseDto's NETWORK_ERROR code and message.
                apiCallback.onFail(BaseDto.Error.NETWORK_ERROR.getCode(), BaseDto.Error.NETWORK_ERROR.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resp = response.body().string();
                // For an empty body Gson returns null, and for a body that is not this JSON (an
                // error page) it throws: both are reported as GSON_PARSE_ERROR.
                RobustInfoDto respData;
                try {
                    respData = new Gson().fromJson(resp, RobustInfoDto.class);
                } catch (JsonParseException e) {
                    respData = null;
                }
                if (respData == null) {
                    apiCallback.onFail(BaseDto.Error.GSON_PARSE_ERROR.getCode(), BaseDto.Error.GSON_PARSE_ERROR.getMessage());
                } else {
                    // error_no is compared with BaseDto's SUCCESS code; any other value is passed
                    // on with the server's own message.
                    if (respData.getError_no() == BaseDto.Error.SUCCESS.getCode()) {
                        apiCallback.onSuccess(respData.getResult());
                    } else {
                        apiCallback.onFail(respData.getError_no(), respData.getMessage());
                    }
                }
            }
        });
    }


    /**
     * 获取区号列表
     *
     * @param handleCallback
     */
    public static void getAreaCodes(final HandleCallback handleCallback) {
        // Fetches the list of phone area codes for this game; both outcomes go to handleCallback
        // unchanged.
        final String url = MCConfig.getInstance().getGetAreaCodesUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 获取国内短信验证码
     *
     * @param phone
     * @param areaCode
     */
    public static void sendSMS_V2(String phone, String areaCode, final HandleCallback handleCallback) {
        // Requests an SMS code for a phone number and area code; the backend result is forwarded
        // to handleCallback as is.
        final String url = MCConfig.getInstance().getSendSMSUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.add("phone", phone);
        httpEntity.add("area_code", areaCode);
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 短信验证码登录
     *
     * @param phone
     * @param areaCode
     * @param captcha
     * @param handleCallback
     */
    public static void loginWithPhone(String phone, String areaCode, String captcha, final HandleCallback handleCallback) {
        // Logs in with phone, area code and the SMS captcha; the parsed result goes to
        // handleCallback through handleResult.
        final String url = MCConfig.getInstance().getLoginWithPhoneUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.add("phone", phone);
        httpEntity.add("area_code", areaCode);
        httpEntity.add("captcha", captcha);
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 一键登陆token验证
     *
     * @param access_token
     * @param token
     * @param handleCallback
     */
    public static void verifyQuickLoginToken(String access_token, String token, final HandleCallback handleCallback) {

        // Sends the quick-login access_token and token for verification; handleResult's outcome
        // goes to handleCallback.
        final String url = MCConfig.getInstance().getQuickLoginUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.add("access_token", access_token);
        httpEntity.add("token", token);
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    //邮箱相关接口
    /**
     * 密码注册
     *
     * @param email
     * @param password
     * @param captcha
     * @param handleCallback
     */
    public static void registerWithEmail(String email, String password, String captcha, HandleCallback handleCallback) {
        // Registers by email with password and captcha, forwarding both outcomes to
        // handleCallback.
        final String url = MCConfig.getInstance().getRegisterWithEmailUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.add("email", email);
        httpEntity.add("password", password);
        httpEntity.add("captcha", captcha);
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 密码登录
     *
     * @param email
     * @param password
     * @param handleCallback
     */
    public static void loginWithEmail(String email, String password, final HandleCallback handleCallback) {
        // Logs in by email and password; success and failure are forwarded unchanged to
        // handleCallback.
        final String url = MCConfig.getInstance().getLoginWithEmailUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.add("email", email);
        httpEntity.add("password", password);
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 发送邮箱验证码
     *
     * @param email
     * @param language
     * @param handleCallback
     */
    public static void sendEmailCaptcha(String email, String language, final HandleCallback handleCallback) {
        // Asks the backend to email a captcha in the given language; the parsed answer goes to
        // handleCallback.
        final String url = MCConfig.getInstance().getSnedEmailUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.add("email", email);
        httpEntity.add("language", language);
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 请求重置密码
     *
     * @param email
     * @param language
     * @param handleCallback
     */
    public static void resetPassword(String email, String language, final HandleCallback handleCallback) {
        // Starts a password reset for the email in the given language, forwarding the result to
        // handleCallback.
        final String url = MCConfig.getInstance().getResetPasswordUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.add("email", email);
        httpEntity.add("language", language);
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 确认重置或设置新密码
     *
     * @param email
     * @param password
     * @param captcha
     * @param handleCallback
     */
    public static void modifyPassword(String email, String password, String captcha, final HandleCallback handleCallback) {
        // Sets a new password for the email, using the captcha sent earlier; the result goes to
        // handleCallback.
        final String url = MCConfig.getInstance().getModifyPasswordUrl();
        MCHttpEntity httpEntity = new MCHttpEntity();
        httpEntity.setUrl(url);
        httpEntity.add("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
        httpEntity.add("email", email);
        httpEntity.add("password", password);
        httpEntity.add("captcha", captcha);
        httpEntity.setCallback(handleCallback);

        NetUtil.post(httpEntity, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                handleResult(result, url, new HandleCallback() {
                    @Override
                    public void success(JSONObject jsonObject) throws JSONException {
                        handleCallback.success(jsonObject);
                    }

                    @Override
                    public void fail(int error_no, JSONObject jsonObject) throws JSONException {
                        handleCallback.fail(error_no, jsonObject);
                    }
                });
            }
        });
    }

    /**
     * 网络请求结果处理
     */
    private static void handleResult(String result, String url, HandleCallback callback) {
        // Parses the body, reads error_no, and picks success for 0 or fail otherwise; a body that
        // is not JSON, or has no numeric error_no, leads to fail with -1.
        try {
            JSONObject json = new JSONObject(result);
            int errorNo = json.getInt("error_no");
            // A fixed label passed as the first argument of every log call made from this method.
            String requestLog = "\u7f51\u7edc\u8bf7\u6c42\u65e5\u5fd7";
            if (errorNo == 0) {
                // 请求成功
                callback.success(json);
                MCCallbackBean.getInstance().getLogCallback().onLogResult(requestLog, url, result);
            } else {
                // 请求失败
                json.put("code", Common.ZEUS_SERVICE_FAIL.code)
                        .put("net_name", NetUtil.splitUrl(url));
                callback.fail(errorNo, json);
                MCCallbackBean.getInstance().getLogCallback().onLogResult(requestLog, url, result);
            }
        } catch (JSONException e) {
            // 解析异常
            try {
                // Parse failures use -1 as the error number and a ZEUS_SDK_FAIL object carrying
                // the exception message and the endpoint name.
                callback.fail(-1, Common.ZEUS_SDK_FAIL.jsonWithMsg(e.getMessage()).put("net_name", NetUtil.splitUrl(url)));
                e.printStackTrace();
            } catch (JSONException jsonException) {
                e.printStackTrace();
            }

        }
    }
}
