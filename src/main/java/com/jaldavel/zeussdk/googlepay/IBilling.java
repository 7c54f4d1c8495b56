/*
 * Declares the three billing operations that the product-details and SKU-details backends both
 * provide.
 */
package com.jaldavel.zeussdk.googlepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesResponseListener;
import com.jaldavel.zeussdk.googlepay.bean.SkuDetail;
import com.jaldavel.zeussdk.googlepay.callback.ResultCallback;

import java.util.List;

public interface IBilling {
    void startQueryPurchases(boolean isSubs, BillingClient googlePay, PurchasesResponseListener listener);

    void querySkuDetails(List<String> orderProduct, boolean isSubs, BillingClient billingClient, ResultCallback<List<SkuDetail>> resultCallback);

    /**
     * Implementations query details for orderProduct before starting the purchase flow, so the
     * flow begins asynchronously after this call returns.
     */
    void launchBillingFLowById(List<String> orderProduct, BillingClient billingClient, boolean isSubs, Activity activity, String orderId, MCGooglePay.PayCallback payCallback);
}
