/*
 * Implements the billing operations against the product-details form of the Play Billing client.
 * Purchase queries and product queries choose SUBS or INAPP from the isSubs flag and return
 * results asynchronously through the caller's listener or callback. The purchase launch first
 * queries product details. Then, in the response listener, it writes price and currency onto the
 * shared order from MCPayModel and starts the billing flow on the given activity, so the order's
 * amount is set only after the asynchronous query has answered.
 */
package com.jaldavel.zeussdk.googlepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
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

public class GoogleApi implements IBilling {

    private static final String TAG = "GoogleApi";

    /**
     * Only one product type is queried per call, so a caller that wants both subscriptions and
     * one-time items must call once with each flag value.
     */
    @Override
    public void startQueryPurchases(boolean isSubs, BillingClient googlePay, PurchasesResponseListener listener) {
        MCLogUtil.i(TAG, "GooglePay startQueryPurchases: queryPurchases: " + (isSubs ? "SUB" : "IN_APP"));
        String productType = isSubs ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        googlePay.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(),listener);
    }

    /**
     * Builds one query entry per id in orderProduct, all with the same product type, and passes
     * the converted list to resultCallback when the billing client responds.
     */
    @Override
    public void querySkuDetails(List<String> orderProduct, boolean isSubs, BillingClient billingClient, ResultCallback<List<SkuDetail>> resultCallback) {
        MCLogUtil.i(TAG, "GooglePay querySkuDetails: " + (isSubs ? "SUB" : "IN_APP"));
        ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
// 重要日志：确认查询返回的 ProductDetails
                MCLogUtil.e("test","转化成 SkuDetail"+list.toString());
                // Conversion follows the isSubs flag rather than each product's own type, so the
                // flag decides whether subscription offers or the one-time offer are read.
                resultCallback.onResult(getSkuDetails(isSubs, list));
            }
        };

        String productType = isSubs ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        List<QueryProductDetailsParams.Product> products = new ArrayList<QueryProductDetailsParams.Product>();
        for (String id: orderProduct ) {
            products.add( QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(productType)
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();


        billingClient.queryProductDetailsAsync(queryProductDetailsParams,productDetailsResponseListener);
    }

    /**
     * Queries details for the requested ids, then launches one billing flow covering all returned
     * products together. Failures are reported through payCallback.onFail. This method itself
     * reports nothing on success.
     */
    @Override
    public void launchBillingFLowById(final List<String> orderProduct, final BillingClient billingClient, final boolean isSubs, final Activity activity, final String orderId, final MCGooglePay.PayCallback payCallback) {
        MCLogUtil.i(TAG, "GooglePay querySkuDetails: " + (isSubs ? "SUB" : "IN_APP"));
        final ProductDetailsResponseListener productDetailsResponseListener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();
                // A non-OK response goes to onFail as a third-party SDK error that carries the
                // response code and debug message.
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    MCLogUtil.i(TAG, "GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage);
                    payCallback.onFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("GooglePay onSkuDetailsResponse: " + responseCode + " " + debugMessage));
                } else {
                    // An OK response with no products is treated as a parameter error, and only
                    // the first requested id is named in the message.
                    if (list.isEmpty()) {
                        payCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("GooglePay onSkuDetailsResponse: null or 0 SkuDetails list " + ",responseCode:" + responseCode + " debugMessage:" + debugMessage + " product_id: " + orderProduct.get(0)));
                        return;
                    }
                    // The order object comes from the MCPayModel singleton and is changed in
                    // place. With several products, each pass overwrites amount and currency, so
                    // the last product's price is what remains.
                    MCOrderInfoBean orderInfo = MCPayModel.Instance().order();
                    List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                    for (ProductDetails skuDetails : list) {
                        // obtain the corresponding offer token
                        BillingFlowParams.ProductDetailsParams.Builder productDetailsParam = BillingFlowParams.ProductDetailsParams.newBuilder();
                        productDetailsParam.setProductDetails(skuDetails);

                        String priceCurrencyCode = null;
                        BigDecimal priceValue = null;
                        final ProductDetails.OneTimePurchaseOfferDetails offerDetails = skuDetails.getOneTimePurchaseOfferDetails();
                        // Subscriptions, and products with no one-time offer, use the first
                        // subscription offer. Its token is set on the flow params and its first
                        // pricing phase supplies the price. If there are no offers, no token is
                        // set, and the price and currency written to the order stay null.
                        if (isSubs || offerDetails == null) {
                            final List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails = skuDetails.getSubscriptionOfferDetails();
                            if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
                                ProductDetails.SubscriptionOfferDetails offerDetailsItem = subscriptionOfferDetails.get(0);
                                if (offerDetailsItem != null) {
                                    productDetailsParam.setOfferToken(offerDetailsItem.getOfferToken());
                                    ProductDetails.PricingPhase offerPrice = offerDetailsItem.getPricingPhases().getPricingPhaseList().get(0);
                                    priceCurrencyCode = offerPrice.getPriceCurrencyCode();
                                    // Micros are converted to a two-decimal amount rounded half
                                    // up; for example, 1990000 gives 1.99 and 1995000 gives 2.00.
                                    priceValue = new BigDecimal(offerPrice.getPriceAmountMicros()).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP);
                                }
                            }
                        } else {
                            priceCurrencyCode = offerDetails.getPriceCurrencyCode();
                            priceValue = new BigDecimal(offerDetails.getPriceAmountMicros()).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP);
                        }

                        orderInfo.setAmount(priceValue);
                        orderInfo.setCurrency(priceCurrencyCode);
                        productDetailsParamsList.add(productDetailsParam.build());
                    }

                    // The order id is passed as the account identifier on the flow, so the
                    // resulting purchase carries it.
                    BillingFlowParams.Builder billingBuilder = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(orderId);
                    billingClient.launchBillingFlow(activity, billingBuilder.build());

                }
            }
        };
        String productType = isSubs ? BillingClient.ProductType.SUBS : BillingClient.ProductType.INAPP;
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String id: orderProduct ) {
            products.add( QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(id)
                    .setProductType(productType)
                    .build());
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(products)
                        .build();
        billingClient.queryProductDetailsAsync(queryProductDetailsParams,productDetailsResponseListener);
    }

    /**
     * Maps each ProductDetails to the SDK's SkuDetail, copying id, text and type fields, and fills
     * the price data according to the isSubs flag.
     */
    private List<SkuDetail> getSkuDetails(boolean isSubs, List<ProductDetails> list) {
        List<SkuDetail> ret = new ArrayList<>();
        for (ProductDetails productDetails : list) {

            SkuDetail skuDetail = new SkuDetail();
            skuDetail.productId = productDetails.getProductId();
            skuDetail.description = productDetails.getDescription();
            skuDetail.name = productDetails.getName();
            skuDetail.title = productDetails.getTitle();
            skuDetail.type = productDetails.getProductType();

            // For subscriptions, every offer becomes a SubPrice holding its token and one Price
            // per pricing phase, in list order.
            if (isSubs) {
                List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = productDetails.getSubscriptionOfferDetails()
                        ;
                for (ProductDetails.SubscriptionOfferDetails offerDetails: offerDetailsList
                     ) {
                    String offerToken = offerDetails.getOfferToken();
                    SkuDetail.SubPrice subPrice = new SkuDetail.SubPrice();
                    subPrice.offerToken = offerToken;
                    List<ProductDetails.PricingPhase> pricingPhases = offerDetails.getPricingPhases().getPricingPhaseList();
                    for (ProductDetails.PricingPhase phase:pricingPhases
                         ) {
                        SkuDetail.Price priceData = new SkuDetail.Price();
                        priceData.formattedPrice = phase.getFormattedPrice();
                        priceData.priceAmountMicros = phase.getPriceAmountMicros();
                        priceData.priceCurrencyCode = phase.getPriceCurrencyCode();
                        subPrice.priceList.add(priceData);
                    }
                    skuDetail.subPriceInfo.add(subPrice);
                }
            } else {
                ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
                // A product without a one-time offer leaves the inAppPriceInfo fields as they were
                // when constructed.
                if (offerDetails != null) {
                    skuDetail.inAppPriceInfo.formattedPrice = offerDetails.getFormattedPrice();
                    skuDetail.inAppPriceInfo.priceAmountMicros = offerDetails.getPriceAmountMicros();
                    skuDetail.inAppPriceInfo.priceCurrencyCode = offerDetails.getPriceCurrencyCode();
                }
            }
            ret.add(skuDetail);
        }
        return ret;
    }
}
