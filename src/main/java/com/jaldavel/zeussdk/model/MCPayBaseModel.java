/*
 * Base for payment flows that first fetch an order ID from the server at getOrderAPI, then
 * continue in a subclass. getOrder shows the loading view and sends the request. mHandler passes
 * the ID from message 145 to onGetOrderSuccess; on message 146 it forwards the error JSON to
 * MCChoosePayModel and clears the pay model. The static verifyResult sends a verification request,
 * and verifyHandler ends that the same way on message 147 or 148 with a success or an error
 * result.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.view.Loading.Loading;

import java.util.Map;

import org.json.JSONObject;

public abstract class MCPayBaseModel {
    private static final String TAG = "MCPayBaseModel";

    /**
     * Static, so each new instance overwrites it with the control's current activity.
     */
    protected static Activity context;
    /**
     * A subclass must set this before calling getOrder.
     */
    protected String getOrderAPI;// 申请第三方订单ID的服务器API

    public MCPayBaseModel() {
        context = MCApiFactoryControl.getInstance().getContext();
    }

    protected abstract void onGetOrderSuccess(String orderID);

    private final Handler mHandler = new Handler()

    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Resets the click flag for every reply, including codes not handled below.
            MCFlagControl.flag=true;
            JSONObject json ;
            switch (msg.what) {
                case 145:
                    String InnerID = (String) msg.obj;
                    onGetOrderSuccess(InnerID);
                    break;
                case 146:
                     json = (JSONObject) msg.obj;
                    MCLogUtil.w(TAG, json.toString());
                    sendPayResult(json);
                    MCPayModel.Instance().clear();
                    break;
            }
        }

    };

    /**
     * Static handler created when the class loads, so it binds to the looper of the thread that
     * first uses the class.
     */
    private final static Handler verifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            JSONObject json;
            switch (msg.what) {
                case 147:
                    // Success carries no reply body; a SUCCESS status with no message is sent.
                    json = Common.SUCCESS.jsonWithMsg(null);
                    sendPayResult(json);
                   MCPayModel.Instance().clear();
                    break;
                case 148:
                    json = (JSONObject) msg.obj;
                    MCLogUtil.w(TAG, json.toString());
                    sendPayResult(json);
                    MCPayModel.Instance().clear();
                    break;
            }

        }
    };

    protected void getOrder() {
        Loading.getInstance().show();
        MCZeusService.getZeusOrder(getOrderAPI, mHandler);
    }

    public static void verifyResult(String productID, Map<String, String> params) {
        MCZeusService.verifyZeusOrder(params, productID, verifyHandler);
    }

    public static void sendPayResult(JSONObject json) {
        MCChoosePayModel.sendPayResult(json);
    }

}
