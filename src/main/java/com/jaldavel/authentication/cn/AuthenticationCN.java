/*
 * Answers the real-name, play-time, payment-limit and remaining-time requests by branching on the
 * stored "realname" preference: "Adult", "Child", empty (not yet verified) or anything else. Each
 * method first stores its callback in the shared MCCallbackBean, so the dialog classes and
 * handlers that finish the work can fetch it later. realName reports a stored result or opens
 * RealNameDialog. timeLimit hands off to TimeLimitDialog, and for an empty value runs realName
 * first and then calls itself again. payLimit puts the amount in PayLimitDialog's static field
 * before asking MCZeusService, whose answer comes back through PayLimitDialog.payCallback.
 */
package com.jaldavel.authentication.cn;

import com.jaldavel.authentication.cn.util.PayLimitDialog;
import com.jaldavel.authentication.cn.util.RamainingTimeDialog;
import com.jaldavel.authentication.cn.util.RealNameDialog;
import com.jaldavel.authentication.cn.util.TimeLimitDialog;
import com.jaldavel.authentication.interfaces.IAuthentication;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.RealName;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName AuthenticationCN
 * @Description 国内实名认证、防沉迷系统实现类
 */
public class AuthenticationCN implements IAuthentication {
    /**
     * 功能说明：实名认证。
     * 未登录时返回失败；本地已保存实名结果（Adult / Child）时直接返回结果；
     * 尚未实名时弹出实名认证框；其他值按数据格式错误返回失败。
     */
    @Override
    public void realName(MCCommonCallback callback) {
        // A null argument leaves whatever real-name callback was stored earlier in place, while
        // the not-logged-in failure below goes to the argument itself.
        if (callback != null) {
            MCCallbackBean.getInstance().setRealNameCallback(callback);
        }
        if (!ZeusSDK.getInstance().isLogin()) {
            JSONObject resJson = Common.USER_NOT_LOGIN.jsonWithMsg("please login first.");
            SDKEvent sdkEvent = new SDKEvent(EventCode.REAL_NAME, resJson);
            MCCallbackBean.fail(callback, 10032, resJson.toString(),sdkEvent);
            return;
        }
        // From here on, results are sent to the stored callback rather than to the argument.
        String realName = MCPreSharedUtil.getString("realname");
        try {
            if (realName.equals("Adult")) {
                JSONObject resJson = Common.SUCCESS.jsonWithMsg("Adult").put("res", true);
                SDKEvent sdkEvent = new SDKEvent(EventCode.REAL_NAME, resJson);
                MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, resJson.toString(),sdkEvent);
            } else if (realName.equals("Child")) {
                JSONObject resJson = Common.SUCCESS.jsonWithMsg("Child").put("res", true);
                SDKEvent sdkEvent = new SDKEvent(EventCode.REAL_NAME, resJson);
                MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, resJson.toString(),sdkEvent);
            } else if (realName.equals("")) {
                //弹出实名认证框
                RealNameDialog.instance = null;
                // The instance field is cleared on the line above, so getInstance builds a new
                // dialog instead of returning one from an earlier call.
                MCDialogUtil.show(RealNameDialog.getInstance(), MCApiFactoryControl.getInstance().getContext(), "RealNameDialog");
            } else {
                // The unexpected stored value is appended to the description, for example
                // "...:Teen" when the preference holds "Teen".
                JSONObject resJson = RealName.DATA_FORMAT_INCORRECT.jsonWithMsg(RealName.DATA_FORMAT_INCORRECT.description+":"+realName);
                SDKEvent sdkEvent = new SDKEvent(EventCode.REAL_NAME, resJson);
                MCCallbackBean.fail(MCCallbackBean.getInstance().getRealNameCallback(), 10032, resJson.toString(),sdkEvent);
            }
        } catch (JSONException e) {
            // Only the put calls in the Adult and Child branches can throw here.
            e.printStackTrace();
            JSONObject resJson = Common.ZEUS_SDK_FAIL.jsonWithMsg(e.getMessage());
            SDKEvent sdkEvent = new SDKEvent(EventCode.REAL_NAME, resJson);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getRealNameCallback(), 10032, resJson.toString(),sdkEvent);
        }
    }

    @Override
    public void timeLimit(MCCommonCallback callback) {
        // Unlike realName, the callback is stored even when it is null, and this happens before
        // the login check.
        MCCallbackBean.getInstance().setTimeLimitCallback(callback);
        if(!ZeusSDK.getInstance().isLogin()){
            TimeLimitDialog.getInstance().fail(Common.USER_NOT_LOGIN.jsonWithMsg(Common.USER_NOT_LOGIN.description));
            return;
        }
        String realName = MCPreSharedUtil.getString("realname");
        if (realName.equals("Adult")) {
            // Adults pass at once; only "Child" goes through TimeLimitDialog.checkTime.
            TimeLimitDialog.getInstance().success("Adult");
        } else if (realName.equals("Child")) {
            TimeLimitDialog.getInstance().checkTime();
        } else if (realName.equals("")) {
            //弹出实名认证框，认证结束后重新检查时间限制
            realName(new MCCommonCallback() {
                @Override
                public void onResult(int code, String message, String data) {
                    // This runs on any real-name result, success or failure, and rereads the
                    // preference. If it is still empty, the real-name dialog opens again. The
                    // anonymous callback also replaces the stored real-name callback.
                    timeLimit(callback);
                }
            });
        } else {
            TimeLimitDialog.getInstance().fail(RealName.DATA_FORMAT_INCORRECT.jsonWithMsg(RealName.DATA_FORMAT_INCORRECT.description+":"+realName));
        }
    }

    /**
     * Converts yuan to cents by multiplying by 100 and truncating to int, for example 6.5 becomes
     * 650. The int overload below takes cents directly.
     */
    public void payLimit(Double amount, MCCommonCallback callback) {
        MCCallbackBean.getInstance().setPayInfoCallback(callback);
        // amount is static and is read by PayLimitDialog.onSuccess, so it must be set before the
        // request is sent.
        PayLimitDialog.amount = (int) (amount * 100);
        String realName = MCPreSharedUtil.getString("realname");
        if(realName.equals("Adult")||realName.equals("Child")){
            // The service answer reaches PayLimitDialog.payCallback, which routes it to onSuccess
            // or onFail.
            MCZeusService.payLimit(PayLimitDialog.getInstance().payCallback);
        }else{
            if(realName.equals("")){
                // An unverified user fails at once, without any network call.
                PayLimitDialog.getInstance().onFail(RealName.USER_NOT_REAL_NAME.jsonWithMsg("please realname first."));
            }
        }
    }

    /**
     * 功能说明：获得充值限制上限，用来比较出值限制
     */
    @Override
    public void payLimit(int amount,MCCommonCallback callback) {
        MCCallbackBean.getInstance().setPayInfoCallback(callback);
        // Taken as cents, the same unit as the server's remaining_amount and transaction_limit
        // that onSuccess compares it with.
        PayLimitDialog.amount = amount;
        String realName = MCPreSharedUtil.getString("realname");
        if(realName.equals("Adult")||realName.equals("Child")){
            MCZeusService.payLimit(PayLimitDialog.getInstance().payCallback);
        }else{
            if(realName.equals("")){
                PayLimitDialog.getInstance().onFail(RealName.USER_NOT_REAL_NAME.jsonWithMsg("please realname first."));
            }
        }
    }

    /**
     * 剩余防沉迷时间
     */
    @Override
    public void remainingTime(MCCommonCallback callback) {
        MCCallbackBean.getInstance().setRemainingTimeCallback(callback);
        // There is no login or real-name check here; the result comes back as a Message on
        // RamainingTimeDialog.handler.
        MCZeusService.getRemainingTime(RamainingTimeDialog.handler);
    }


}
