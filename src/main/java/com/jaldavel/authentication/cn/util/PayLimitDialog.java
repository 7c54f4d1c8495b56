/*
 * Checks the server's payment-limit answer against the requested amount and reports it to the
 * pay-info callback stored in MCCallbackBean. When the payment is not allowed, it shows itself as
 * a dialog. Static fields carry state between calls: amount is set by the caller before the
 * request, onSuccess fills singleAmount and json, and onCreateView reads singleAmount to pick the
 * tip text. payCallback turns MCZeusService results into onSuccess and onFail calls on the
 * singleton.
 */
package com.jaldavel.authentication.cn.util;

import android.app.DialogFragment;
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
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCDialogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName PayLimitDialog.java
 * @Description 充值限制弹窗
 */
public class PayLimitDialog extends DialogFragment {
    private static PayLimitDialog instance;

    /**
     * A lazily created singleton without synchronization. The same object supplies payCallback and
     * is the dialog that gets shown.
     */
    public static PayLimitDialog getInstance() {
        if (instance == null) {
            instance = new PayLimitDialog();
        }
        return instance;
    }

    /**
     * The per-transaction limit in cents, copied from the server. It must be set before the view
     * is created, because comparing the null Double with 0 would throw. onSuccess assigns it
     * before calling show.
     */
    public static Double singleAmount;
    public static int amount;
    /**
     * Holds the raw text of the last successful answer and is cleared to null on failure.
     */
    public static String json;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pay_limit_popup, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String tips1;
        // Chooses the tip by the per-transaction limit in cents: 0, 5000 (50 yuan), 10000 (100
        // yuan), or the general limit-reached text for any other value.
        if (singleAmount == 0) {
            tips1 = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满8岁，无法在游戏内进行充值。";
        } else if (singleAmount == 50 * 100) {
            tips1 = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满16岁，单次充值金额不得超过50元人民币，且每月充值金额累计不得超过200元人民币。";
        } else if (singleAmount == 100 * 100) {
            tips1 = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，您当前年龄不满18岁，单次充值金额不得超过100元人民币，且每月充值金额累计不得超过400元人民币。";
        } else {
            tips1 = "您当前是未成年账号，已被纳入防沉迷系统，根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，《关于进一步严格管理 切实防止未成年人沉迷网络游戏的通知》，您当前消费金额已达上限。";
        }
        TextView tips = view.findViewById(R.id.textView_tips1);
        tips.setText(tips1);

        Button btnOk = view.findViewById(R.id.button_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only dismiss the dialog; the result was already reported in
                // onSuccess.
                dismissAllowingStateLoss();
            }
        });

        Button btnClose = view.findViewById(R.id.button_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }

    public MCZeusService.HandleCallback payCallback = new MCZeusService.HandleCallback() {
        @Override
        public void success(JSONObject object) throws JSONException {
            onSuccess(object);
        }

        @Override
        public void fail(int code, JSONObject object) throws JSONException {
            PayLimitDialog.this.onFail(object);
        }
    };

    public void onFail(JSONObject object) {
        // Cleared so that a failure does not leave the data from an earlier success behind.
        json = null;
        MCCallbackBean.fail(MCCallbackBean.getInstance().getPayInfoCallback(), 10033, object.toString(), new SDKEvent(EventCode.PAY_LIMIT, object));
    }

    public void onSuccess(JSONObject object) {
        json = object.toString();
        JSONObject res = object.optJSONObject("result");

        try {
            long remainingAmount = res.optLong("remaining_amount");
            long transactionLimit = res.optLong("transaction_limit");
            singleAmount = (double) transactionLimit;
            boolean allow = true;
            // Example: amount 6000, remaining 10000 and limit 5000 give 6000 > 5000, so allow is
            // false and the dialog shows the 50-yuan tip.
            if ((remainingAmount - amount < 0) || (amount > transactionLimit)) {
                allow = false;
            }
            if (!allow) {
                MCDialogUtil.show(PayLimitDialog.getInstance(), MCApiFactoryControl.getInstance().getContext(), "PayLimitDialog");
            }
            // The comparison above uses cents; the conversion to yuan below happens only
            // afterward.
            res.put("allow", allow);
            //转换成元
            res.put("accumulation_limit", new BigDecimal(res.optLong("accumulation_limit", 0)).divide(new BigDecimal(100)).setScale(2, RoundingMode.UP).doubleValue());
            res.put("transaction_limit", new BigDecimal(res.optLong("transaction_limit", 0)).divide(new BigDecimal(100)).setScale(2, RoundingMode.UP).doubleValue());
            res.put("accumulation_amount", new BigDecimal(res.optLong("accumulation_amount", 0)).divide(new BigDecimal(100)).setScale(2, RoundingMode.UP).doubleValue());
            res.put("remaining_amount", new BigDecimal(res.optLong("remaining_amount", 0)).divide(new BigDecimal(100)).setScale(2, RoundingMode.UP).doubleValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reported as success even when allow is false, so the caller must read "allow". Unlike
        // onFail, no SDKEvent is passed.
        MCCallbackBean.success(MCCallbackBean.getInstance().getPayInfoCallback(), 10033, res.toString());
    }
}
