/*
 * Implements IAuthentication by storing each caller's callback in the MCCallbackBean singleton,
 * where the dialogs later find it. realName and payLimit first require a saved account. realName
 * opens the shared RealNameDialog. payLimit records the amount in PayLimitDialog, runs realName
 * first when no id is saved for the account, and then asks MCZeusService, handing the reply to
 * PayLimitDialog. timeLimit and remainingTime only store their callbacks.
 */
package com.jaldavel.authentication.jap;

import com.jaldavel.authentication.interfaces.IAuthentication;
import com.jaldavel.authentication.jap.dialog.PayLimitDialog;
import com.jaldavel.authentication.jap.dialog.RealNameDialog;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationJap implements IAuthentication {

    public static final String KEY_JP_ID = "jp_id";
    public static final int AGE_15 = 14;
    public static final int AGE_16 = 16;
    public static final int AGE_18 = 18;

    @Override
    public void realName(MCCommonCallback commonCallback) {
        // The callback is stored before the login check, because RealNameDialog reports to
        // whatever real-name callback MCCallbackBean holds when the user acts.
        MCCallbackBean.getInstance().setRealNameCallback(commonCallback);
        String account = MCPreSharedUtil.getString("account");

        // not logged in
        if (MCTextUtil.isEmpty(account)) {
            JSONObject object = Common.USER_NOT_LOGIN.jsonWithMsg("");
            MCCallbackBean.fail(commonCallback, 10032, object.toString(),
                    new SDKEvent(EventCode.REAL_NAME, object));
            return;
        }
        RealNameDialog.show(
                RealNameDialog.getInstance()
                , MCApiFactoryControl.getInstance().getContext()
                , "realname");
    }

    @Override
    public void timeLimit(MCCommonCallback commonCallback) {
        MCCallbackBean.getInstance().setTimeLimitCallback(commonCallback);
    }

    @Override
    public void payLimit(int RequestAmount, MCCommonCallback commonCallback) {
        // This is static, so PayLimitDialog.onSuccess reads the value from the latest call when it
        // compares it with the remaining amount.
        PayLimitDialog.amount = RequestAmount;
        MCCallbackBean.getInstance().setPayInfoCallback(commonCallback);
        String account = MCPreSharedUtil.getString("account");

        // not logged in
        if (MCTextUtil.isEmpty(account)) {
            JSONObject object = Common.USER_NOT_LOGIN.jsonWithMsg("");
            MCCallbackBean.fail(commonCallback, 10033, object.toString(),
                    new SDKEvent(EventCode.PAY_LIMIT, object));
            return;
        }

        // The key is the constant joined to the account, so account "abc" gives "jp_idabc".
        // RealNameDialog.saveIdNo writes the same key after a successful submission.
        String oldId = MCPreSharedUtil.getString(KEY_JP_ID + account);

        // if no stored id, real-name verification comes first
        if (MCTextUtil.isEmpty(oldId)) {
            // Because realName stores this lambda as the real-name callback, the dialog's outcome
            // reaches here. Code 1 retries payLimit, code 2 becomes a cancel under 10033, and
            // anything else becomes a failure.
            realName((i, object, s) -> {
                if (i == 1) {
                    // The retry now finds the saved id, because RealNameDialog saves it before
                    // reporting success, so it goes on to the service call instead of looping.
                    payLimit(RequestAmount, commonCallback);
                } else if (i == 2) {
                    JSONObject object1 = Common.CANCEL.jsonWithMsg("");
                    MCCallbackBean.cancel(commonCallback, 10033, object1.toString(),
                            new SDKEvent(EventCode.PAY_LIMIT, object1));
                } else {
                    try {
                        // The message is parsed so the event can carry it as JSON; if it isn't
                        // JSON, the event is sent without a payload.
                        MCCallbackBean.fail(commonCallback, 10033, s,
                                new SDKEvent(EventCode.PAY_LIMIT, new JSONObject(s)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MCCallbackBean.fail(commonCallback, 10033, s,
                                new SDKEvent(EventCode.PAY_LIMIT));
                    }
                }
            });
            return;
        }

        // PayLimitDialog reports the outcome to the pay-info callback stored above.
        MCZeusService.payLimit(
                new MCZeusService.HandleCallback() {
                    @Override
                    public void success(JSONObject data) throws JSONException {
                        PayLimitDialog.getInstance().onSuccess(data);
                    }

                    @Override
                    public void fail(int code, JSONObject result) throws JSONException {
                        PayLimitDialog.getInstance().onFail(result);
                    }
                }
        );
    }

    @Override
    public void remainingTime(MCCommonCallback commonCallback) {
        MCCallbackBean.getInstance().setRemainingTimeCallback(commonCallback);
    }
}
