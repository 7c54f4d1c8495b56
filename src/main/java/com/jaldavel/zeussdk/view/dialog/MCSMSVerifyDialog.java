/*
 * Runs the SMS code step for a phone number and area read from the dialog's bundle, whose type
 * selects login (0), bind (1) or unbind (2). initView wires the VerifyView so that a full code
 * goes to verify. verify trades phone, area and code for a token and union_id, then passes them
 * with handler to the login, bind or unbind service call. Results come back on handler, which
 * forwards them to MCLoginModel and calls clean(null). The countdown thread, delayTime and
 * displayed are static, so every instance of this screen shares the retry label timing and the
 * resend gate.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 验证码登陆页面
 */
public class MCSMSVerifyDialog extends MCBaseDialogView {
    private LinearLayout codesView;
    private VerifyView codes;
    private TextView retry;
    private TextView tv_phone;
    private String phone = "";
    private String area = "";
    /**
     * Comes from the caller's bundle: verify routes 0 to login, 1 to bind and 2 to unbind, and
     * cancel reports only for 0 and 1.
     */
    private int type = 0;

    @Override
    protected void initAgreeView() {
        isShow = false;
    }

    @Override
    protected int getContentLayoutId() {
        contentLayoutId = R.layout.sms_login_verify_dialog_view;
        return contentLayoutId;
    }

    @Override
    protected void initView(View view) {
        // Set before startTime so the countdown thread posts its label updates to this screen.
        displayed = true;
        codesView = (LinearLayout) view.findViewById(R.id.codes_view);
        codes = (VerifyView) view.findViewById(R.id.codes);
        retry = (TextView) view.findViewById(R.id.tv_retry);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        retry.setOnClickListener(this);
        // VerifyView calls this only once every box holds a character; on API 23 and above the
        // keyboard is hidden before the code is sent.
        codes.setOnVerifyListener(new VerifyView.OnVerifyListener() {
            @Override
            public void onVerifyComplete(final String code) {
                if (Build.VERSION.SDK_INT >= 23) {
                    final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(codesView.getWindowToken(), 0);
                }
                verify(code);
            }
        });
        // Must run before the phone label is built. A missing bundle key makes Bundle.getString
        // return null, which the label shows as "null", and a missing type reads as 0, the login
        // path.
        initData();
        // Restarts the shared countdown each time the screen is built, unless canClick refuses the
        // "start_tiem" key.
        startTime();
        tv_phone.setText(MCResUtil.getString(R.string.XG_Mobile_Tips8) + area + " " + phone);
    }

    private void initData() {
        phone = bundle.getString("phone");
        area = bundle.getString("area");
        type = bundle.getInt("type");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Going back reopens the phone entry dialog with the same phone, area and type so its
        // fields are refilled, then hides this screen.
        if (id == R.id.base_dialog_back) {
            MCSMSLoginDialog mcSMSLoginDialog = new MCSMSLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("area", area);
            bundle.putInt("type", type);
            mcSMSLoginDialog.setBundle(bundle);
            mcSMSLoginDialog.show(null);
            this.hide();
        } else if (id == R.id.base_dialog_close) {
            this.close();
        } else if (id == R.id.tv_retry) {
            // A resend needs canClick to allow the "retry" key and the countdown to have reached
            // 0. A successful send restarts the countdown; a failed one leaves delayTime at 0, so
            // the user can retry at once.
            if (!canClick("retry", 2000)) {
                return;
            }
            if (delayTime == 0) {
                MCZeusService.sendSMS_V2(phone, area, new MCZeusService.HandleCallback() {
                    @Override
                    public void success(JSONObject result) throws JSONException {
                        toast(mContext.getString(R.string.XG_success_send));
                        MCSMSVerifyDialog.this.startTime();
                    }

                    @Override
                    public void fail(int code, JSONObject result) throws JSONException {
                        toast(mContext.getString(R.string.XG_fail_send));

                    }
                });
            }
        }
    }

