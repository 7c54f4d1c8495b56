/*
 * Collects an email split into a local-part field and an '@domain' field, plus a password typed
 * twice, and checks them in order: email, passwordCheck4_20, match, agreement. With isReset it
 * calls resetPassword and on success opens MCEmailRegisterVerifyDialog in reset mode. With type 1
 * it opens that dialog at once, without a server call. Otherwise registerWithEmail runs and its
 * token and union_id go to thirdLogin. The main-looper handler maps the thirdLogin replies to
 * MCLoginModel and cleans up. Back and login reopen MCEmailLoginDialog with the joined email and
 * type.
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

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MCEmailRegisterDialog extends MCBaseDialogView {


    EditText ed_email, ed_email_format, ed_password, ed_password2;
    TextView tip, title, toLogin;
    Button send;

    /**
     * email is refilled from getEmail on each send; password is set only after every check passes,
     * and is then handed to the verify dialog.
     */
    String email = "", password = "";
    /**
     * Set by the caller before show, as the login dialog's forgot-password link does; initView and
     * send both read it.
     */
    boolean isReset;
    /**
     * From the bundle: type 1 skips the server call on send and goes straight to verification, and
     * fail reports to the login callback for 0 and the bind callback for 1.
     */
    int type;

    ImageView imageView1, imageView2;
    private boolean isPwdVisible = false;

    @Override
    protected void initAgreeView() {
        // Unlike in the login dialog, the agreement flag starts true here.
        isAgree = true;
        isShow = true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.email_register_dialog_view;
    }

    @Override
    protected void initView(View view) {
        // Loads email and type before setEmail and the rest of the view setup use them.
        initDate();
        title = view.findViewById(R.id.title);
        ed_email = view.findViewById(R.id.email);
        ed_email_format = view.findViewById(R.id.email_format);
        ed_password = view.findViewById(R.id.password);
        ed_password2 = view.findViewById(R.id.password_);
        send = view.findViewById(R.id.send);
        send.setOnClickListener(this);
        // Reset mode only changes the title and button text here; onClick reads isReset again to
        // choose the send path.
        if (isReset) {
            title.setText(mContext.getString(R.string.XG_email_find_password));
            send.setText(mContext.getString(R.string.XG_reset));
        }
        toLogin = view.findViewById(R.id.login);
        toLogin.setOnClickListener(this);
        tip = view.findViewById(R.id.tv_tip);
        imageView1 = view.findViewById(R.id.email_register_show_password1);
        imageView2 = view.findViewById(R.id.email_register_show_password2);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        setEmail(email);
        ed_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher only hides the tip once the first password passes the check; a
                // failed send is what shows it.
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

    private void setEmail(String email) {
        if (!MCTextUtil.isEmpty(email) && ed_email_format != null && ed_email != null) {
            String[] emailArry = email.split("@");
            String emailAdress = emailArry.length > 0 ? emailArry[0] : "";
            String emailFormat = emailArry.length > 1 ? emailArry[1] : "";
            if (!MCTextUtil.isEmpty(emailAdress)) {
                ed_email.setText(emailAdress);
            }
            if (!MCTextUtil.isEmpty(emailFormat)) {
                ed_email_format.setText("@" + emailFormat);
            }
        }

    }

    private String getEmail() {
        if (ed_email_format != null && ed_email != null) {
            return ed_email.getText().toString() + ed_email_format.getText().toString();
        } else {
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.base_dialog_close) {
            close();
        } else if (id == R.id.base_dialog_back) {
            MCEmailLoginDialog view = new MCEmailLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putString("email", getEmail());
            bundle.putInt("type", type);
            view.setBundle(bundle);
            view.show(null);
            hide();
        } else if (id == R.id.send) {
            // A false canClick for this key and 2000 drops the tap before any field is read.
            if (!canClick("email_register_send", 2000)) {
                return;
            }
            email = this.getEmail();
            String pass1 = ed_password.getText().toString();
            String pass2 = ed_password2.getText().toString();
            // Only a passCheck result of EMAIL is valid. On failure the local part is cleared
            // and the domain is reset to "@gmail.com".
            boolean status = MCCheckUtil.passCheck(email) == MCCheckUtil.EMAIL;
            if (!status) {
                ed_email.setText("");
                ed_email_format.setText("@gmail.com");
                shakeIt(ed_email);
                toast(mContext.getString(R.string.XG_right_email));
                return;
            } else if (!MCCheckUtil.passwordCheck4_20(pass1)) {
                // A password that fails passwordCheck4_20 clears both fields and shows the tip
                // with the register-specific text, shaking both field and tip.
                ed_password.setText("");
                ed_password2.setText("");
                ed_password.requestFocus();
                shakeIt(ed_password);
                String tipStr = getString(R.string.XG_email_register_password_fail);
                tip.setText(tipStr);
                tip.setVisibility(View.VISIBLE);
                shakeIt(tip);
                return;
            } else if (!pass1.equals(pass2)) {
                // A mismatch clears both password fields, not just the confirmation, and shows a
                // toast in place of the tip.
                ed_password2.setText("");
                ed_password.setText("");
                shakeIt(ed_password2);
                shakeIt(ed_password);
                ed_password.requestFocus();
                toast(mContext.getString(R.string.XG_diffrent_password));
                return;
            }
            // Assigned only now, so password never holds a value that failed the checks above.
            password = pass1;
            // A failed agreement check stops here and leaves the fields filled.
            if (checkAgree()) {
                if (isReset) {
                    // The send tip is toasted before the request is made, not after it succeeds.
                    toast(mContext.getString(R.string.XG_send_tip));
                    final MCEmailRegisterDialog dialog = this;
                    // getLanguage sends the default locale tag, such as 'en-US', with the reset
                    // request.
                    MCZeusService.resetPassword(email, getLanguage(), new MCZeusService.HandleCallback() {
                        @Override
                        public void success(JSONObject json) throws JSONException {
                            MCLogUtil.i(TAG, "send success" + json.toString());
                            // On success the verify dialog gets isReset true and a bundle with
                            // type, email, the new password and the language, and then this dialog
                            // hides.
                            MCEmailRegisterVerifyDialog view = new MCEmailRegisterVerifyDialog();
                            view.isReset = true;
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", type);
                            bundle.putString("email", email);
                            bundle.putString("password", password);
                            bundle.putString("language", getLanguage());
                            bundle.putInt("type", type);
                            view.setBundle(bundle);
                            view.show(null);
                            hide();
                        }

                        @Override
                        public void fail(int code, JSONObject json) throws JSONException {
                            dialog.fail(json);
                        }
                    });
                } else {
                    if (type == 1) {
                        toast(mContext.getString(R.string.XG_send_tip));
                        // Bind mode sends no request here; the verify dialog receives the same
                        // bundle keys as on the reset path, but isReset stays unset.
                        MCEmailRegisterVerifyDialog view = new MCEmailRegisterVerifyDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", type);
                        bundle.putString("email", email);
                        bundle.putString("password", password);
                        bundle.putString("language", getLanguage());
                        bundle.putInt("type", type);
                        view.setBundle(bundle);
                        view.show(null);
                        hide();
                    } else {
                        getLanguage();
                        final MCEmailRegisterDialog dialog = this;
                        // Registration sends an empty third argument. On success, as in the login
                        // dialog, token and union_id go to thirdLogin with handler, and
                        // clean(dialog) runs without waiting for the reply.
                        MCZeusService.registerWithEmail(email, password, "", new MCZeusService.HandleCallback() {
                            @Override
                            public void success(JSONObject json) throws JSONException {
                                // Looper.prepare throws on a thread that already has a looper,
                                // hence the null check.
                                if (Looper.myLooper() == null) {
                                    Looper.prepare();
                                }
                                JSONObject jsonObject = json.optJSONObject("result");
                                String token = jsonObject.optString("token");
                                String unionId = jsonObject.optString("union_id");
                                MCZeusService.thirdLogin(LoginType.email.value, token, unionId, "", handler);
                                clean(dialog);
                            }

                            @Override
                            public void fail(int code, JSONObject json) throws JSONException {
                                if (Looper.myLooper() == null) {
                                    Looper.prepare();
                                }
                                // dialog.fail is needed because a bare fail(json) here would
                                // resolve to the callback's own two-argument fail.
                                dialog.fail(json);
                            }
                        });
                    }
                }
            }
        } else if (id == R.id.login) {
            MCEmailLoginDialog view = new MCEmailLoginDialog();
            Bundle bundle = new Bundle();
            bundle.putString("email", getEmail());
            bundle.putInt("type", type);
            view.setBundle(bundle);
            view.show(null);
            hide();
        } else if (id == R.id.email_register_show_password1) {
            setPasswordVisible(ed_password, imageView1);

        } else if (id == R.id.email_register_show_password2) {
            setPasswordVisible(ed_password2, imageView2);
        }
    }

    private void setPasswordVisible(EditText editText, ImageView imageView) {
        // Each tap flips the tapped field alone: a masked field shows plain text, a shown one masks.
        isPwdVisible = editText.getTransformationMethod() instanceof PasswordTransformationMethod;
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
     * Returns the first password only when it passes passwordCheck4_20 and equals the
     * confirmation, else null: 'abcd' and 'abcd' give 'abcd', while 'abcd' and 'abce' give null.
     */
    private String getPassword() {
        String p1 = ed_password.getText().toString();
        String p2 = ed_password2.getText().toString();
        if (MCCheckUtil.passwordCheck4_20(p1) && p1.equals(p2)) {
            return p1;
        } else {
            return null;
        }
    }


    /**
     * Uses the same code mapping as the login dialog and runs on the main looper; unlisted codes
     * are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    // Code 7 only logs and needs a non-null msg.obj; the failure cases cast
                    // msg.obj to JSONObject.
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                case 258:
                    clean(null);
                    break;
                case 259:

                    MCLogUtil.i(TAG, "Email login fail");
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj);
                    clean(null);
                    break;
                case 260:
                    MCLogUtil.i(TAG, "Email bind success");
                    // Sets the global isBindEmail flag, which code 131 clears.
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
            // A failed put becomes an unchecked exception, and no cancel callback fires.
            throw new RuntimeException(e);
        }
    }

    /**
     * Toasts a message chosen by error_no and sends a failure callback only for codes that reach
     * the end. Example: 1007 whose message contains 'Duplicate entry' toasts the
     * already-registered text and returns, and 20003 also returns early. 10001 and every other
     * code, including 0 from a missing error_no, toast and then report: type 0 to the login
     * callback with 10004, type 1 to the bind callback with 10020, and any other type to neither.
     */
    @Override
    public void fail(JSONObject json) {

        MCLogUtil.e(TAG, json.toString());
        int code = json.optInt("error_no");
        String msg = json.optString("message");

        switch (code) {
            case 1007:
                if (msg.contains("Duplicate entry")) {
                    toast(mContext.getString(R.string.XG_email_registered));
                } else {
                    toast(mContext.getString(R.string.XG_fail_register));
                }
                return;
            case 20003:
                toast(mContext.getString(R.string.XG_useless_verify));
                return;
            case 10001:
                toast(mContext.getString(R.string.XG_email_not_register));
                break;

            default:
                toast(mContext.getString(R.string.XG_fail_register));
                break;
        }
        if (type == 0) {
            SDKEvent event = new SDKEvent(EventCode.THIRD_LOGIN, json);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(),
                    10004,
                    json.toString(),
                    event);
        } else if (type == 1) {
            SDKEvent event = new SDKEvent(EventCode.BIND, json);
            MCCallbackBean.fail(MCCallbackBean.getInstance().getBindAccountCallback(),
                    10020,
                    json.toString(),
                    event);
        }
    }


    /**
     * getBundle must not return null; a missing or empty email becomes the empty string, and a
     * missing type becomes 0 because Bundle.getInt defaults to 0.
     */
    private void initDate() {
        String get_email = getBundle().getString("email");
        email = MCTextUtil.isEmpty(get_email) ? "" : getBundle().getString("email");
        type = getBundle().getInt("type");
    }

    /**
     * Returns the default locale as a BCP 47 tag, for example 'en-US', and reads it fresh on each
     * call.
     */
    private String getLanguage() {
        Locale locale = Locale.getDefault();
        return locale.toLanguageTag();
    }


}
