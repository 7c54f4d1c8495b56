/*
 * Validates the typed email and password, sends them through MCZeusService.loginWithEmail, and
 * passes the returned token and union_id to thirdLogin or thirdBind with the handler field as the
 * receiver. The handler runs on the main looper and turns each reply code into an MCLoginModel
 * call, most of them followed by clean(null). initView must run initDate first, because the email
 * prefill and the type-dependent labels come from the dialog's bundle. The register and
 * forgot-password links pass the current email text and type to a new MCEmailRegisterDialog
 * through a Bundle, then hide this dialog.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCCheckUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Email login form (type 0) or email bind form (type 1). On success the returned token and
 * union_id go to thirdLogin or thirdBind with LoginType.email, and the outcome arrives on handler.
 */
public class MCEmailLoginDialog extends MCBaseDialogView {


    /**
     * ed_email starts with the bundle email, and the eye icon in imageView masks or shows
     * ed_password.
     */
    EditText ed_email, ed_password;

    Button send;
    TextView forget, toRegister, tip, title;

    /**
     * email stays null until initDate sets it, and becomes the empty string when the bundle has
     * none; each send tap overwrites both values from the fields.
     */
    String email, password = "";
    /**
     * 0 selects login and 1 selects bind; it comes from the bundle and decides the labels, the
     * follow-up service call and which callback cancel reports to.
     */
    int type;
    ImageView imageView;
    /**
     * Starts false, so the first eye tap applies plain text and the next one masks again.
     */
    private boolean isPwdVisible = false;

    @Override
    protected void initAgreeView() {
        // The agreement flag starts false here, whereas the register dialog starts it true;
        // checkAgree must pass before the links or send act.
        isAgree = false;
        isShow = true;
    }

    @Override
    protected int getContentLayoutId() {
        // Also records the layout id in contentLayoutId, besides returning it.
        contentLayoutId = R.layout.email_login_dialog_view;
        return R.layout.email_login_dialog_view;
    }

    @Override
    protected void initView(View view) {
        // Must come before ed_email.setText(email) and the type check below, which read the values
        // it loads.
        initDate();
        title = view.findViewById(R.id.title);
        ed_email = view.findViewById(R.id.email);
        ed_password = view.findViewById(R.id.password);
        send = view.findViewById(R.id.send);
        forget = view.findViewById(R.id.find_password);
        toRegister = view.findViewById(R.id.register);
        tip = view.findViewById(R.id.tv_tip);
        send.setOnClickListener(this);
        forget.setOnClickListener(this);
        toRegister.setOnClickListener(this);
        imageView = view.findViewById(R.id.email_login_show_password);
        imageView.setOnClickListener(this);
        ed_email.setText(email);
        // Only type 1 relabels the button and title; other types keep the layout's text.
        if (type == 1) {
            send.setText(mContext.getString(R.string.XG_email_bind));
            title.setText(mContext.getString(R.string.XG_email_bind_title));
        }
        ed_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher only hides the tip once the text passes passwordCheck4_20; a failed
                // send is what shows it.
                boolean isCheckPas = MCCheckUtil.passwordCheck4_20(s.toString());
                if (isCheckPas) {
                    tip.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Both links open MCEmailRegisterDialog with the typed email and type, after the same
        // agreement check; if the check fails, this dialog stays open.
        if (id == R.id.register) {
            if(!checkAgree()){
                return;
            }
            MCEmailRegisterDialog view = new MCEmailRegisterDialog();
            Bundle bundle = new Bundle();
            bundle.putString("email", ed_email.getText().toString());
            bundle.putInt("type", type);
            view.setBundle(bundle);
            view.show(null);
            hide();
        } else if (id == R.id.find_password) {
            if(!checkAgree()){
                return;
            }
            MCEmailRegisterDialog view = new MCEmailRegisterDialog();
            // Set before show, so the new dialog's initView switches to the reset title and button
            // and its send runs resetPassword.
            view.isReset = true;
            Bundle bundle = new Bundle();
            bundle.putString("email", ed_email.getText().toString());
            bundle.putInt("type", type);
            view.setBundle(bundle);
            view.show(null);
            hide();
        } else if (id == R.id.send) {
            // A false canClick for this key and 2000 drops the tap before any field is read.
            if (!canClick("email_login_send", 2000)) {
                return;
            }
            email = ed_email.getText().toString();
            // Only a passCheck result of EMAIL counts as a valid address. Any other result
            // clears the field and sends nothing.
            boolean status = MCCheckUtil.passCheck(email) == MCCheckUtil.EMAIL;
            if (!status) {
                ed_email.setText("");
                shakeIt(ed_email);
                toast(mContext.getString(R.string.XG_right_email));
                return;
            }
            password = ed_password.getText().toString();
            // A password that fails passwordCheck4_20 is cleared and the tip is shown; nothing is
            // sent and the email field keeps its value.
            if (!MCCheckUtil.passwordCheck4_20(password)) {
                ed_password.setText("");
                shakeIt(ed_password);
                tip.setVisibility(View.VISIBLE);
            } else {
                // When checkAgree fails, the valid input stays in the fields and no request
                // starts.
                if (checkAgree()) {
                    // Captured because inside the callback a bare fail(json) would resolve to the
                    // callback's own fail(int, JSONObject) and not compile.
                    final MCEmailLoginDialog dialog = this;
                    MCZeusService.loginWithEmail(email, password, new MCZeusService.HandleCallback() {
                        @Override
                        public void success(JSONObject json) throws JSONException {
                            // Looper.prepare throws if the thread already has a looper, hence the
                            // null check; a thread without one gets a looper before the calls
                            // below.
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            JSONObject jsonObject = json.optJSONObject("result");
                            // optString yields the empty string for a missing token or union_id,
                            // and that value is passed on as is.
                            String token = jsonObject.optString("token");
                            String unionId = jsonObject.optString("union_id");
                            // Any type other than 0 binds; thirdLogin and thirdBind report to
                            // handler, not to this callback.
                            if (type == 0) {
                                MCZeusService.thirdLogin(LoginType.email.value, token, unionId, "", handler);
                            } else {
                                MCZeusService.thirdBind(LoginType.email.value, token, unionId, "", handler);
                            }
                            // Runs as soon as the follow-up call is issued, without waiting for
                            // the handler's reply.
                            clean(dialog);
                        }

                        @Override
                        public void fail(int code, JSONObject json) throws JSONException {
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                            }
                            dialog.fail(json);
                        }
                    });
                }

            }
        } else if (id == R.id.email_login_show_password) {
            setPasswordVisible(ed_password, imageView);
        }
    }

