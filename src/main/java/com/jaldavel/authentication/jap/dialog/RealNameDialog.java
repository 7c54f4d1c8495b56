/*
 * Collects a birth date, turns it into an id and submits it, with rules text from the service
 * filling the dialog's header and table. onCreateView requests the rules and sets up a date picker
 * whose listener keeps year, month and day in fields. OK builds the id from those fields and sends
 * it; on success the id is saved under the account's key before the real-name callback in
 * MCCallbackBean is told. Closing or cancelling reports a cancel to that callback, while a failed
 * submission only shows a toast and leaves the dialog open.
 */
package com.jaldavel.authentication.jap.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldavel.authentication.jap.AuthenticationJap;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton dialog where the user picks a birth date. Confirming sends an id built from that date
 * and reports success (code 1) or cancel (code 2) to the real-name callback, under Unity type 10032.
 */
public class RealNameDialog extends AuthenticationBaseDialog implements View.OnClickListener {
    /**
     * AuthenticationJap.realName shows this shared instance, so the picked date and the loaded
     * rules persist between showings.
     */
    private static RealNameDialog instance;

    ImageView btn_close;
    Button btn_ok;
    DatePicker datePicker;
    TextView title;
    TextView content;
    TableLayout table;

    Button btn_age2;
    Button btn_age3;

    public static RealNameDialog getInstance() {
        if (null == instance) {
            instance = new RealNameDialog();
        }
        return instance;
    }

    /**
     * A failed rules request is ignored, which leaves the layout's own text in place.
     */
    private MCZeusService.HandleCallback callback = new MCZeusService.HandleCallback() {
        @Override
        public void success(JSONObject data) throws JSONException {
            updateView(data);
        }

        @Override
        public void fail(int code, JSONObject jsonObject) throws JSONException {

        }
    };