    @Override
    public void cancel(JSONObject result) {
        try {
            MCLogUtil.d(this.getClass().getSimpleName(), "cancel" + result.toString());
            // Type 0 reports a login cancel to the login callback with 10005 and type 1 a bind
            // cancel to the bind callback with 10020. Any other type reports nothing.
            if (type == 0) {
                result.put("type", LoginType.sms.value);
                result.put("status", 0);
                SDKEvent event = new SDKEvent(EventCode.THIRD_LOGIN, result);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 10005, result.toString(), event);
            } else if (type == 1) {
                result.put("type", LoginType.sms.value);
                result.put("status", 1);
                SDKEvent event = new SDKEvent(EventCode.BIND, result);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, result.toString(), event);
            }
        } catch (JSONException e) {
            // A failed put is rethrown unchecked, so it reaches whoever called cancel instead of
            // being reported to a callback.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void fail(JSONObject result) {
        MCLogUtil.e(TAG, result.toString());
        // optInt yields 0 when error_no is absent, which takes the else branch.
        int errorCode = result.optInt("error_no");
        // For error 1006 the entered code stays in the boxes; every other error clears them,
        // shakes the row and shows the verify-failed message.
        if (errorCode == 1006) {
            toast(mContext.getString(R.string.XG_fail_login_Mobile));
        } else {
            cleanCodes();
            toast(mContext.getString(R.string.XG_fail_verify));
        }
    }

    /**
     * Seconds left before a resend is allowed; 0 means the retry text is shown and a retry click
     * sends.
     */
    public static int delayTime = 0;

    /**
     * The thread that runs the countdown. A restart replaces it, and the thread it replaces
     * stops at its next check, so only one thread decrements delayTime.
     */
    private static volatile Thread countdown;

    /**
     * Example: delayTime starts at 59 and each pass decrements before sleeping one second. The
     * label therefore shows "58 s" first, counts down to "1 s", then shows the retry text when
     * delayTime reaches 0, about 59 seconds after the start.
     */
    private void startTime() {
        if (!canClick("start_tiem", 2000)) {
            return;
        }
        // Clearing the reference makes the running thread's loop condition false, so that thread
        // ends after its current pass.
        countdown = null;
        delayTime = 59;
        Runnable pollTask = new Runnable() {
            @Override
            public void run() {
                // Loops until delayTime reaches 0 or a later startTime call has replaced countdown
                // with another thread.
                do {
                    try {
                        --delayTime;
                        Thread.sleep(1000);
                        // 更新UI
                        if (displayed) {
                            MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Checked again on the UI thread, since onDestroyView may run
                                    // between posting and running. The flag is shared by every
                                    // code screen, so the text comes through the view: an earlier,
                                    // detached screen can still be passed here.
                                    if (!displayed) return;
                                    if (delayTime == 0) {
                                        retry.setText(R.string.XG_retry);
                                    } else {
                                        retry.setText(delayTime + " s");
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.getMessage();
                    }
                } while (delayTime != 0 && countdown == Thread.currentThread());
            }
        };
        countdown = new Thread(pollTask);
        countdown.start();
    }

    /**
     * Static and shared by every instance: true from any initView until any code screen's
     * onDestroyView.
     */
    private static boolean displayed = false;
    /**
     * Bound to the main looper, so the calls into MCLoginModel run on the UI thread. It receives
     * the results of the service calls made in verify. Every handled case except 7 ends with
     * clean(null), and an unlisted what value is ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                case 131:
                    // An unbind success clears the bound-mobile flag before reporting, the reverse
                    // of the bind success case.
                    MCConstant.isBindMobile = false;
                    MCLoginModel.instance().unbindSuccess(Common.SUCCESS.jsonWithMsg("SMS " + MCResUtil.getString(R.string.XG_unbind_succ)));
                    MCSMSVerifyDialog.clean(null);
                    break;
                case 132:
                    MCLoginModel.instance().unbindFail((JSONObject) msg.obj);
                    MCSMSVerifyDialog.clean(null);
                    break;
                case 259:
                    MCLogUtil.i(TAG, "SMS login fail");
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj);
                    MCSMSVerifyDialog.clean(null);
                    break;
                case 260:
                    MCLogUtil.i(TAG, "SMS bind success");
                    MCConstant.isBindMobile = true;
                    MCLoginModel.instance().bindSuccess(Common.SUCCESS.jsonWithMsg("SMS " + MCResUtil.getString(R.string.XG_bind_succ)));
                    MCSMSVerifyDialog.clean(null);
                    break;
                case 258:
                    MCSMSVerifyDialog.clean(null);
                    break;
                case 261:
                    MCLogUtil.i(TAG, "SMS bind fail");
                    MCLoginModel.instance().bindFail((JSONObject) msg.obj);
                    MCSMSVerifyDialog.clean(null);
                    break;
                case 262:
                    MCLogUtil.i(TAG, "SMS bind repeat");
                    MCLoginModel.instance().bindRepeat((JSONObject) msg.obj);
                    MCSMSVerifyDialog.clean(null);
                    break;
            }
        }
    };

    public void verify(String verifyCode) {
        // Only a four-character code is sent; any other length does nothing, so the VerifyView's
        // codeSize has to be 4 for the flow to go on.
        if (verifyCode.length() == 4) {
            final MCSMSVerifyDialog dialog = this;
            MCZeusService.loginWithPhone(phone, area, verifyCode, new MCZeusService.HandleCallback() {
                @Override
                public void success(JSONObject result) throws JSONException {
                    JSONObject jsonObject = result.optJSONObject("result");
                    String mobile_token = jsonObject.optString("token");
                    String union_id = jsonObject.optString("union_id");
                    // A type outside 0 to 2 makes no call, but the dialog is still cleaned below.
                    switch (type) {
                        case 0:
                            // LoginType.sms here matches the "type" value written in cancel().
                            MCZeusService.thirdLogin(LoginType.sms.value, mobile_token, union_id, "", handler);
                            break;
                        case 1:
                            MCZeusService.thirdBind(LoginType.sms.value, mobile_token, union_id, "", handler);
                            break;
                        case 2:
                            MCZeusService.thirdUnBind(LoginType.sms.value, mobile_token, union_id, "", handler);
                            break;
                    }
                    // Runs as soon as the request is dispatched, not after its result. The result
                    // arrives later on handler, which cleans again with null.
                    MCSMSVerifyDialog.clean(dialog);
                }

                @Override
                public void fail(int code, JSONObject result) throws JSONException {
                    MCLogUtil.e(TAG, "fail " + result.toString());
                    dialog.fail(result);
                }
            });

        }
    }

    private void cleanCodes() {
        // Posted to the UI thread because resetting and shaking change views; runOnUiThread runs
        // it at once when already on that thread.
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codes.reset();
                shakeIt(codesView);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Once the shared flag is cleared, the countdown stops posting label updates, though it
        // keeps counting.
        super.onDestroyView();
        displayed = false;
    }
}
