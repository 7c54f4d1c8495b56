/*
 * Shows the purchase-limit figures and decides whether a requested amount fits under them.
 * AuthenticationJap.payLimit sets the static amount, and the service reply then reaches onSuccess
 * or onFail. onSuccess stores the figures in static fields, shows this shared instance only when
 * the amount exceeds the remaining amount, and reports to the pay-info callback held by
 * MCCallbackBean. The view reads the static fields when it is created, so they must be set before
 * show.
 */
package com.jaldavel.authentication.jap.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLimitDialog extends AuthenticationBaseDialog implements View.OnClickListener {

    /**
     * One shared instance is created on first use, which lets show tell whether it is already
     * added.
     */
    private static PayLimitDialog instance;

    Button ok;
    Button close;
    TextView tv_accumulation_amount;
    TextView tv_remaining_amount;
    TextView tv_accumulation_limit;

    /**
     * These statics are written by payLimit and onSuccess, and read by initView when the view is
     * built.
     */
    public static int amount;
    public static String json;
    public static long accumulation_amount;
    public static long remaining_amount;
    public static long accumulation_limit;

    public static PayLimitDialog getInstance() {
        if (instance == null) {
            instance = new PayLimitDialog();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can't be cancelled, so only the two buttons close it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.jp_paylimit_dialog, container);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ok = view.findViewById(R.id.button_ok);
        close = view.findViewById(R.id.button_close);
        ok.setOnClickListener(this);
        close.setOnClickListener(this);
        tv_accumulation_amount = view.findViewById(R.id.accumulation_amount);
        tv_remaining_amount = view.findViewById(R.id.remaining_amount);
        tv_accumulation_limit = view.findViewById(R.id.accumulation_limit);
        // These are the yen figures stored by the latest onSuccess; remaining_amount is already
        // clamped at 0.
        tv_accumulation_amount.setText(accumulation_amount + "円");
        tv_remaining_amount.setText(remaining_amount + "円");
        tv_accumulation_limit.setText(accumulation_limit + "円");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons only dismiss, because the result was already reported in onSuccess.
        if (id == R.id.button_ok) {
            dismissAllowingStateLoss();
        } else if (id == R.id.button_close) {
            dismissAllowingStateLoss();
        }
    }

    public void onFail(JSONObject object) {
        // Uses the same 10033 type as the failures in AuthenticationJap.payLimit.
        MCCallbackBean.fail(MCCallbackBean.getInstance().getPayInfoCallback(), 10033, object.toString(),
                new SDKEvent(EventCode.PAY_LIMIT,object));
    }

    public void onSuccess(JSONObject data) {

        JSONObject result = data.optJSONObject("result");
        try {
            // This keeps the unclamped remaining amount, so a negative value still counts against
            // the request in the allow test.
            long limit_amount = result.optLong("remaining_amount");
            long accumulation_amount_old = result.optLong("accumulation_amount");
            remaining_amount = result.optLong("remaining_amount");
            long accumulation_limit = result.optLong("accumulation_limit");
            accumulation_amount = accumulation_amount_old;
            remaining_amount = Math.max(remaining_amount, 0);
            PayLimitDialog.accumulation_limit = accumulation_limit;

            // 是否允许充值
            boolean allow = (limit_amount - amount) >= 0;
            if (!allow) {
                // runUI posts the show to the UI thread of the SDK's activity.
                runUI(() -> {
                    show(PayLimitDialog.getInstance()
                            , MCApiFactoryControl.getInstance().getContext(),
                            "paylimit");
                });
            }
            // The reply object itself gains the allow flag and the clamped amount, and it is sent
            // back as the callback's message.
            result.put("allow", allow);
            result.put("remaining_amount", Math.max(remaining_amount, 0));
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
        // Success is reported even when the purchase is refused or a JSONException occurred, so
        // the caller must read "allow".
        MCCallbackBean.success(MCCallbackBean.getInstance().getPayInfoCallback(), 10033, result.toString());
    }
}
