/*
 * Stand-in for Google Play Billing's BillingClient (the real SDK is not served here). It connects
 * at once and sells the products of a small table held here. The user never pays: a billing flow
 * ends with USER_CANCELED and no purchase, and it lists no purchase. Only test code can hand the
 * purchases listener a paid Purchase. Every listener is posted on the main Looper after the call
 * returns.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    private static final String TAG = "BillingClient";

    /** The store's products: id, type, title, description, price in micros, currency. */
    private static final String[][] PRODUCTS = {
            {"coins_100", ProductType.INAPP, "100 Coins", "A pouch of 100 coins", "990000", "USD"},
            {"coins_500", ProductType.INAPP, "500 Coins", "A chest of 500 coins", "4990000", "USD"},
            {"monthly_pass", ProductType.SUBS, "Monthly Pass", "A daily bonus for a month", "9990000", "USD"},
    };

    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface FeatureType {
        String PRODUCT_DETAILS = "fff";
        String SUBSCRIPTIONS = "subscriptions";
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Does nothing here, unlike Play Billing's builder, which turns on support for pending
         * purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        // Setup never fails here and onBillingServiceDisconnected is never called, whereas Play's
        // connection can end with an error such as BILLING_UNAVAILABLE or drop later.
        post(() -> {
            ready = true;
            Log.i(TAG, "connected");
            listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
        Log.i(TAG, "connection ended");
    }

    /**
     * Answers OK for any feature name once connected, while Play answers FEATURE_NOT_SUPPORTED for
     * a feature the device's Play Store lacks.
     */
    public BillingResult isFeatureSupported(String featureType) {
        return connectedResult();
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        queryPurchasesAsync(params.productType, listener);
    }

    public void queryPurchasesAsync(String productType, PurchasesResponseListener listener) {
        Log.i(TAG, "query purchases of type " + productType + ": none");
        post(() -> listener.onQueryPurchasesResponse(connectedResult(), new ArrayList<>()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            String[] row = find(product.productId, product.productType);
            if (row != null) {
                found.add(new ProductDetails(row[0], row[1], row[2], row[3], Long.parseLong(row[4]), row[5]));
            }
        }
        Log.i(TAG, "product details: " + found.size() + " of " + params.products.size() + " found");
        post(() -> listener.onProductDetailsResponse(connectedResult(), found));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.skus) {
            String[] row = find(sku, params.type);
            if (row != null) {
                found.add(new SkuDetails(row[0], row[1], row[2], row[3], Long.parseLong(row[4]), row[5]));
            }
        }
        Log.i(TAG, "sku details: " + found.size() + " of " + params.skus.size() + " found");
        post(() -> listener.onSkuDetailsResponse(connectedResult(), found));
    }

    /** The flow opens, but the user does not pay: the purchases listener gets USER_CANCELED. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored and no purchase screen opens, unlike Play; the caller gets OK
        // once connected, and the listener is posted USER_CANCELED even when not connected.
        Log.i(TAG, "billing flow for " + params.productIds() + ", account " + params.obfuscatedAccountId + ": not paid");
        post(() -> purchasesUpdatedListener.onPurchasesUpdated(
                result(BillingResponseCode.USER_CANCELED, "The user did not pay."), null));
        return connectedResult();
    }

    /**
     * Any token gets OK while connected, here and in consumeAsync, even one no purchase carried,
     * whereas Play does not accept a token it did not issue.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        Log.i(TAG, "acknowledge " + params.purchaseToken);
        post(() -> listener.onAcknowledgePurchaseResponse(connectedResult()));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        Log.i(TAG, "consume " + params.purchaseToken);
        post(() -> listener.onConsumeResponse(connectedResult(), params.purchaseToken));
    }

    private static String[] find(String productId, String productType) {
        for (String[] row : PRODUCTS) {
            if (row[0].equals(productId) && row[1].equals(productType)) {
                return row;
            }
        }
        return null;
    }

    private BillingResult connectedResult() {
        return ready ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected.");
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
