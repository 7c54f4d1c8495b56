/*
 * Screen for binding and unbinding Facebook, Twitter, Line and Google accounts. onCreate registers
 * bindResulterListener as the global bind-account callback, shows only the rows that MCConstant
 * enables, and calls initData. initData fetches the bind list, after which splitThirdLoginType
 * relabels each row from the shared MCConstant bind flags. Tapping a row calls bindThird directly
 * when that platform is unbound, or after a confirmation dialog when it is bound, and bindCallback
 * toasts the outcome using the actionType recorded at tap time. The list is fetched again on every
 * resume that follows a pause and after bind results; onDestroy unregisters the listener only if
 * it is still the registered one.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCConfirmCallback;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Bind;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.view.dialog.MCConfirmDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCBindThirdAccountActivity extends MCBaseActivity {

    private final String TAG = "MCBindThirdAccountActivity";


    /**
     * Action codes held in actionType so that bindCallback can choose between the bind and unbind
     * toast texts.
     */
    private int BIND = 1, UNBIND = 2;
    private int actionType = BIND;

    private Activity context;
    private ProgressDialog dialog;


    private TextView tvHint;
    private TextView tvFacebook, tvGoogle, tvTwitter, tvLine;
    private LinearLayout llFacebook, llGoogle, llTwitter, llLine;


    /**
     * Copies of the MCConstant flags, taken in splitThirdLoginType; the click handler reads
     * MCConstant directly rather than these.
     */
    private boolean facebookBound, googleBound, twitterBound, lineBound;
    /**
     * Stays false until the first onPause, so the first onResume after onCreate does not fetch the
     * list a second time; onCreate has already called initData.
     */
    private boolean canRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayout("mc_bind_third_account"));
        // Registered before the first fetch so that bind results arriving while this screen exists
        // reach bindResulterListener; onDestroy clears it again.
        MCCallbackBean.getInstance().setBindAccountCallback(bindResulterListener);
        initView();
        initData();

    }



    private void initView() {

        TextView tv = findViewById(getId("tv_mch_header_title"));
        tv.setText(MCInflaterUtil.getIdByName(this, "string", "XG_PersonalCenter_Bind"));

        ImageView ivBack = findViewById(getId("iv_mch_header_back"));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvHint = findViewById(getId("mch_bind_tv_hint"));
        llFacebook = findViewById(getId("mch_bind_btn_facebook"));
        llTwitter = findViewById(getId("mch_bind_btn_twitter"));
        llLine = findViewById(getId("mch_bind_btn_line"));
        llGoogle = findViewById(getId("mch_bind_btn_google"));
        tvFacebook = (TextView) findViewById(getId("mch_bind_tv_facebook"));
        tvTwitter = (TextView) findViewById(getId("mch_bind_tv_twitter"));
        tvLine = (TextView) findViewById(getId("mch_bind_tv_line"));
        tvGoogle = (TextView) findViewById(getId("mch_bind_tv_google"));
        // All rows start hidden; only the else branch below reveals the platforms that MCConstant
        // enables.
        llFacebook.setVisibility(View.GONE);
        llTwitter.setVisibility(View.GONE);
        llLine.setVisibility(View.GONE);
        llGoogle.setVisibility(View.GONE);
        llFacebook.setOnClickListener(listener);
        llTwitter.setOnClickListener(listener);
        llLine.setOnClickListener(listener);
        llGoogle.setOnClickListener(listener);

        // When no platform is enabled, every row stays hidden and the hint says that no binding
        // type is available.
        if (!MCConstant.haveFacebook && !MCConstant.haveTwitter && !MCConstant.haveLine && !MCConstant.haveGoogle) {
            tvHint.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_Notype"));
        } else {
            tvHint.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_Hint_4"));
            llFacebook.setVisibility(MCConstant.haveFacebook ? View.VISIBLE : View.GONE);
            llTwitter.setVisibility(MCConstant.haveTwitter ? View.VISIBLE : View.GONE);
            llLine.setVisibility(MCConstant.haveLine ? View.VISIBLE : View.GONE);
            llGoogle.setVisibility(MCConstant.haveGoogle ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        // The progress dialog stays up until the callback returns. State 1 is treated as success
        // and relabels the rows; any other state only logs extra and leaves the labels unchanged.
        showDialog();
        ZeusSDK.getInstance().getBindList(new MCCommonCallback() {
            @Override
            public void onResult(int state, String msg, String extra) {
                disDialog();
                if (state == 1) {
                    splitThirdLoginType();
                } else {
                    MCLogUtil.i(TAG, extra);
                }
            }
        });
    }

    /**
     * Uses the MCConstant flags as they stand after the fetch, so the labels reflect whatever
     * getBindList left in them.
     */
    private void splitThirdLoginType() {
        facebookBound = MCConstant.isBindFacebook;
        twitterBound = MCConstant.isBindTwitter;
        lineBound = MCConstant.isBindLine;
        googleBound = MCConstant.isBindGoogle;

        if (facebookBound) {
            tvFacebook.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_UnBind"));
            // Bound rows show the unbind text in a lighter grey (#999999); unbound rows show the
            // bind text in a darker grey (#555555).
            tvFacebook.setTextColor(Color.parseColor("#999999"));
        } else {
            tvFacebook.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_Bind"));
            tvFacebook.setTextColor(Color.parseColor("#555555"));
        }
        if (twitterBound) {
            tvTwitter.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_UnBind"));
            tvTwitter.setTextColor(Color.parseColor("#999999"));
        } else {
            tvTwitter.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_Bind"));
            tvTwitter.setTextColor(Color.parseColor("#555555"));
        }
        if (lineBound) {
            tvLine.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_UnBind"));
            tvLine.setTextColor(Color.parseColor("#999999"));
        } else {
            tvLine.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_Bind"));
            tvLine.setTextColor(Color.parseColor("#555555"));
        }

        if (googleBound) {
            tvGoogle.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_UnBind"));
            tvGoogle.setTextColor(Color.parseColor("#999999"));
        } else {
            tvGoogle.setText(MCInflaterUtil.getIdByName(this, "string", "XG_Bind_To_Bind"));
            tvGoogle.setTextColor(Color.parseColor("#555555"));
        }
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A tap is ignored when isFastDoubleClick(500) reports it as a fast repeat.
            if (!MCNetUtil.isFastDoubleClick(500)) {
                // Row view IDs are looked up by resource name on each tap and mapped to LoginType
                // values; a view that is not in this map does nothing.
                Map<Integer, Integer> loginTypeMap = new HashMap<Integer, Integer>();
                loginTypeMap.put(MCInflaterUtil.getIdByName(context, "id", "mch_bind_btn_facebook"), LoginType.facebook.value);
                loginTypeMap.put(MCInflaterUtil.getIdByName(context, "id", "mch_bind_btn_twitter"), LoginType.twitter.value);
                loginTypeMap.put(MCInflaterUtil.getIdByName(context, "id", "mch_bind_btn_line"), LoginType.line.value);
                loginTypeMap.put(MCInflaterUtil.getIdByName(context, "id", "mch_bind_btn_google"), LoginType.google.value);
                int resId = view.getId();
                if (loginTypeMap.containsKey(resId)) {
                    final Integer loginType = loginTypeMap.get(resId);
                    if (loginType != null) {
                        // The map also holds qq and wx, but only the four row types can reach this
                        // lookup.
                        Map<Integer, Boolean> bindListMap = new HashMap<>();
                        bindListMap.put(LoginType.facebook.value, MCConstant.isBindFacebook);
                        bindListMap.put(LoginType.twitter.value, MCConstant.isBindTwitter);
                        bindListMap.put(LoginType.line.value, MCConstant.isBindLine);
                        bindListMap.put(LoginType.google.value, MCConstant.isBindGoogle);
                        bindListMap.put(LoginType.qq.value, MCConstant.isBindQQ);
                        bindListMap.put(LoginType.wx.value, MCConstant.isBindWX);
                        // actionType is recorded before bindThird or the dialog runs. For example,
                        // tapping a bound Google row sets UNBIND, so a SUCCESS code later produces
                        // the unbind-success toast.
                        actionType = Boolean.TRUE.equals(bindListMap.get(loginType)) ? UNBIND : BIND;
                        // An unbound or missing entry calls bindThird at once. A bound entry first
                        // asks for confirmation, and the same bindThird call then performs the
                        // unbind.
                        if (bindListMap.get(loginType) == null || !Boolean.TRUE.equals(bindListMap.get(loginType))) {
                            ZeusSDK.getInstance().bindThird(loginType, bindCallback);
                            MCLogUtil.endLog("bindThird");
                        } else {
                            MCConfirmDialog dialog = new MCConfirmDialog();
                            dialog.setDialogProperties(R.string.XG_confirm_view_unbind, R.string.XG_Bind_To_UnBind);
                            dialog.setCallback(new MCConfirmCallback() {
                                @Override
                                public void onResult(boolean confirm) {
                                    if (confirm) {
                                        ZeusSDK.getInstance().bindThird(loginType, bindCallback);
                                        MCLogUtil.endLog("bindThird");
                                    }
                                }
                            });
                            dialog.show(context);
                        }
                    }
                }
            }
        }
    };

    private MCCommonCallback bindResulterListener = new MCCommonCallback() {
        @Override
        public void onResult(int state, String message, String extra) {
            // status stays 0 if extra cannot be parsed or has no "status" entry. In that case no
            // branch below matches and nothing is shown.
            int status = 0;
            try {
                JSONObject jsonObject = new JSONObject(extra);
                status = jsonObject.getInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // State 0 shows the message in a result dialog for status 1 or 2. State 1 shows hint 2
            // for status 1 or hint 3 for status 2 as a toast, then fetches the list again so the
            // labels update.
            if (state == 0) {
                if (status == 1) {
                    MCDialogUtil.showBindResultMessage(context, message, String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_OK"))));
                } else if (status == 2) {
                    MCDialogUtil.showBindResultMessage(context, message, String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_OK"))));
                }
            } else if (state == 1) {
                if (status == 1) {
                    MCLogUtil.i(TAG, message);
                    MCToastUtil.show(context, String.format(getString(MCInflaterUtil.getIdByName(context, "string", "XG_Bind_Hint_2"))));
                    initData();
                } else if (status == 2) {
                    MCLogUtil.i(TAG, message);
                    MCToastUtil.show(context, String.format(getString(MCInflaterUtil.getIdByName(context, "string", "XG_Bind_Hint_3"))));
                    initData();
                }
            }
        }
    };

    private MCCommonCallback bindCallback = new MCCommonCallback() {
        @Override
        public void onResult(int nStatusCode, String msg, String data) {
            // optInt returns 0 when "code" is absent, which falls into the failure toast unless
            // SUCCESS.code is itself 0. Unparseable data is rethrown unchecked.
            try {
                JSONObject jsonCode = new JSONObject(data);
                int status = jsonCode.optInt("code");
                // The limit-reached code shows the repeat message whatever the value of
                // actionType.
                if (status == Bind.ACCOUNTS_REACHED_LIMIT.code) {
                    Toast.makeText(context, getResources().getText(R.string.XG_bind_repeat).toString(), Toast.LENGTH_SHORT).show();
                } else if (status == Common.SUCCESS.code) {
                    Toast.makeText(context, getResources().getText(actionType == BIND ? R.string.XG_bind_succ : R.string.XG_unbind_succ).toString(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, getResources().getText(actionType == BIND ? R.string.XG_bind_fail : R.string.XG_unbind_fail).toString(),
                            Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    };

    /**
     * A single ProgressDialog is created lazily and reused; each call resets its message and shows
     * it again.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }
        dialog.setMessage(String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_Loading"))));
        dialog.show();

    }

    /**
     * Safe to call when no dialog exists yet or when it is already dismissed.
     */
    private void disDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed only when the activity is not finishing. canRefresh is set
        // either way, so the next onResume fetches the list again.
        if (!isFinishing()) {
            disDialog();
        }
        canRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canRefresh) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared only if it is still this screen's listener, so a listener
        // registered later by another instance is left in place.
        if (MCCallbackBean.getInstance().getBindAccountCallback() == bindResulterListener) {
            MCCallbackBean.getInstance().setBindAccountCallback(null);
        }
    }
}
