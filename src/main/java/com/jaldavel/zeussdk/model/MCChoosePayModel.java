/*
 * Starts a Google Pay purchase by requesting order creation, then either opens MCGooglePayActivity
 * or reports the failure. The constructor calls MCZeusService.googleExchange with the current
 * order's notify URL and cpHandler, and records a trace event. The handler reacts to message 133
 * by launching the payment activity with the order's key and id, and to 134 by reporting a
 * create-order failure. sendPayResult is the shared exit that sends any pay result JSON to the
 * success, cancel or fail pay callback.
 */
package com.jaldavel.zeussdk.model;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.activity.MCGooglePayActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCPayGooglePayBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Pay;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.trace.MCTraceEvent;
import com.jaldavel.zeussdk.trace.MCTrackQueue;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCChoosePayModel {
    private static final String TAG = "MCChoosePayModel";

    /**
     * Event type attached to every SDKEvent built in sendPayResult; it starts as EventCode.PAY.
     */
    public static EventCode payType = EventCode.PAY;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this model, so
     * construction must happen on a thread with a Looper, and messages are handled on that thread.
     */
    private final Handler cpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Set for every message, whichever branch runs.
            MCFlagControl.flag = true;
            switch (msg.what) {
                case 133: // order created, open the Google pay page
                    Context ctx = MCApiFactoryControl.getInstance().getContext();
                    MCPayGooglePayBean orderBean = (MCPayGooglePayBean) msg.obj;

                    Intent intent = new Intent(ctx, MCGooglePayActivity.class);
                    intent.putExtra("google_public_key", orderBean.getGoogleKey());
                    intent.putExtra("out_trade_no", orderBean.getOrderId());
                    ctx.startActivity(intent);
                    break;
                case 134: // order creation failed
                    String msgFail = msg.obj.toString();
                    MCLogUtil.w(TAG, msgFail);
                    sendPayResult(Pay.CREATE_ORDER_FAIL.jsonWithMsg(msgFail));
                    MCPayModel.Instance().order().setOldPurchaseID(null);
                    break;
            }
        }
    };

    public MCChoosePayModel() {
        MCZeusService.googleExchange(MCPayModel.Instance().order().getPayNotifyUrl(), cpHandler);

        MCTraceEvent event = new MCTraceEvent("MCChoosePayModel", "call google pay");
        MCTrackQueue.pushEvent(event);
    }

    public static void sendPayResult(JSONObject json){

        try {
            if(MCPayModel.Instance().order() == null){
                // A missing order is only logged; execution continues and still builds the result.
                MCCrashlyticsLogger.Log(TAG + "orderBean is null,,productID:" + MCPayModel.Instance().getProductID());
            }
            json.put("extendInfo", MCPayModel.Instance().getOrderExtendInfo());

            // optInt returns -1 when "code" is absent or is not a number, and the last branch
            // turns that into a ZEUS_SDK_FAIL result. Example: {"msg":"x"} gets code ZEUS_SDK_FAIL
            // and msg "result code is null." before going to the fail callback.
            int resultCode = json.optInt("code", -1);
            if (resultCode == Common.SUCCESS.code){
                SDKEvent event = new SDKEvent(MCChoosePayModel.payType, json);

                MCCallbackBean.success(MCCallbackBean.getInstance().getPayCallback(), 10012, json.toString(), event);
            }
            else if(resultCode == Common.CANCEL.code) {
                SDKEvent event = new SDKEvent(MCChoosePayModel.payType, json);
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getPayCallback(), 10012, json.toString(), event);
            }
            else{
                if (resultCode == -1){
                    json.put("code", Common.ZEUS_SDK_FAIL.code);
                    json.put("msg", "result code is null.");
                }
                SDKEvent event = new SDKEvent(MCChoosePayModel.payType, json);
                MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), 10012, json.toString(), event);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