    /**
     * The single isPwdVisible flag, not the field's current transformation, picks the new state,
     * and the icon switches between show and hide to match.
     */
    private void setPasswordVisible(EditText editText, ImageView imageView) {
        isPwdVisible = !isPwdVisible;
        if (isPwdVisible) {
            // 设置为明文显示
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageResource(R.drawable.show);
        } else {
            // 设置为密文显示
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageResource(R.drawable.hide);
        }
        // 光标移到文本末尾
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends;
     * unlisted codes are ignored and leave the dialog as is.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // Code 7 only logs through loginInfoLog and does not clean up; msg.obj must be
                    // non-null.
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                case 258:
                    clean(null);
                    break;
                case 259:
                    MCLogUtil.i(TAG, "Email login fail");
                    // The cases for 259, 261, 262 and 132 cast msg.obj to JSONObject, so their
                    // senders must attach one.
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj);
                    clean(null);
                    break;
                case 260:
                    MCLogUtil.i(TAG, "Email bind success");
                    // Sets the global isBindEmail flag before reporting; code 131 clears it.
                    MCConstant.isBindEmail = true;
                    MCLoginModel.instance().bindSuccess(Common.SUCCESS.jsonWithMsg("Email " + MCResUtil.getString(R.string.XG_bind_succ)));
                    clean(null);
                    break;
                case 262:
                    MCLogUtil.i(TAG, "Email bind repeat");
                    MCLoginModel.instance().bindRepeat((JSONObject) msg.obj);
                    clean(null);
                    break;
                case 261:
                    MCLogUtil.i(TAG, "Email bind fail");
                    MCLoginModel.instance().bindFail((JSONObject) msg.obj);
                    clean(null);
                    break;
                case 131:
                    MCConstant.isBindEmail = false;
                    MCLoginModel.instance().unbindSuccess(Common.SUCCESS.jsonWithMsg("Email " + MCResUtil.getString(R.string.XG_unbind_succ)));
                    clean(null);
                    break;
                case 132:
                    MCLoginModel.instance().unbindFail((JSONObject) msg.obj);
                    clean(null);
                    break;
            }
        }
    };

    @Override
    public void cancel(JSONObject json) {

        try {
            MCLogUtil.d(this.getClass().getSimpleName(), "cancel" + json.toString());
            // Type 0 reports a cancelled login with status 0 and 10005 to the login callback. Any
            // other type reports a cancelled bind with status 1 and 10020 to the bind callback.
            // json must be non-null and is modified in place.
            if (type == 0) {
                json.put("type", LoginType.email.value);
                json.put("status", 0);
                SDKEvent event = new SDKEvent(EventCode.THIRD_LOGIN, json);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(),
                        10005,
                        json.toString(),
                        event);
            } else {
                json.put("type", LoginType.email.value);
                json.put("status", 1);
                SDKEvent event = new SDKEvent(EventCode.BIND, json);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getBindAccountCallback(),
                        10020,
                        json.toString(),
                        event);
            }
        } catch (JSONException e) {
            // A failed put becomes an unchecked exception, and no cancel callback is sent.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void fail(JSONObject json) {
        // optInt gives 0 when error_no is missing, which matches no case, so no toast appears; any
        // code other than 1002, 1003 or 1006 is likewise silent.
        int code = json.optInt("error_no");
        json.optString("message");
        switch (code) {
            case 1002:
                toast(mContext.getString(R.string.XG_wrong_sign));
                break;
            case 1003:
                toast(mContext.getString(R.string.XG_param));
                break;
            case 1006:
                toast(mContext.getString(R.string.XG_fail_login));
                break;
        }
    }


    /**
     * getBundle must not return null. A missing or empty email becomes the empty string, and a
     * missing type becomes 0 because Bundle.getInt defaults to 0, so an empty bundle opens login
     * mode.
     */
    private void initDate() {
        String get_email = getBundle().getString("email");
        email = MCTextUtil.isEmpty(get_email) ? "" : getBundle().getString("email");
        type = getBundle().getInt("type");
    }
}