    /**
     * The month is zero-based, as DatePicker supplies it and Calendar.set expects it.
     */
    private int year;
    private int month;
    private int day;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog can be cancelled, so back or an outside tap goes to onCancel, which reports a
        // cancel.
        setCancelable(true);
        View view = inflater.inflate(R.layout.jp_realname_dialog, container);
        // The rules are requested each time the view is created, and updateView applies the reply.
        MCZeusService.getRules(callback);
        initView(view);
        return view;
    }

    private void initView(View view) {
        btn_close = view.findViewById(R.id.button_close);
        btn_ok = view.findViewById(R.id.button_ok);
        datePicker = view.findViewById(R.id.data_picker);
        title = view.findViewById(R.id.title);
        content = view.findViewById(R.id.content);
        table = view.findViewById(R.id.limit_content);

        btn_close.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        // The default is 2000-01-01, where month 0 is January. If the user never moves the picker,
        // OK sends this date.
        year = 2000;
        month = 0;
        day = 1;
        // The reference is captured because the listener's parameters shadow the fields and `this`
        // inside it is the listener.
        RealNameDialog dialog = this;
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                MCLogUtil.e("test_date", year + " | " + monthOfYear + " | " + dayOfMonth);
                dialog.year = year;
                dialog.month = monthOfYear;
                dialog.day = dayOfMonth;
            }
        });
        // Limiting the picker to today stops a future birth date from being chosen.
        datePicker.setMaxDate(calendar.getTimeInMillis());
    }

    private void updateView(JSONObject data) {
        // getActivity() is null once the dialog is detached: the rules are asked for again when
        // it is shown next.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            JSONObject json = data.optJSONObject("result");
            // The expected shape is result.PayLimitInformation with TextTitle, TextContent and
            // LimitContent.
            JSONObject JPRuleBean = json.optJSONObject("PayLimitInformation");
            if (JPRuleBean == null) {
                return;
            }
            String titleStr = JPRuleBean.optString("TextTitle");
            String contentStr = JPRuleBean.optString("TextContent");
            title.setText(titleStr);
            content.setText(contentStr);

            JSONArray limitContent = JPRuleBean.optJSONArray("LimitContent");

            // When the array is missing or empty, the existing table rows stay.
            if (limitContent == null) {
                return;
            } else if (limitContent.length() == 0) {
                return;
            }
            // The table is cleared first so that repeated loads don't duplicate rows.
            table.removeAllViews();
            for (int i = 0, length = limitContent.length(); i < length; i++) {
                // Each entry is a two-element array shown as one row, so ["a","b"] becomes a row
                // holding "a" and "b".
                JSONArray item = limitContent.optJSONArray(i);
                String key = item.optString(0);
                String value = item.optString(1);
                TableRow row = new TableRow(activity);
                TextView tvKey = new TextView(activity);
                TextView tvValue = new TextView(activity);
                tvKey.setText(key);
                tvValue.setText(value);
                tvKey.setTextColor(getResources().getColor(R.color.mch_color_text_dark));
                tvValue.setTextColor(getResources().getColor(R.color.mch_color_text_dark));
                // The size is in sp, the unit that setTextSize uses by default.
                tvKey.setTextSize(13);
                tvValue.setTextSize(13);
                row.addView(tvKey);
                row.addView(tvValue);
                table.addView(row);
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by back or an outside tap reports the same cancel as the close button.
        onCancelResult();
    }

    /**
     * Dismissing reports nothing, so the dismiss after a success, or after close, doesn't add a
     * second result.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_close) {
            // dismissAllowingStateLoss doesn't call onCancel, so the close button reports the
            // cancel itself, exactly once.
            dismissAllowingStateLoss();
            onCancelResult();
        } else if (id == R.id.button_ok) {
            sendToServer();
        }
    }

    private void sendToServer() {
        String idNo = getIdNo();
        MCZeusService.realName(idNo, ""
                , new MCZeusService.HandleCallback() {
                    @Override
                    public void success(JSONObject data) throws JSONException {
                        // The id is saved before success is reported, because
                        // AuthenticationJap.payLimit's retry reads this key to skip real-name
                        // verification.
                        saveIdNo(idNo);
                        onSuccessResult(data);
                    }

                    @Override
                    public void fail(int code, JSONObject data) throws JSONException {
                        onFailResult(data);
                    }
                });
    }

    private void saveIdNo(String idNo) {
        // The key is built the same way AuthenticationJap.payLimit builds it: the constant
        // followed by the saved account.
        String key = AuthenticationJap.KEY_JP_ID + MCPreSharedUtil.getString("account");
        MCPreSharedUtil.setString(key, idNo);
    }

    // id = today (yyMMdd) + chosen birth date (yyyyMMdd) + 4 random digits
    private String getIdNo() {
        // The id is 6 + 8 + 4 = 18 characters; for the default picker date the middle part is
        // "20000101".
        SimpleDateFormat simpleDateFormatYYMMDD = new SimpleDateFormat("yyMMdd");
        SimpleDateFormat simpleDateFormatYYYYMMDD = new SimpleDateFormat("yyyyMMdd");

        Date date = new Date();
        String showDate = simpleDateFormatYYMMDD.format(date);

        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.YEAR);
        Random rand = new Random();

        // The zero-based month goes straight into Calendar, so January formats as "01".
        calendar.set(year, month, day);
        String dateStr = simpleDateFormatYYYYMMDD.format(calendar.getTime());
        // nextInt(10000) gives 0 to 9999, and %04d pads it, so 42 becomes "0042".
        return showDate + dateStr + String.format("%04d", rand.nextInt(10000));
    }


    private void onSuccessResult(JSONObject data) {
        // The dialog is dismissed before reporting; onDismiss sends nothing, so only this success
        // reaches the callback.
        dismissAllowingStateLoss();
        MCCallbackBean.success(MCCallbackBean.getInstance().getRealNameCallback(), 10032, data.toString(),
                new SDKEvent(EventCode.REAL_NAME,data));
    }

    /**
     * The cancel's code 2 is what AuthenticationJap.payLimit treats as cancel.
     */
    private void onCancelResult() {
        JSONObject object = Common.CANCEL.jsonWithMsg("");
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getRealNameCallback(), 10032, object.toString(),
                new SDKEvent(EventCode.REAL_NAME,object));
    }

    private void onFailResult(JSONObject error) {
        // A failure only shows a toast: the dialog stays open and no callback is made, so the user
        // can press OK again.
        runUI(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MCApiFactoryControl.getInstance().getContext(), "ネットワークが不安定です。少し待って、もう一度やってみてください。", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
