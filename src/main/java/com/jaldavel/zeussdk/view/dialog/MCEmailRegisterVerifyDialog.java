/*
 * Collects the emailed verification code for a new email account or for a password reset, and the
 * isReset flag decides which. initView first loads email, password, language and type from the
 * bundle. When registering, it also asks the server to send the captcha. A completed VerifyView
 * code goes to register or reset. A successful registration passes the returned token and union_id
 * to thirdLogin (type 0) or thirdBind (type 1) with the main-thread handler, which reports the
 * outcome to MCLoginModel. Failures from every request go through fail, which turns selected
 * error_no values into toasts.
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
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCEmailRegisterVerifyDialog extends MCBaseDialogView {

    /**
     * These defaults are replaced in initData by bundle values, which Bundle.getString returns as
     * null when a key is absent.
     */
    private String email = "";
    private String password = "";
    private String lang = "";
    //0-login 1-bind
    private int type = 0;
    private TextView title;
    private LinearLayout codesView;
    private VerifyView codes;
    private TextView chat;
    /**
     * Package-visible so that a calling dialog can set it before show. initView reads it to pick
     * the title and the reset path, and it is passed on when navigating back.
     */
    boolean isReset;

    @Override
    protected void initAgreeView() {
        isShow = false;
    }

    @Override
    protected int getContentLayoutId() {
        contentLayoutId = R.layout.email_register_verify_dialog_view;
        return contentLayoutId;
    }

    @Override
    protected void initView(View view) {
        // Must run before the captcha request below, which sends email and lang.
        initData();
        title = (TextView) view.findViewById(R.id.title);
        if (isReset) {
            title.setText(mContext.getString(R.string.XG_email_find_password));
        }
        codesView = (LinearLayout) view.findViewById(R.id.codes_view);
        codes = (VerifyView) view.findViewById(R.id.codes);
        chat = (TextView) view.findViewById(R.id.register);

        codes.setOnVerifyListener(new VerifyView.OnVerifyListener() {
            @Override
            public void onVerifyComplete(String code) {
                // The keyboard is hidden only on API 23 and above; below that it stays open when
                // the code is complete.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(codesView.getWindowToken(), 0);
                }
                if (isReset) {
                    reset(email, password, code);
                } else {
                    register(email, password, code);
                }
            }
        });
        chat.setOnClickListener(this);
        // the captcha is only sent from here when registering
        if (!isReset) {
            // Success is ignored because the dialog then just waits for the typed code. On
            // failure, an error_no of 1007, for example, shows the email-registered toast.
            MCZeusService.sendEmailCaptcha(email, lang, new MCZeusService.HandleCallback() {
                @Override
                public void success(JSONObject result) throws JSONException {
                }

                @Override
                public void fail(int code, JSONObject result) throws JSONException {
                    MCEmailRegisterVerifyDialog.this.fail(result);
                }
            });
        }
    }

    private void initData() {
        email = getBundle().getString("email");
        password = getBundle().getString("password");
        lang = getBundle().getString("language");
        // A bundle without a "type" key gives 0, so the dialog takes the login path.
        type = bundle.getInt("type");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_dialog_close) {
            close();
        } else if (id == R.id.base_dialog_back) {
            // Going back rebuilds the previous email dialog with only email and type, keeps reset
            // mode, then hides this dialog.
            MCEmailRegisterDialog dialog = new MCEmailRegisterDialog();
            if (isReset) {
                dialog.isReset = true;
            }
            Bundle bundle = new Bundle();
            bundle.putString("email", email);
            bundle.putInt("type", type);
            dialog.setBundle(bundle);
            dialog.show(null);
            hide();
        } else if (id == R.id.register) {
            // If canClick returns false for this key and 2000, the tap does nothing.
            if (!canClick("email_register_verify", 2000)) return;

            ZeusSDK.getInstance().showCustomerServiceChat();
        }
    }

    @Override
    public void cancel(JSONObject result) {
        // 页面返回取消
        try {
            MCLogUtil.d(this.getClass().getSimpleName(), "cancel" + result.toString());
            // Type 0 reports a login cancel to the login callback with 10005. Any other type
            // reports a bind cancel to the bind callback with 10020. Both tag the event with type
            // LoginType.email, the same type passed to thirdLogin and thirdBind.
            if (type == 0) {
                result.put("type", LoginType.email.value);
                result.put("status",0);
                SDKEvent event = new SDKEvent(EventCode.THIRD_LOGIN, result);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 10005, result.toString(), event);
            } else {
                result.put("type", LoginType.email.value);
                result.put("status",1);
                SDKEvent event = new SDKEvent(EventCode.BIND, result);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(), 10020, result.toString(), event);
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void fail(JSONObject error) {
        // Only error_no 1007, 20003 and 10001 give feedback to the user. Any other code is only
        // logged. For example, 20003 clears and shakes the code boxes through cleanCodes, then
        // shows the verify-failed toast.
        MCLogUtil.e(TAG, error.toString());
        int code = error.optInt("error_no");
        if (code == 1007) {
            toast(mContext.getString(R.string.XG_email_registered));
        }
        else if (code == 20003) {
            cleanCodes();
            toast(mContext.getString(R.string.XG_fail_verify));
        } else if (code == 10001) {
            toast(mContext.getString(R.string.XG_email_not_register));
            cleanCodes();
        }
    }

    private void register(String email, String password, String code) {
        MCZeusService.registerWithEmail(email, password, code, new MCZeusService.HandleCallback() {
            @Override
            public void success(JSONObject object) throws JSONException {
                // Prepares a Looper for the callback thread if it has none, before the steps below
                // run on it.
                if(Looper.myLooper() == null) {
                    Looper.prepare();
                }
                // The response is expected to nest token and union_id under "result". optString
                // yields "" for either one if it is missing.
                JSONObject result = object.optJSONObject("result");
                String accessToken = result.optString("token");
                String unionId = result.optString("union_id");
                // A type other than 0 or 1 starts neither request, but the dialog is still cleaned
                // below.
                if (type == 0) {
                    MCZeusService.thirdLogin(LoginType.email.value, accessToken, unionId, "",handler);
                } else if (type == 1) {
                    MCZeusService.thirdBind(LoginType.email.value, accessToken, unionId, "",handler);
                }
                // Runs right after thirdLogin or thirdBind is started, without waiting for it. The
                // handler cases also call clean(null) once an outcome arrives.
                clean(null);
            }

            @Override
            public void fail(int code, JSONObject object) throws JSONException {
                // fail may show toasts, so the calling thread is given a Looper first if it lacks
                // one.
                if(Looper.myLooper() == null) {
                    Looper.prepare();
                }
                MCEmailRegisterVerifyDialog.this.fail(object);
            }
        });
    }

    private void reset(String email, String password, String code) {
        MCZeusService.modifyPassword(email, password, code, new MCZeusService.HandleCallback() {
            @Override
            public void success(JSONObject result) throws JSONException {
                // After the password changes, opens the email login dialog with the same email and
                // type, then hides this dialog.
                MCEmailLoginDialog dialog = new MCEmailLoginDialog();
                Bundle bundle = new Bundle();
                bundle.putString("email", email);
                bundle.putInt("type", type);
                dialog.setBundle(bundle);
                dialog.show(null);
                hide();
            }

            @Override
            public void fail(int code, JSONObject result) throws JSONException {
                MCEmailRegisterVerifyDialog.this.fail(result);
            }
        });
    }

    private void cleanCodes() {
        // Runs on the activity's UI thread because fail is reached from request callbacks that may
        // be on other threads.
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                codes.reset();
                shakeIt(codesView);
            }
        });
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts the
     * result. Codes 260 to 262 report bind outcomes, 131 and 132 report unbind outcomes, and 259
     * reports a login failure. Code 258 only cleans, 7 only logs, and unlisted codes are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 260:
                    MCLogUtil.i(TAG, "Email bind success");
                    // Updates the shared MCConstant.isBindEmail flag before notifying
                    // MCLoginModel, and case 131 clears it the same way.
                    MCConstant.isBindEmail = true;
                    MCLoginModel.instance().bindSuccess(Common.SUCCESS.jsonWithMsg("Email " + MCResUtil.getString(R.string.XG_bind_succ)));
                    clean(null);
                    break;
                case 261: {
                    MCLogUtil.i(TAG, "Email bind fail");
                    JSONObject object = (JSONObject) msg.obj;
                    MCLoginModel.instance().bindFail(object);
                    clean(null);
                }
                break;
                case 262: {
                    MCLogUtil.i(TAG, "Email bind repeat");
                    JSONObject object = (JSONObject) msg.obj;
                    MCLoginModel.instance().bindRepeat(object);
                    clean(null);
                }
                break;
                case 131: {
                    MCConstant.isBindEmail = false;
                    MCLoginModel.instance().unbindSuccess(Common.SUCCESS.jsonWithMsg("Email " + MCResUtil.getString(R.string.XG_unbind_succ)));
                    clean(null);
                }
                break;
                case 132: {
                    JSONObject object = (JSONObject) msg.obj;
                    MCLoginModel.instance().unbindFail(object);
                    clean(null);
                }
                break;
                case 258: {
                    clean(null);
                }
                break;
                case 259: {
                    MCLogUtil.i(TAG, "Email login fail");
                    JSONObject object = (JSONObject) msg.obj;
                    MCLoginModel.instance().loginFail(object);
                    clean(null);
                }
                break;
                case 7: {
                    // Unlike the other cases, this one keeps the dialog open.
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                }
            }
        }
    };
}
