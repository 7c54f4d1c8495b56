/*
 * Runs a Google Play Billing purchase for one order and, separately, recovers paid purchases that
 * were never finished. A caller first runs start(), which connects and records feature support,
 * then startPay(), which checks the parameters and queries existing purchases. Paid but
 * unacknowledged purchases are verified with the server and consumed or acknowledged before the
 * requested product is launched; otherwise it is launched at once. A new purchase arrives in
 * mPurchasesUpdatedListener, goes through server verification, whose reply reaches handler, then
 * through consume or acknowledge, and ends in the PayCallback. Every billing call first passes
 * through checkBillingAndRetry, which queues operations while one shared connection is attempted
 * up to four times. The static recover() path uses its own client and handlers and only logs its
 * outcomes.
 */
package com.jaldavel.zeussdk.googlepay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Pay;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.googlepay.bean.SkuDetail;
import com.jaldavel.zeussdk.googlepay.callback.GetProductDetailsListener;
import com.jaldavel.zeussdk.googlepay.callback.ResultCallback;
import com.jaldavel.zeussdk.model.MCPayModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCGooglePay {

    private static final String TAG = "MCGooglePay";
    /**
     * Lazily created by getInstance and then reused for every payment, so the fields below carry
     * over between payments.
     */
    private static MCGooglePay instance;
    /**
     * Set by start(); used to build the billing client, to show toasts and to launch the billing
     * flow.
     */
    private Activity context;
    /**
     * Set by start() and read without a null check by startPay and the consume path, so start()
     * must run first.
     */
    private PayParams params;
    /**
     * Receives every payment outcome, including connection failures forwarded by
     * tryBillingClientCallback.
     */
    private PayCallback resultCallback;
    // The operations waiting for the billing client to connect, in the order they came
    private final List<Callback> callbacks = new ArrayList<>();
    /**
     * Shared by every billing call; built on demand in checkBillingAndRetry or retry and cleared
     * by end().
     */
    private BillingClient billingClient;
    /**
     * The result of the last purchase query made by startPay.
     */
    private List<Purchase> purchaseList = new ArrayList<>();
    /**
     * True while earlier purchases are being settled before the new product is launched; it
     * switches disposeSubsOrPayResult from reporting to the caller over to launching the requested
     * product.
     */
    private boolean is_need_consume = false;
    // How many of the earlier pending purchases are still being verified and consumed
    private int pendingConsumeCount = 0;
    private boolean isSupportProductDetails = false;
    /**
     * Both flags stay false until the callback in start() runs on a ready client.
     */
    private boolean isSupportSubscription = false;
    // Launches billing when nothing is pending, otherwise handles the pending purchases first
    PurchasesResponseListener mPurchasesResponseListener = (result, purchases) -> {
        purchaseList = purchases;
        // Only paid purchases that are not yet acknowledged count; pending or acknowledged ones do
        // not block the new purchase.
        List<Purchase> consumeList = isAcknowledgementStatus(purchaseList);
        MCLogUtil.i(TAG, "GooglePay onQueryPurchasesResponse: is not Acknowledged " + consumeList.isEmpty());
        //Check if there are any unconsumed items
        if (consumeList.isEmpty()) {
            // An earlier round whose pending purchase failed verification left the flag set
            is_need_consume = false;
            List<String> productIds = new ArrayList<>();
            productIds.add(params.purchaseId);
            // A one-element list holding the requested product ID.
            launchBillingFLowById(productIds);
        } else {
            // The launch is deferred until these purchases have been settled in
            // disposeSubsOrPayResult.
            consumeHistoryPurchases(consumeList);
        }
    };
    /**
     * Receives the result of a launched billing flow from the client built in checkBillingAndRetry
     * or retry.
     */
    PurchasesUpdatedListener mPurchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            int code = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
            MCLogUtil.i(TAG, "GooglePay onPurchasesUpdated: responseCode:" + code + " debugMessage:" + debugMessage);
            switch (code) {
                case BillingClient.BillingResponseCode.OK:
                    MCLogUtil.i(TAG, "GooglePay onPurchasesUpdated: BillingClient.BillingResponseCode.OK");
                    //Process purchases
                    if (purchases != null && !purchases.isEmpty()) {
                        // Each purchase is verified or reported on its own, so resultCallback can
                        // be called once per purchase in the list.
                        for (Purchase purchase : purchases) {
                            // A pending purchase (a delayed payment) is not paid yet; recover()
                            // verifies it once it is
                            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                payServerVerify(purchase);
                            } else {
                                resultCallback.onFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("GooglePay onPurchasesUpdated: purchase is pending"));
                            }
                        }
                    } else {
                        // An OK code with no purchases is still treated as a failure.
                        resultCallback.onFail(Pay.BILLING_SERVICE_DISCONNECTED.jsonWithMsg("GooglePay onPurchasesUpdated: purchases is empty."));
                    }
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    //Handle an error caused by a user cancelling the purchase flow.
                    resultCallback.onCancel("GooglePay onPurchasesUpdated: User canceled the purchase");
                    break;
                default:
                    // Every other response code is reported as PARAM_ERROR, carrying the raw code
                    // and the debug message.
                    resultCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("GooglePay onPurchasesUpdated: responseCode:" + code + " debugMessage:" + debugMessage));
                    break;
            }
        }
    };

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized MCGooglePay getInstance() {
        if (instance == null) {
            instance = new MCGooglePay();
        }
        return instance;
    }

    /**
     * billingCallback runs only after a successful connection; if every attempt fails, the failure
     * goes to callback through tryBillingClientCallback instead.
     */
    public void start(Activity context, PayParams params, PayCallback callback, Callback billingCallback) {
        this.context = context;
        this.params = params;
        this.resultCallback = callback;
        this.checkBillingAndRetry(() -> {
            // The product-details flag is also copied into GoogleApiProxy's static field so that
            // the proxy can read it.
            GoogleApiProxy.isSupportProductDetails = isSupportProductDetails = isFeatureSupported(BillingClient.FeatureType.PRODUCT_DETAILS);
            isSupportSubscription = isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
            billingCallback.onSuccess();
        });
    }

    /**
     * The checks run in order and the first one that fails shows a toast, reports to
     * resultCallback and returns, so at most one failure is reported.
     */
    public void startPay() {
        if (MCTextUtil.isEmpty(params.purchaseId)) {
            MCToastUtil.show(context, "GooglePay purchaseId is null");
            resultCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("GooglePay purchaseId is null, because order or getProductID is null"));
            return;// if there are no goods for purchase, return
        } else if (MCTextUtil.isEmpty(params.base64EncodedPublicKey)) {
            MCToastUtil.show(context, "GooglePay base64Key is null");
            resultCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("GooglePay base64Key is null"));
            return;
        } else if (MCTextUtil.isEmpty(params.orderNo)) {
            MCToastUtil.show(context, "GooglePay orderNo is null");
            resultCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("GooglePay orderNo is null"));
            return;
        } else if (params.isSubscription && !isSupportSubscription) {
            MCToastUtil.show(context, "GooglePay is not support subscription");
            resultCallback.onFail(Pay.NOT_SUPPORT_SUBSCRIPTION.jsonWithMsg("current version GooglePay is not support subscription"));
            return;
        }
        // Query the existing purchases on a background thread
        new Thread(() -> startQueryPurchases(params.isSubscription, mPurchasesResponseListener)).start();
    }

    /**
     * Waits for the connection, then hands the IDs, the order number and resultCallback to
     * GoogleApiProxy, which starts the flow; its outcome arrives in mPurchasesUpdatedListener.
     */
    public void launchBillingFLowById(List<String> skuList) {
        this.checkBillingAndRetry(() -> GoogleApiProxy.getInstance()
                .launchBillingFLowById(skuList, billingClient, params.isSubscription, context, params.orderNo, resultCallback));
    }

    /**
     * Collects the first product ID of each purchase, looks up their details, and for every detail
     * that matches a purchase increments pendingConsumeCount and starts server verification.
     */
    private void consumeHistoryPurchases(List<Purchase> purchases) {
        // you need consume order
        is_need_consume = true;
        List<String> productIdList = new ArrayList<>();
        Map<String , Purchase> purchaseMap = new HashMap<>();
        String productId;
        for (Purchase purchase : purchases) {
             // Only the first product of a purchase is used; a purchase with no products is
             // skipped and is never settled here.
             productId = !purchase.getProducts().isEmpty() ?
                     purchase.getProducts().get(0) : "";
            if (!MCTextUtil.isEmpty(productId)) {
                productIdList.add(productId);
                // If two purchases share a product ID, the later one replaces the earlier in the
                // map, so only one of them is verified.
                purchaseMap.put(productId,purchase);
            }
        }
        getSkuDetails(productIdList, skuDetailList -> {
            // With no product details nothing is verified here (recover() verifies the pending
            // purchases later), and the requested product is launched at once.
            if (skuDetailList.isEmpty()) {
                is_need_consume = false;
                launchBillingFLowById(Collections.singletonList(params.purchaseId));
                return;
            }
            // Reset before counting so that leftovers from an earlier round cannot delay the
            // launch.
            pendingConsumeCount = 0;
            for (int i = 0; i < skuDetailList.size(); i++) {
                SkuDetail skuDetail = skuDetailList.get(i);
                // Subscriptions take the first pricing phase of the first offer; other products
                // take the one-time price.
                long priceMicros = params.isSubscription ?
                        skuDetail.subPriceInfo.get(0).priceList.get(0).priceAmountMicros :
                        skuDetail.inAppPriceInfo.priceAmountMicros;
                String priceCode = params.isSubscription ?
                        skuDetail.subPriceInfo.get(0).priceList.get(0).priceCurrencyCode :
                        skuDetail.inAppPriceInfo.priceCurrencyCode;
                // Micros are divided by one million and rounded half-up to two places, e.g.
                // 4990000 gives 4.99 and 1234567 gives 1.23.
                BigDecimal price = new BigDecimal(priceMicros).divide(new BigDecimal(1000000), 2, RoundingMode.HALF_UP);
            // This is the shared order bean from MCPayModel, so each detail overwrites its amount
            // and currency and the last detail's values remain.
            MCOrderInfoBean bean= MCPayModel.Instance().order();
                bean.setAmount(price);
                bean.setCurrency(priceCode);
                Purchase purchase = purchaseMap.get(skuDetail.productId);
                // Verify the pending purchase with the server
                if (purchase != null) {
                    // Incremented before verification starts, so disposeSubsOrPayResult knows how
                    // many results to wait for.
                    pendingConsumeCount++;
                    payServerVerify(purchase);
                }
            }
        });
    }

    private void payServerVerify(Purchase purchase) {
       String order = purchase.getOriginalJson();
       MCLogUtil.i(TAG, "GooglePay payServerVerify: " + order);
        try {
            JSONObject jsonObject = new JSONObject(order);
            jsonObject.put("developerPayload", jsonObject.optString("obfuscatedAccountId"));
            MCZeusService.googlePayVerify(jsonObject.toString(), purchase.getSignature(), purchase, handler);
        } catch (JSONException e) {
            // Only a parse failure of the purchase JSON is reported from here; server outcomes
            // arrive through handler.
            resultCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("GooglePay payServerVerify: " + e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first called getInstance, so
     * verification replies run on that thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 135: // server verification succeeded
                  // On success the message object is expected to be the verified Purchase that was
                  // passed to googlePayVerify.
                  Purchase  purchase = (Purchase) msg.obj;
                    if (purchase == null) {
                        resultCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("ServerVerify Fail: purchase is null."));
                    } else {
                        startGetPayResultDataConsume(purchase);
                    }
                    break;
                case 136: // server verification failed
                    // On failure the message object is passed to the caller as a JSONObject
                    // without a check.
                    resultCallback.onFail((JSONObject) msg.obj);
                    break;
            }
        }
    };


    /**
     * Subscriptions are acknowledged, which gives no token, so an empty token is passed;
     * consumables are consumed and pass their token. Both paths end in disposeSubsOrPayResult.
     */
    private void startGetPayResultDataConsume(Purchase purchase) {
        if (purchase == null) {
            resultCallback.onFail(Common.PARAM_ERROR.jsonWithMsg("GooglePay startGetPayResultDataConsume: purchase is null"));
        } else {
            purchaseConsume(params.isSubscription, purchase,
                    billingResult -> disposeSubsOrPayResult(billingResult, "", purchase),
                    (billingResult, purchaseToken) -> disposeSubsOrPayResult(billingResult, purchaseToken, purchase)
            );
        }
    }

    /**
     * Outside the settling of earlier purchases, an OK result gives onSuccess(null) and any other
     * result gives onSuccess with the consume-failed description, so the payment still counts as
     * successful. While settling, the result code is ignored.
     */
    private void disposeSubsOrPayResult(BillingResult billingResult, String purchaseToken, Purchase purchase) {
        MCLogUtil.i(TAG, "GooglePay disposeSubsOrPayResult code = " + billingResult.getResponseCode()
                + " msg =" + billingResult.getDebugMessage()+ " purchaseToken =" + purchaseToken);
        if (billingResult.getResponseCode()== 0 || is_need_consume) {
            // The flag is set only when pending purchases were found before a new purchase. Once
            // the last of them is consumed or acknowledged, or fails to be, it is cleared and the
            // product that was originally requested is launched.
            if (is_need_consume) {
                // Example: with two earlier purchases the count starts at 2; the first result
                // drops it to 1 and returns, and the second drops it to 0 and the requested
                // product is launched.
                if (--pendingConsumeCount > 0) {
                    return;
                }
                is_need_consume = false;
                List<String> productIds = new ArrayList<>();
                productIds.add(params.purchaseId);
                launchBillingFLowById(productIds);
            } else {
                resultCallback.onSuccess(null);
            }
        } else {
            resultCallback.onSuccess(Pay.PAY_SUCCESS_CONSUME_FAIL.description);
        }
    }
    /**
     * Connection state shared by checkBillingAndRetry, retry and mBillingClientStateListener; code
     * and tryOverMsg keep the last setup failure so it can be reported once the attempts run out.
     */
    private boolean isConnected = false;
    private int tryCount = 0;
    private String tryOverMsg = "GooglePay billingClient is not ready";
    private int code = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;

    /**
     * Clearing the reference makes the next checkBillingAndRetry build a new client. A client that
     * is still connecting is ended too, and the operations waiting for it are dropped.
     */
    public synchronized void end() {
        // Ending the connection and clearing the queue happen under the same lock that
        // checkBillingAndRetry takes, so a new operation cannot be queued halfway through.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
        callbacks.clear();
    }


    /**
     * Checks via reflection whether the device reports the HarmonyOS brand.
     */
    public static boolean isHarmonyOS() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked with the class object as receiver, and the result is compared
            // to the string with equals, so any non-matching or null result gives false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equals(osBrand);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "occured ClassNotFoundException");
        } catch (Exception e) {
            Log.e(TAG, "occur other problem");
        }
        return false;
    }

    public boolean isFeatureSupported(String featureType) {
        // No client exists before the first checkBillingAndRetry or after end(), so every feature
        // then reads as unsupported.
        if (null == billingClient) {
            return false;
        }
        BillingResult result = billingClient.isFeatureSupported(featureType);
        // Only OK counts as supported; every other response code gives false.
        return result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    // Returns the paid purchases that are not acknowledged yet
    public static List<Purchase> isAcknowledgementStatus(List<Purchase> purchases) {
        // A new list is returned and the input is left unchanged; an empty input gives an empty
        // list.
        List<Purchase> consumablePurchaseList = new ArrayList<>();
        for (Purchase item : purchases) {
            if (!item.isAcknowledged() && item.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                consumablePurchaseList.add(item);
            }
        }
        return consumablePurchaseList;
    }

    /*
     * Check the history order for this product with Google Pay and return the list
     * */
    public void startQueryPurchases(boolean isSubscription, PurchasesResponseListener listener) {
        MCLogUtil.i(TAG, "startQueryPurchases: " + isSubscription);
        // The query is made only once the client is ready; the proxy delivers the purchases to the
        // listener.
        this.checkBillingAndRetry(()
                -> GoogleApiProxy.getInstance().startQueryPurchases(isSubscription, billingClient, listener)
        );
    }

    /**
     * The resultCallback parameter shadows the pay callback field; it receives the product
     * details, not a payment outcome.
     */
    private void getSkuDetails(List<String> productIdList, ResultCallback<List<SkuDetail>> resultCallback) {
        this.checkBillingAndRetry(()
                -> GoogleApiProxy.getInstance().querySkuDetails(productIdList, params.isSubscription, billingClient, resultCallback)
        );
    }

    /*
     * Query the product list from google pay
     * */
    public void querySkuDetails(List<String> skuList, boolean isSubscription, GetProductDetailsListener productDetailsListener) {
        this.checkBillingAndRetry(()
                -> GoogleApiProxy.getInstance().querySkuDetails(
                skuList, isSubscription, billingClient, new ResultCallback<List<SkuDetail>>() {
                    @Override
                    public void onResult(List<SkuDetail> skuDetailList) {
                        try {
                            JSONArray productDetailListJA = new JSONArray();
                            for (SkuDetail skuDetail : skuDetailList) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("productId", skuDetail.productId);
                                jsonObject.put("type", skuDetail.type);
                                jsonObject.put("title", skuDetail.title);
                                jsonObject.put("name", skuDetail.name);
                                jsonObject.put("description", skuDetail.description);
                                // The isSubscription argument is used here instead of params, so
                                // product lists can be queried without a payment in progress.
                                if (isSubscription) {
                                    JSONArray subscriptionOfferDetailsJA = new JSONArray();
                                    for (SkuDetail.SubPrice subPrice : skuDetail.subPriceInfo) {
                                        JSONArray priceListJA = new JSONArray();
                                        for (SkuDetail.Price price : subPrice.priceList) {
                                            JSONObject priceDetail = new JSONObject();
                                            priceDetail.put("priceAmountMicros", price.priceAmountMicros);
                                            priceDetail.put("priceCurrencyCode", price.priceCurrencyCode);
                                            priceDetail.put("formattedPrice", price.formattedPrice);
                                            priceDetail.put("offerToken", subPrice.offerToken);
                                            priceListJA.put(priceDetail);
                                        }
                                        subscriptionOfferDetailsJA.put(priceListJA);
                                    }
                                    jsonObject.put("subscriptionOfferDetails", subscriptionOfferDetailsJA);
                                } else {
                                    JSONObject priceDetail = new JSONObject();
                                    priceDetail.put("priceAmountMicros", skuDetail.inAppPriceInfo.priceAmountMicros);
                                    priceDetail.put("priceCurrencyCode", skuDetail.inAppPriceInfo.priceCurrencyCode);
                                    priceDetail.put("formattedPrice", skuDetail.inAppPriceInfo.formattedPrice);
                                    jsonObject.put("oneTimePurchaseOfferDetails", priceDetail);
                                }
                                productDetailListJA.put(jsonObject);
                            }
                            productDetailsListener.onResult(productDetailListJA);
                        } catch (JSONException e) {
                            // On a JSON error productDetailsListener is never called, so the
                            // caller receives no result at all.
                            MCLogUtil.e(TAG, "get detail json fail: " + e.getMessage());
                        }
                    }
                })
        );
    }

    /*
     * Call the consumption callback by Google Pay and return the callback for consumption results.
     * */
    public void purchaseConsume(boolean isSubscription,
                                Purchase purchase,
                                AcknowledgePurchaseResponseListener listener,
                                ConsumeResponseListener consumeListener) {
        // Exactly one listener is used: subscriptions go to the acknowledge listener and
        // consumables to the consume listener, each keyed by the purchase token.
        this.checkBillingAndRetry(() -> {
            if (isSubscription) {
                //Google Pay handles subscribed items
                billingClient.acknowledgePurchase(
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build(), listener
                );
            } else {
                //Google Pay dealing with consumables
                billingClient.consumeAsync(
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build(), consumeListener
                );
            }
        });
    }

    /**
     * Builds one product entry with a single price object; returns null if a put fails.
     */
    static JSONObject getInAppDetailJson(String productId, String desc, String name, String title, String type,
                                          String formattedPrice, String priceCurrencyCode, long priceAmountMicros) {
        JSONObject jsonDetail = new JSONObject();
        JSONObject priceDetail = new JSONObject();
        try {
            jsonDetail.put("productId", productId);
            jsonDetail.put("type", type);
            jsonDetail.put("title", title);
            jsonDetail.put("name", name);
            jsonDetail.put("description", desc);
            priceDetail.put("priceAmountMicros", priceAmountMicros);
            priceDetail.put("priceCurrencyCode", priceCurrencyCode);
            priceDetail.put("formattedPrice", formattedPrice);
            // For any type other than INAPP, the price object is stored as a single object under
            // subscriptionOfferDetails rather than as an array of offers.
            jsonDetail.put(type.equals(BillingClient.SkuType.INAPP) ?
                    "oneTimePurchaseOfferDetails" :
                    "subscriptionOfferDetails", priceDetail);
            return jsonDetail;
        } catch (JSONException e) {
            MCLogUtil.e(TAG, "get detail json fail: " + e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when the product has no subscription offers or when a put fails; otherwise
     * every offer becomes an array of its pricing phases.
     */
    static JSONObject getSubDetailJson(String productId, String desc, String name, String title, String type,
                                        ProductDetails productDetail) {
        JSONObject jsonDetail = new JSONObject();
        JSONArray subscriptionOfferDetailsJA = new JSONArray();
        // Checked before any field is written, so a product without offers yields null instead of
        // an entry without prices.
        if (productDetail.getSubscriptionOfferDetails() == null || productDetail.getSubscriptionOfferDetails().size() == 0) {
            return null;
        }
        try {
            jsonDetail.put("productId", productId);
            jsonDetail.put("type", type);
            jsonDetail.put("title", title);
            jsonDetail.put("name", name);
            jsonDetail.put("description", desc);
            // Each offer's token is copied into every one of its pricing phases, so each price
            // entry can be used by itself.
            for (ProductDetails.SubscriptionOfferDetails subscription : productDetail.getSubscriptionOfferDetails()) {
                JSONArray priceListJA = new JSONArray();
                String offerToken = subscription.getOfferToken();
                List<ProductDetails.PricingPhase> pricingPhases = subscription.getPricingPhases().getPricingPhaseList();
                for (ProductDetails.PricingPhase pricingPhase : pricingPhases) {
                    JSONObject priceDetail = new JSONObject();
                    String formattedPrice = pricingPhase.getFormattedPrice();
                    String priceCurrencyCode = pricingPhase.getPriceCurrencyCode();
                    priceDetail.put("priceAmountMicros", pricingPhase.getPriceAmountMicros());
                    priceDetail.put("priceCurrencyCode", priceCurrencyCode);
                    priceDetail.put("formattedPrice", formattedPrice);
                    priceDetail.put("offerToken", offerToken);
                    priceListJA.put(priceDetail);
                }
                subscriptionOfferDetailsJA.put(priceListJA);
            }
            jsonDetail.put("subscriptionOfferDetails", subscriptionOfferDetailsJA);
            return jsonDetail;
        } catch (JSONException e) {
            MCLogUtil.e(TAG, "get detail json fail: " + e.getMessage());
        }
        return null;
    }

    // Initiate a connection
    private synchronized void checkBillingAndRetry(Callback callback) {
        // The attempt count and the connected flag are reset on every call, so each call starts
        // counting attempts from zero.
        isConnected = false;
        tryCount = 0;
        if (billingClient != null && billingClient.isReady()) {
            // A ready client runs the operation at once on the calling thread while this lock is
            // held.
            callback.onSuccess();
        } else {
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(context)
                        .setListener(mPurchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();
            }
            // Only the first waiting operation starts a connection; later ones wait for it
            callbacks.add(callback);
            // The first queued operation starts the connection; the others are run together when
            // retry finishes.
            if (callbacks.size() == 1) {
                retry();
            }
        }
    }

    /** Hands over the operations waiting for the connection, which then wait no more. */
    private synchronized List<Callback> takeCallbacks() {
        List<Callback> waiting = new ArrayList<>(callbacks);
        callbacks.clear();
        return waiting;
    }

    /**
     * tryCount++ <= 3 lets startConnection run for counts 0 to 3, so there are at most four
     * attempts per round. When setup reports OK, isConnected is true, the count is not
     * incremented, and the else branch runs the waiting operations.
     */
    private void retry() {
        if (!isConnected && tryCount++ <= 3) {
            // end() can clear the client between attempts, so it is rebuilt here with the same
            // purchase listener.
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(context)
                        .setListener(mPurchasesUpdatedListener)
                        .enablePendingPurchases()
                        .build();
            }
            // The result arrives in mBillingClientStateListener, which calls retry again; this
            // loop continues until the client connects or the attempts run out.
            billingClient.startConnection(mBillingClientStateListener);
        } else {
            // Reached once the client has connected or the fourth attempt has failed.
            List<Callback> waiting = takeCallbacks();
            if (!isConnected) {
                // Every setup failure but a cancel, code 12 (a network error) included, is reported
                if (code != 12) {
                    // All listed codes and the default case report BILLING_CLIENT_NOT_READY with
                    // the last setup message; only USER_CANCELED is reported as a cancel. The
                    // waiting operations are dropped in both cases.
                    switch (code) {
                        case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                        case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                        case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                        case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                        case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                        case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                        case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                        case BillingClient.BillingResponseCode.ERROR:
                        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                        case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                            tryBillingClientCallback.onFail(Pay.BILLING_CLIENT_NOT_READY.jsonWithMsg(tryOverMsg));
                            break;
                        case BillingClient.BillingResponseCode.OK:
                            MCLogUtil.e(TAG, "ready");
                            isConnected = true;
                            for (Callback waitingCallback : waiting) {
                                waitingCallback.onSuccess();
                            }
                            break;
                        case BillingClient.BillingResponseCode.USER_CANCELED:
                            tryBillingClientCallback.onCancel("User canceled");
                            break;
                        default:
                            tryBillingClientCallback.onFail(Pay.BILLING_CLIENT_NOT_READY.jsonWithMsg(tryOverMsg));
                            break;
                    }
                } else {
                    tryBillingClientCallback.onFail(Pay.BILLING_CLIENT_NOT_READY.jsonWithMsg(tryOverMsg));
                }
            } else {
                // Waiting operations run in the order they were queued, on the thread that
                // delivered the setup result.
                for (Callback waitingCallback : waiting) {
                    waitingCallback.onSuccess();
                }
            }
        }
    }

    /**
     * Forwards connection failures to the current resultCallback, so they reach whichever payment
     * called start() last.
     */
    private TryBillingClientCallback tryBillingClientCallback = new TryBillingClientCallback() {
        @Override
        public void onCancel(String msg) {
            resultCallback.onCancel(msg);
        }

        @Override
        public void onFail(JSONObject json) {
            resultCallback.onFail(json);
        }
    };
    /**
     * Every setup result goes back through retry, which either tries again or finishes the round.
     */
    BillingClientStateListener mBillingClientStateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(BillingResult billingResult) {
            MCLogUtil.i(TAG, "GooglePay onBillingSetupFinished code = " + billingResult.getResponseCode() +
                    " msg =" + billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                isConnected = true;
            } else {
                // Only failures are recorded, so code and tryOverMsg describe the most recent
                // failed attempt.
                code = billingResult.getResponseCode();
                tryOverMsg = "GooglePay onBillingSetupFinished code = " + billingResult.getResponseCode() +
                        " msg =" + billingResult.getDebugMessage();
            }
            retry();
        }

        @Override
        public void onBillingServiceDisconnected() {
            // A disconnect while operations wait counts as a failed attempt and immediately starts
            // another one while tries remain; otherwise the next operation connects again.
            isConnected = false;
            code = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE;
            tryOverMsg = "GooglePay mBillingClientStateListener callback to onBillingServiceDisconnected";
            // With nothing waiting the disconnect is only recorded; the next checkBillingAndRetry
            // finds the client not ready and reconnects.
            if (!callbacks.isEmpty()) {
                retry();
            }
        }
    };

    /**
     * An operation to run once the shared billing client is ready.
     */
    public interface Callback {
        void onSuccess();
    }

    public interface TryBillingClientCallback {
        void onCancel(String msg);
        void onFail(JSONObject json);
    }

    /**
     * startPay needs purchaseId, base64EncodedPublicKey and orderNo to be non-empty;
     * isSubscription chooses between the subscription and the one-time paths.
     */
    public static class PayParams {
        public String orderNo;
        public Activity activity;
        public String purchaseId;
        public String base64EncodedPublicKey;
        public boolean isSubscription = false;
        public String oldPurchaseId;

    }

    /**
     * onSuccess receives null on full success, or the consume-failed description when the payment
     * was verified but not consumed or acknowledged.
     */
    public interface PayCallback {
        void onSuccess(String msg);

        void onCancel(String msg);

        void onFail(JSONObject msg);

    }

    ///////////////////////////////////// Order Recovery /////////////////////////////////////////
    // Order recovery methods
    static BillingClient recoverClient;

    /**
     * Connects the recovery client if needed, then queries both in-app and subscription purchases;
     * a setup failure is only logged and nothing is retried.
     */
    public static void recover() {
        if (recoverClient == null) {
            recoverClient = BillingClient.newBuilder(MCApiFactoryControl.getInstance().getContext())
                    .setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                    // Since this is the purchase recovery, do not do anything in the purchase listener method
                }
            }).enablePendingPurchases().build();
        }

        if (!recoverClient.isReady()) {
            recoverClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    MCLogUtil.w("recover", "onBillingServiceDisconnected");
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    MCLogUtil.i("recover", "onBillingSetupFinished");
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        MCLogUtil.i("recover", "onBillingSetupFinished  OK");
                        getOrder(BillingClient.SkuType.INAPP);
                        getOrder(BillingClient.SkuType.SUBS);
                    } else {
                        MCLogUtil.w("recover", "google service unavailable");
                    }
                }
            });
        } else {
            MCLogUtil.i("recover", "get orders");
            getOrder(BillingClient.SkuType.INAPP);
            getOrder(BillingClient.SkuType.SUBS);
        }
    }

    /**
     * Queries one product type and passes each paid, unacknowledged purchase to orderVerify.
     */
    private static void getOrder(String type) {
        recoverClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                .setProductType(type)
                .build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {

                // The count includes acknowledged and pending purchases, which are skipped below.
                MCLogUtil.d("recover", "find " + list.size() + " orders, their type is " + type);
                for (Purchase purchase : list) {
                    // Only paid orders that are not acknowledged yet are verified
                    if (!purchase.isAcknowledged() && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        orderVerify(purchase, type);
                    } else {
                        MCLogUtil.d("recover", "this order has been consumed.");
                    }
                }
            }
        });
    }

    /**
     * Tags the order as a subscription or not, picks the handler that will finish it, logs a
     * recovery event with the account and transaction IDs, and sends the purchase to the server; a
     * JSON error is only printed.
     */
    private static void orderVerify(Purchase purchase, String type) {
        String order = purchase.getOriginalJson();
        MCLogUtil.d("recover", "this order need consume: \n" + order);
        try {
            JSONObject jsonObject = new JSONObject(order);
            jsonObject.put("developerPayload", jsonObject.optString("obfuscatedAccountId"));
            boolean isSub = type.equals(BillingClient.SkuType.SUBS);
            MCOrderInfoBean bean = new MCOrderInfoBean();
            bean.setIsSubscription(isSub ? "1" : "0");
            // Subscriptions must be acknowledged and in-app products consumed, so each type gets
            // its own reply handler.
            Handler orderHandler = isSub ? subscriptionHandler : MCGooglePay.orderHandler;
            String orderId = jsonObject.optString("obfuscatedAccountId");
            String txId = jsonObject.optString("orderId");
            SDKEvent event = new SDKEvent();
            event.setEventName(EventCode.RECOVER_ORDER.description)
                    .setEventCode(EventCode.RECOVER_ORDER.code + "")
                    .setZeusCode(Common.SUCCESS.code + "")
                    .setZeusResult(String.format("orderId:%s, transactionId:%s", orderId, txId));
            MCZeusLogger.getInstance().eventTrack(event);
            MCZeusService.googlePayVerify(jsonObject.toString(), purchase.getSignature(), purchase, orderHandler, bean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created at class initialization, so replies run on the Looper of the thread that first
     * loaded the class; a successful verification consumes the purchase, while a failed one is
     * only logged.
     */
    private static final Handler orderHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 136: // server verification failed
                    MCLogUtil.w("recover", "ZeusServer return fail:");
                    break;
                case 135: // server verification succeeded
                    MCLogUtil.d("recover", "order verify success");
                    MCLogUtil.d("recover", "order start consume");
                    Purchase purchase = (Purchase) msg.obj;
                    recoverClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                            new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult billingResult, String s) {
                                    recoverOver(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
                                }
                            });
                    break;
            }
        }
    };

    /**
     * Like orderHandler, but a verified subscription is acknowledged instead of consumed.
     */
    private static final Handler subscriptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 136: // server verification failed
                    MCLogUtil.w("recover", "ZeusServer return fail");
                    break;
                case 135: // server verification succeeded
                    MCLogUtil.d("recover", "order verify success");
                    MCLogUtil.d("recover", "order start consume");
                    Purchase purchase = (Purchase) msg.obj;
                    AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
                    recoverClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                            recoverOver(result.getResponseCode() == BillingClient.BillingResponseCode.OK);
                        }
                    });
                    break;
            }

        }
    };

    /**
     * Only logs the outcome; nothing is reported to any caller and nothing is retried.
     */
    private static void recoverOver(boolean isConsume) {
        if (isConsume) {
            MCLogUtil.d("recover", "Verify success, consume success");
        } else {
            MCLogUtil.d("recover", "Verify success, consume fail");
        }
    }
}
