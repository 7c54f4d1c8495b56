/*
 * Implements the billing operations with the older SKU-details calls of the Play Billing client.
 * Product queries return SkuDetail objects through a callback. The purchase launch queries SKU
 * details first; then, in the response listener, it records price and currency on the shared
 * MCPayModel order and starts one billing flow per returned SKU.
 */
package com.jaldavel.zeussdk.googlepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.googlepay.bean.SkuDetail;
import com.jaldavel.zeussdk.googlepay.callback.ResultCallback;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleOldApi implements IBilling {

    private static final String TAG = "GoogleOldApi";

    @Override
    public void startQueryPurchases(boolean isSubs, BillingClient googlePay, PurchasesResponseListener listener) {
        MCLogUtil.i(TAG, "GooglePay startQueryPurchases: queryPurchases: " + (isSubs ? "SUB" : "IN_APP"));
        // SkuType constants select subscriptions or one-time items, and the string-typed query
        // overload is used instead of QueryPurchasesParams.
        String productType = isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        googlePay.queryPurchasesAsync(productType, listener);
    }

    @Override
    public void querySkuDetails(List<String> orderProduct, boolean isSubs, BillingClient billingClient, ResultCallback<List<SkuDetail>> resultCallback) {
        MCLogUtil.i(TAG, "GooglePay querySkuDetails: " + (isSubs ? "SUB" : "IN_APP"));
        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // A non-OK response becomes an empty list, so the callback receives the same
                // result as for a query that matched nothing.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    resultCallback.onResult(new ArrayList<SkuDetail>());
                    return;
                }

                resultCallback.onResult(getSkuDetails(list));
            }
        };
        String skuType = isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        // All ids are sent in one request under a single SKU type.
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(orderProduct).setType(skuType).build(), skuDetailsResponseListener);
    }

    @Override
    public void launchBillingFLowById(final List<String> orderProduct, final BillingClient billingClient, final boolean isSubs, final Activity activity, final String orderId, final MCGooglePay.PayCallback payCallback) {
        final SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();

                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    MCLogUtil.i(TAG, "GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    payCallback.onFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage));
                } else {
                    // Both null and empty lists are reported as parameter errors, and no product
                    // id appears in this message.
                    if (list == null || list.isEmpty()) {
                        payCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list " + ",responseCode:" + responseCode + " debugMessage:" + debugMessage));
                        return;
                    }
                    // Each returned SKU gets its own launchBillingFlow call and its own write to
                    // the shared order, so with more than one SKU the order ends up holding the
                    // last SKU's price.
                    for (SkuDetails skuDetails : list ) {
                        MCOrderInfoBean orderInfo = MCPayModel.Instance().order();
                        long priceValue = skuDetails.getPriceAmountMicros();
                        String currency = skuDetails.getPriceCurrencyCode();
                        // Micros become a two-decimal amount rounded half up; for example, 4990000
                        // gives 4.99.
                        orderInfo.setAmount(new BigDecimal(priceValue).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP));
                        orderInfo.setCurrency(currency);

                        // The order id is passed as the account identifier on the flow.
                        BillingFlowParams.Builder billingBuilder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(orderId);
                        billingClient.launchBillingFlow(activity, billingBuilder.build());
                    }

                }
            }
        };
        String skuType = isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(orderProduct).setType(skuType).build(), skuDetailsResponseListener);
    }

    /**
     * Builds a SkuDetail for each SKU. Every price goes into inAppPriceInfo whatever the SKU type,
     * and subPriceInfo is left untouched.
     */
    private List<SkuDetail> getSkuDetails(List<SkuDetails> list) {
        try {
            List<SkuDetail> ret = new ArrayList<>();
            for (SkuDetails skuDetails : list) {
                SkuDetail skuDetail = new SkuDetail();
                skuDetail.productId = skuDetails.getSku();
                skuDetail.description = skuDetails.getDescription();
                // The name is read from the SKU's raw JSON; optString yields an empty string when
                // the key is absent.
                JSONObject originalJson = new JSONObject(skuDetails.getOriginalJson());
                skuDetail.name = originalJson.optString("name");
                skuDetail.title = skuDetails.getTitle();
                skuDetail.type = skuDetails.getType();

                skuDetail.inAppPriceInfo.formattedPrice = skuDetails.getPrice();
                skuDetail.inAppPriceInfo.priceAmountMicros = skuDetails.getPriceAmountMicros();
                skuDetail.inAppPriceInfo.priceCurrencyCode = skuDetails.getPriceCurrencyCode();

                ret.add(skuDetail);
            }
            return ret;
        } catch (JSONException e) {
            MCLogUtil.e(TAG, "getSkuDetailPrice fail: " + e.getMessage());
            return new ArrayList<>();
        }
    }
}
