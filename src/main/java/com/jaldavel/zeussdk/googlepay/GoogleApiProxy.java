/*
 * Forwards every IBilling call to a single backend chosen when the singleton is first created. The
 * product-details implementation is used when isSupportProductDetails is true; otherwise the
 * SKU-details implementation is used.
 */
package com.jaldavel.zeussdk.googlepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesResponseListener;
import com.jaldavel.zeussdk.googlepay.bean.SkuDetail;
import com.jaldavel.zeussdk.googlepay.callback.ResultCallback;

import java.util.List;

public class GoogleApiProxy implements IBilling{
    /**
     * Must be set before the first getInstance call, because the backend is picked once in the
     * constructor and later changes do not affect it.
     */
    public static boolean isSupportProductDetails;
    private static IBilling instance;
    private IBilling target = null;

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static IBilling getInstance() {
        if (instance == null) {
            instance = new GoogleApiProxy();
        }
        return instance;
    }

    private GoogleApiProxy(){
        target = isSupportProductDetails ? new GoogleApi() : new GoogleOldApi();
    }


    @Override
    public void startQueryPurchases(boolean isSubs, BillingClient googlePay, PurchasesResponseListener listener) {
        target.startQueryPurchases(isSubs, googlePay, listener);
    }

    @Override
    public void querySkuDetails(List<String> orderProduct, boolean isSubs, BillingClient billingClient, ResultCallback<List<SkuDetail>> resultCallback) {
        target.querySkuDetails(orderProduct, isSubs, billingClient, resultCallback);
    }

    @Override
    public void launchBillingFLowById(List<String> orderProduct, BillingClient billingClient, boolean isSubs, Activity activity, String orderId, MCGooglePay.PayCallback payCallback) {
        target.launchBillingFLowById(orderProduct, billingClient, isSubs, activity, orderId, payCallback);
    }
}
