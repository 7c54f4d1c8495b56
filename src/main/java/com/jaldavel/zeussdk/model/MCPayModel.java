/*
 * Singleton that holds the order being paid and routes payment requests. pay, alipay and wxpay
 * each store the caller's callback and then run checkValid. checkValid rejects clicks within 500
 * ms, records the order, shows the loading view and requires a logged-in user. pay then constructs
 * MCChoosePayModel, while alipay and wxpay ask BillingFactory for types 2 and 1. The deprecated
 * payConsume consumes a Play purchase and reports to the same callback with code 10012. Other
 * models read the current order and product ID through order, setOrder and getProductID.
 */
package com.jaldavel.zeussdk.model;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.billing.BillingFactory;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Pay;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.googlepay.MCGooglePay;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.view.Loading.Loading;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方支付
 **/

public class MCPayModel {

    private MCOrderInfoBean currentOrderInfo = null;
    private String productID;

    private static MCPayModel payModel;

    private MCPayModel() {
    }

    /**
     * Lazily creates the instance on the first call.
     */
    public static MCPayModel Instance() {
        if (payModel == null) {
            payModel = new MCPayModel();
        }
        return payModel;
    }

    public void pay(Context context, MCOrderInfoBean orderInfo, MCCommonCallback callback) {
        // The callback is stored before validation, so a rejected request is still reported to it.
        MCCallbackBean.getInstance().setPayCallback(callback);
        if (checkValid(context, orderInfo)) {
            new MCChoosePayModel();
        }
    }

    public void alipay(Context context, MCOrderInfoBean orderInfo, MCCommonCallback callback) {
        MCCallbackBean.getInstance().setPayCallback(callback);
        if (checkValid(context, orderInfo)) {
            BillingFactory.create(2);
        }
    }

    public void wxpay(Context context, MCOrderInfoBean orderInfo, MCCommonCallback callback) {
        MCCallbackBean.getInstance().setPayCallback(callback);
        if (checkValid(context, orderInfo)) {
            BillingFactory.create(1);
        }
    }

    /**
     * Consumes the game's purchase (its Play purchase data and signature) with MCGooglePay's
     * consume code; the result goes to the pay callback as 10012.
     */
    @Deprecated
    public void payConsume(Context context, String orderInfo, String googleSign, String developerInfo) {
        MCGooglePay googlePay = MCGooglePay.getInstance();
        MCGooglePay.PayCallback connectCallback = new MCGooglePay.PayCallback() {
            // A successful connection is not reported; the consume callback below reports the
            // result.
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onCancel(String msg) {
                MCCallbackBean.cancel(MCCallbackBean.getInstance().getPayCallback(), 10012, Common.CANCEL.jsonWithMsg(msg).toString());
            }

            @Override
            public void onFail(JSONObject msg) {
                MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), 10012, msg.toString());
            }
        };
        Purchase purchase;
        // The Purchase is built from the purchase JSON and its signature; malformed JSON reports a
        // PARAM_ERROR failure with code 10012 and stops.
        try {
            purchase = new Purchase(orderInfo, googleSign);
        } catch (JSONException e) {
            connectCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("payConsume: " + e));
            return;
        }
        // start reports connection errors through connectCallback; once connected, the purchase is
        // consumed, an OK response reports success, and any other response reports
        // PAY_SUCCESS_CONSUME_FAIL through the same failure path.
        googlePay.start(MCApiFactoryControl.getInstance().getContext(), null, connectCallback,
                () -> googlePay.purchaseConsume(false, purchase, null, (billingResult, purchaseToken) -> {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        MCCallbackBean.success(MCCallbackBean.getInstance().getPayCallback(), 10012, Common.SUCCESS.jsonWithMsg(null).toString());
                    } else {
                        connectCallback.onFail(Pay.PAY_SUCCESS_CONSUME_FAIL.jsonWithMsg(billingResult.getDebugMessage()));
                    }
                }));
    }

    /**
     * Returns false and reports 10013 for a click within 500 ms of the previous one, or when no
     * user ID is set; in the login case the order has already been stored and the loading view
     * already shown.
     */
    private boolean checkValid(Context context, MCOrderInfoBean orderInfo) {
        //快速点击判断
        if (!MCNetUtil.isFastDoubleClick(500)) {
            currentOrderInfo = orderInfo;

            Loading.getInstance().show();
            // 需要登陆，判断登陆信息
            if (MCTextUtil.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
                MCLogUtil.cbLog("pay", 0, "Fail", "no login");
                MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), 10013, context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Recharge_Error_Tip2")));
                return false;
            } else {
                return true;
            }
        } else {
            MCCallbackBean.fail(MCCallbackBean.getInstance().getPayCallback(), 10013, Common.QUICK_CLICK.jsonWithMsg(Common.QUICK_CLICK.description()).toString());
            return false;
        }
    }

    /**
     * Never returns null: with no current order it returns a new empty bean, which is not stored.
     */
    public MCOrderInfoBean order() {
        return currentOrderInfo == null ? new MCOrderInfoBean() : currentOrderInfo;
    }

    /**
     * productID changes only for a non-null order, so setOrder(null) keeps the last product ID.
     */
    public void setOrder(MCOrderInfoBean order) {
        currentOrderInfo = order;

        if (currentOrderInfo != null) {
            productID = order.getProductID();
        }
    }

    /**
     * Returns the fixed text "order is cleared" when there is no order.
     */
    public String getOrderExtendInfo() {
        if (currentOrderInfo == null) {
            return "order is cleared";
        }
        return currentOrderInfo.getExtendInfo();
    }

    public String getProductID() {
        return productID;
    }

    /**
     * Clears only the old purchase ID; the order itself and productID are kept.
     */
    public void clear() {
        if (currentOrderInfo != null) {
            currentOrderInfo.setOldPurchaseID(null);
        }
    }
}
