/*
 * Shows a modal form that collects a name and an 18-character ID number, checks the number locally
 * with Tools, and submits both through MCZeusService.realName. The OK button is enabled only while
 * the name is non-empty and the ID is exactly 18 characters, and it is disabled after each submit
 * until a failure or a field edit turns it on again. Server replies reach onSuccess or onFail on
 * the UI thread through runUI. A success classifies the birth date as Child or Adult, stores that
 * under the "realname" preference and notifies the real-name callback, while the close button
 * reports a cancel to the same callback. Warnings appear in the tips text and are shaken with
 * shakeIt.
 */
package com.jaldavel.authentication.cn.util;

import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Opaque red applied to the warning text on every local or server failure.
     */
    public static final int WarningColor = 0xffb82828;

    /**
     * Lazily created shared instance returned by getInstance; nothing in this class resets it.
     */
    public static RealNameDialog instance = null;
    private String TAG = "RealName";
    private Button close = null;
    private EditText name = null, id = null;
    private Button ok = null;
    private TextView warning = null;

    public static RealNameDialog getInstance() {
        if (instance == null) {
            instance = new RealNameDialog();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_real_name_popup, container);

        // Requested before the dialog's content is set, as the window requires, so the dialog has
        // no title area.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        initView(view);

        return view;
    }

    public void initView(View view) {
        close = view.findViewById(R.id.button_close);
        name = view.findViewById(R.id.edit_text_name);
        id = view.findViewById(R.id.edit_text_id);
        ok = view.findViewById(R.id.button_ok);

        warning = view.findViewById(R.id.textView_tips2);
        close.setOnClickListener(this);

        // Starts disabled because both fields are empty; only the text watchers below turn it on.
        ok.setEnabled(false);


        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule sits in both watchers so that editing either field re-evaluates
                // it: any non-empty name plus an ID of exactly 18 characters, e.g. a 17-character
                // ID keeps OK disabled. The checksum is only tested on click.
                if (RealNameDialog.this.name.getText().toString().length() > 0 && RealNameDialog.this.id.getText().toString().length() == 18) {
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
            }
        });

        id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (RealNameDialog.this.name.getText().toString().length() > 0 && RealNameDialog.this.id.getText().toString().length() == 18) {
                    ok.setEnabled(true);
                } else {
                    ok.setEnabled(false);
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "AntiAddictionSDK：enter RealNamePopup OK");
                // Full checksum check; the substrings below read birth year, month and day from
                // characters 6–9, 10–11 and 12–13.
                if (Tools.idCardNumberVerification(id.getText().toString())) {
                    String year = id.getText().toString().substring(6, 10);
                    String month = id.getText().toString().substring(10, 12);
                    String day = id.getText().toString().substring(12, 14);
                    java.util.Calendar calendar = java.util.Calendar.getInstance();
                    calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                    calendar.getTime();
                    // Disabled right after sending so the request is not repeated while it is
                    // pending; the fail callback re-enables it.
                    send(name.getText().toString(), id.getText().toString());
                    ok.setEnabled(false);
                } else {
                    Log.d(TAG, "AntiAddictionSDK：身份证号不符合要求，请重新输入。");
                    runUI(new Runnable() {
                        @Override
                        public void run() {
                            warning.setTextColor(WarningColor);
                            warning.setText("⚠️ 身份证号不符合要求，请重新输入。");
                            shakeIt(warning);
                        }
                    });

                }
            }
        });
    }


    /**
     * The values go to realName in (id, name) order, the reverse of this method's parameters.
     */
    private void send(String name, String id) {
        MCZeusService.realName(id, name, callback);
    }

    /**
     * Both branches post their work with runUI, since they update views.
     */
    MCZeusService.HandleCallback callback = new MCZeusService.HandleCallback() {
        @Override
        public void success(JSONObject obj) throws JSONException {
            runUI(() -> onSuccess(obj));
        }

        @Override
        public void fail(int statusCode, JSONObject obj) throws JSONException {
            runUI(() -> {
                onFail(obj);
                // Re-enabled after a failure so the user can retry without editing either field.
                ok.setEnabled(true);
            });
        }
    };

    public void onFail(JSONObject obj) {
        // optInt yields 0 when error_no is absent, which falls through to the mismatch message.
        int no = obj.optInt("error_no");
        String msg;
        // Only this code gets the configuration message, which is also logged as an error; every
        // other code is shown as a name and ID mismatch.
        if (no == 30002) {
            MCLogUtil.e(TAG, "程序错误：当前应用未配置认证方式。");
            msg = "⚠️ 程序错误：当前应用未配置认证方式。";
        } else {
            msg = "⚠️ 身份证号与姓名不匹配，请重新输入。";
        }

        warning.setText(msg);
        warning.setTextColor(WarningColor);
        shakeIt(warning);
    }

    public void onSuccess(JSONObject obj) {
        try {
            JSONObject res_obj = obj.optJSONObject("result");
            boolean res = res_obj.getBoolean("Res");
            if (res) {
                String id = res_obj.getString("id_no");
                // Characters 6–13 of the returned ID are the birth date as yyyyMMdd, the format
                // ageWithDateOfBirth expects.
                String yyyyMMdd = id.substring(6, 14);
                int age = Tools.ageWithDateOfBirth(yyyyMMdd);
                // Ages 1–17 are stored as Child and 18 or more as Adult; an age of 0 or less
                // stores nothing and sends no callback, but the dialog is still dismissed below.
                if (age > 0 && age < 18) {
                    MCPreSharedUtil.setString("realname", Child);
                    JSONObject data = Common.SUCCESS.jsonWithMsg(Child).put("res", true);
                    SDKEvent event = new SDKEvent(EventCode.REAL_NAME, data);
                    MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, data.toString(), event);
                } else if (age >= 18) {
                    MCPreSharedUtil.setString("realname", Adult);
                    JSONObject data = Common.SUCCESS.jsonWithMsg(Adult).put("res", true);
                    SDKEvent event = new SDKEvent(EventCode.REAL_NAME, data);
                    MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, data.toString(), event);
                }
                dismissAllowingStateLoss();
            } else {
                // On a mismatch the dialog stays open, and OK stays disabled from the submit until
                // a field is edited and a watcher re-enables it.
                warning.setText("⚠️ 身份证号与姓名不匹配，请重新输入。");
                warning.setTextColor(WarningColor);
                shakeIt(warning);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // A reply that cannot be parsed closes the dialog without notifying the real-name
            // callback.
            dismissAllowingStateLoss();
        }
    }

    /**
     * Reports the cancel to the same real-name callback and code that success uses.
     */
    public void cancel(JSONObject obj) {
        SDKEvent event = new SDKEvent(EventCode.REAL_NAME, obj);
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getRealNameCallback(), 10032, obj.toString(), event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Not cancelable, so back presses and outside touches do nothing; the dialog closes only
        // through the close button or onSuccess.
        setCancelable(false);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    public static final String Adult = "Adult";
    public static final String Child = "Child";

    @Override
    public void onClick(View v) {
        // Dismisses first, then reports a cancel whose data carries res false.
        if (v.getId() == R.id.button_close) {
            dismissAllowingStateLoss();
            try {
                JSONObject data = Common.CANCEL.jsonWithMsg(Common.CANCEL.description).put("res", false);
                cancel(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    protected void shakeIt(final View view) {
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The alternating pixel offsets swing the view left and right with growing, then
                // shrinking amplitude over one second, ending back at 0.
                ObjectAnimator ani = ObjectAnimator
                        .ofFloat(view, "translationX", 0.0f, -2, 4, -8, 12, -15, 12,
                                -8, 4, -2, 0);
                ani.setDuration(1000);
                ani.start();
            }
        });
    }

    private void runUI(Runnable runnable) {
        // Runs on the UI thread of the activity held by MCApiFactoryControl; when already on that
        // thread, runOnUiThread runs the task at once.
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(runnable);
    }
}
