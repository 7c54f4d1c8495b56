/*
 * Runs one Google Play purchase inside an activity and reports its outcome through
 * MCChoosePayModel.sendPayResult. onCreate checks the pending order held by MCPayModel, fills a
 * PayParams from the intent extras and that order, and starts MCGooglePay with a callback that
 * calls startPay. Success, cancel and fail each end in a helper that sends the result on the UI
 * thread, clears the order's old purchase ID and finishes the activity. onDestroy then ends the
 * MCGooglePay session, and the back key reports a cancel.
 */
package com.jaldavel.zeussdk.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Pay;
import com.jaldavel.zeussdk.googlepay.MCGooglePay;
import com.jaldavel.zeussdk.model.MCChoosePayModel;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCGooglePayActivity extends MCBaseActivity{

    private static final String TAG = "MCGooglePayActivity";

    private MCGooglePay googlePay = null;

    /**
     * Routes the three purchase outcomes from MCGooglePay to the helpers below, and each of those
     * helpers finishes the activity.
     */
    MCGooglePay.PayCallback payResultCallback = new MCGooglePay.PayCallback() {
        @Override
        public void onSuccess(String msg) {
            paySuccessBack(msg);
        }
        @Override
        public void onCancel(String msg) {
            payCancelBackFinish(msg);
        }
        @Override
        public void onFail(JSONObject resultInfo) {
            payFailBackFinish(resultInfo);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The do/while(false) lets each failed check report an error and break to the end of
        // onCreate without nesting the rest of the setup.
        do {
            // check order
            if (null == MCPayModel.Instance().order() || null == MCPayModel.Instance().order().getProductID()) {
                payFailBackFinish(Common.PARAM_ERROR.jsonWithMsg("GooglePay order object is null"));
                break;
            }
            if(MCGooglePay.isHarmonyOS()){
                payFailBackFinish(Pay.SYSTEM_NOT_SUPPORT.jsonWithMsg("HarmonyOS not support Google Pay."));
                break;
            }

            final MCGooglePay.PayParams params = new MCGooglePay.PayParams();
            params.base64EncodedPublicKey = getIntent().getStringExtra("google_public_key");
            params.orderNo = getIntent().getStringExtra("out_trade_no");
            // The subscription flag is true only when the order's string value equals "1"; any
            // other value, such as "0", makes this a one-time purchase.
            params.isSubscription = MCPayModel.Instance().order().getIsSubscription().equals("1");
            params.purchaseId = MCPayModel.Instance().order().getProductID();

            // oldPurchaseId stays unset when the order carries none.
            if (null != MCPayModel.Instance().order() && null != MCPayModel.Instance().order().getOldPurchaseID()) {
                params.oldPurchaseId = MCPayModel.Instance().order().getOldPurchaseID();
            }

            googlePay = MCGooglePay.getInstance();
            // googlePay is assigned before this call, so the lambda passed as the last argument
            // reads a non-null field when it runs startPay.
            googlePay.start(this, params
                ,payResultCallback
                ,() -> googlePay.startPay());

        }while(false);
    }

    private void paySuccessBack(String msg) {
        // Only the sending is posted to the UI thread; clearing the old ID and finish() run at
        // once on the calling thread.
        runOnUiThread(() -> MCChoosePayModel.sendPayResult(Common.SUCCESS.jsonWithMsg(msg)));

        // Clearing the old purchase ID on the shared order keeps it from carrying over into the
        // next purchase.
        if( null != MCPayModel.Instance().order()) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
        finish();
    }

    private void payFailBackFinish(JSONObject resultInfo) {
        MCLogUtil.w(TAG, resultInfo.toString());

        try {
            if (null != MCPayModel.Instance().order()) {
                // payOrderInfo adds the order's string form to the result; a JSONException is only
                // printed and the result is still sent.
                resultInfo.put("payOrderInfo", MCPayModel.Instance().order().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        runOnUiThread(() -> MCChoosePayModel.sendPayResult(resultInfo));

        if( null != MCPayModel.Instance().order()) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
        finish();
    }

    private void payCancelBackFinish(String msg) {
        MCLogUtil.w(TAG, msg);

        JSONObject cancel = Common.CANCEL.jsonWithMsg(msg);

        try {
            if (null != MCPayModel.Instance().order()) {
                cancel.put("payOrderInfo", MCPayModel.Instance().order().toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        runOnUiThread(() -> MCChoosePayModel.sendPayResult(cancel));

        if( null != MCPayModel.Instance().order()) {
            MCPayModel.Instance().order().setOldPurchaseID(null);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Ends the shared MCGooglePay instance whatever the outcome was.
        MCGooglePay.getInstance().end();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports a cancel on key down and finishes, but the event still passes to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            payCancelBackFinish("GooglePay onKeyDown: call cancel");
        }
        return super.onKeyDown(keyCode, event);
    }
}
