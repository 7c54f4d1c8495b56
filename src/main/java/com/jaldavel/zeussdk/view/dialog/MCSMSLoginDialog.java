/*
 * Phone-number entry for SMS login or binding. initView finds the views, then initData fills
 * phone, area and type from the bundle and requests the list of area codes. Send needs checkAgree,
 * a number that MCCheckUtil classifies as PHONE, and a zero MCSMSVerifyDialog.delayTime before it
 * calls sendSMS_V2. On success it opens MCSMSVerifyDialog with phone, area and type and hides
 * itself. cancel and fail report to the SDK callbacks held in MCCallbackBean.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCCheckUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCSMSLoginDialog extends MCBaseDialogView {
    /**
     * initData sets these from the bundle, and each send overwrites them from the input fields.
     */
    private String phone = "";
    private String area = "";
    private int type = 0;

    private ImageView close;
    private ImageView back;

    private RelativeLayout areaView;
    private TextView areaCode;
    private EditText phoneNumber;
    private Button send;
    private ListView areaList;
    private ArrayAdapter<String> adapter;
    private ArrayList<String> areaCodeList;
    private TextView tip;

    @Override
    protected void initAgreeView() {
        // isAgree starts false, so sending is gated by checkAgree in onClick.
        isAgree = false;
        isShow = true;
    }

    @Override
    protected int getContentLayoutId() {
        contentLayoutId = R.layout.sms_login_dialog_view;
        return contentLayoutId;
    }

    @Override
    protected void initView(View view) {
        areaView = (RelativeLayout) view.findViewById(R.id.area_code_view);
        areaCode = (TextView) view.findViewById(R.id.area_code_txt);
        phoneNumber = (EditText) view.findViewById(R.id.ed_phone_number);
        send = (Button) view.findViewById(R.id.btn_send);
        areaList = (ListView) view.findViewById(R.id.area_code_list);
        tip = (TextView) view.findViewById(R.id.tv_tip);

        areaView.setOnClickListener(this);
        send.setOnClickListener(this);

        // Runs after the views are found because it writes into phoneNumber and areaCode and
        // attaches the adapter to areaList.
        initData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and close both close the dialog; neither returns to an earlier one.
        if (id == R.id.base_dialog_back) {
            close();
        } else if (id == R.id.base_dialog_close) {
            close();
        } else if (id == R.id.area_code_view) {
            // Toggles the area list. Choosing an item also hides it.
            areaList.setVisibility(areaList.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        } else if (id == R.id.btn_send) {
            if (!canClick("sms_login_send", 2000)) return;
            if (checkAgree()) {
                phone = phoneNumber.getText().toString();
                area = areaCode.getText().toString();
                // True when MCCheckUtil.passCheck classifies the typed text as PHONE.
                boolean isPhone;
                if ("+86".equals(area)) {
                    isPhone = MCCheckUtil.passCheck(phone) == MCCheckUtil.PHONE;
                } else {
                    isPhone = MCCheckUtil.passCheck(phone) == MCCheckUtil.PHONE;
                }

                // Both a valid number and a zero MCSMSVerifyDialog.delayTime are needed. That
                // static value is read again below to choose the error message.
                if (isPhone && MCSMSVerifyDialog.delayTime == 0) {
                    tip.setVisibility(View.GONE);
                    toast(mContext.getString(R.string.XG_send_tip));
                    // On success, passes phone, area and type to the verify dialog under the same
                    // keys initData reads.
                    MCZeusService.sendSMS_V2(phone, area, new MCZeusService.HandleCallback() {
                        @Override
                        public void success(JSONObject result) throws JSONException {
                            MCSMSVerifyDialog dialog = new MCSMSVerifyDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            bundle.putString("area", area);
                            bundle.putInt("type", type);
                            dialog.setBundle(bundle);
                            dialog.show(null);
                            hide();
                        }

                        @Override
                        public void fail(int code, JSONObject result) throws JSONException {
                            // Posted to the UI thread because it edits views. Code 20004 clears
                            // and shakes the number field and shows only the mobile-send toast.
                            // Any other code also goes to fail, which reports 10004.
                            MCBaseDialogView.runOnUI(() -> {
                                if (code == 20004) {
                                    phoneNumber.setText("");
                                    shakeIt(phoneNumber);
                                    toast(mContext.getString(R.string.XG_fail_send_Mobile));
                                } else {
                                    toast(mContext.getString(R.string.XG_fail_send));
                                    MCSMSLoginDialog.this.fail(result);
                                }
                            });
                        }
                    });
                } else {
                    // Covers an invalid number or a nonzero delay. With delayTime 30, for example,
                    // the XG_wait text is formatted with 30. That wait message takes priority even
                    // when the number is also invalid.
                    runOnUI(() -> {
                        if (MCSMSVerifyDialog.delayTime == 0) {
                            String msg = getString(R.string.XG_Phone_Number_Error);
                            tip.setText(msg);
                            tip.setVisibility(View.VISIBLE);
                            shakeIt(tip);
                            toast(msg);
                        } else {
                            toast(String.format(getString(R.string.XG_wait), MCSMSVerifyDialog.delayTime));
                        }
                    });
                }
            }
        }
    }

    @Override
    public void cancel(JSONObject result) {
        // 页面返回取消
        try {
            MCLogUtil.d(this.getClass().getSimpleName(), "cancel" + result.toString());
            // Type 0 reports a login cancel to the login callback with 10005 and type 1 a bind
            // cancel to the bind callback with 10020; any other type reports nothing. Both tag the
            // event with LoginType.sms.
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
            throw new RuntimeException(e);
        }
    }

    @Override
    public void fail(JSONObject error) {
        // Always reports to the login callback with 10004, whatever the type.
        MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, error.toString(), new SDKEvent(EventCode.THIRD_LOGIN, error));
    }

    private void initData() {
        Bundle bundle = getBundle();
        phone = bundle.getString("phone");
        area = bundle.getString("area");
        // A missing "type" key gives 0, so cancel reports a login cancel.
        type = bundle.getInt("type");

        if (!MCTextUtil.isEmpty(phone)) {
            phoneNumber.setText(phone);
        }
        if (!MCTextUtil.isEmpty(area)) {
            areaCode.setText(area);
        }

        // Created before the adapter so that the adapter wraps this same list. The callback fills
        // it later, and notifyDataSetChanged shows the changes.
        areaCodeList = new ArrayList<>();
        MCZeusService.getAreaCodes(new MCZeusService.HandleCallback() {
            @Override
            public void success(JSONObject result) throws JSONException {
                ArrayList<String> received = new ArrayList<>();
                // The response holds the codes as a string array under "result". If the key is
                // missing, getJSONArray throws JSONException out of success.
                JSONArray codes = result.getJSONArray("result");
                for (int i = 0; i < codes.length(); i++) {
                    String code = codes.getString(i);
                    received.add(code);
                }

                // The adapter's list changes on the UI thread only, right before it is notified.
                // Cleared first so a repeated response does not duplicate entries. The first code
                // overwrites the area text, even one prefilled from the bundle.
                MCBaseDialogView.runOnUI(new Runnable() {
                    @Override
                    public void run() {
                        areaCodeList.clear();
                        areaCodeList.addAll(received);
                        if (areaCodeList.size() > 0) {
                            areaCode.setText(areaCodeList.get(0));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void fail(int code, JSONObject result) throws JSONException {
                // A failure is only logged, so the list stays empty and the area text keeps its
                // bundle or layout value.
                MCLogUtil.e(TAG, result.toString());
            }
        });

        adapter = new ArrayAdapter<>(MCApiFactoryControl.getInstance().getContext(), R.layout.area_code_list_item, R.id.area_code_list_item_code, areaCodeList);
        areaList.setAdapter(adapter);
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes areaCodeList directly because the adapter displays that
                // same list.
                String code = areaCodeList.get(position);
                areaCode.setText(code);
                areaList.setVisibility(View.GONE);
            }
        });
    }
}
