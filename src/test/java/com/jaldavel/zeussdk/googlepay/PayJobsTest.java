/*
 * Drives the pay calls end to end: pay asks the test server for an order, the SDK then starts
 * MCGooglePayActivity, and the test runs that screen with Robolectric until the game's Results get
 * the outcome, then checks the server's order state and the BillingClient log lines. To make the
 * flow see a paid, pending or earlier unfinished purchase, helpers swap the listeners held on the
 * MCGooglePay singleton and restore them in finally blocks, so later tests meet the SDK's own
 * listeners again. pay clears the double-tap guard before each call, and most tests run init and
 * login first, since the pre-check test shows pay calls refuse without them.
 */
package com.jaldavel.zeussdk.googlepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.activity.MCGooglePayActivity;
import com.jaldavel.zeussdk.bean.MCOrderInfoBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.common.StatusCode.Pay;
import com.jaldavel.zeussdk.view.Loading.Loading;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Pay jobs (PY-1 to PY-8) as a game runs them, against the stand-in server and billing client. */
public class PayJobsTest extends ZeusTestBase {

    @Test
    public void payEndsNotPaid() throws Exception {
        init();
        login();
        Results results = new Results();
        // Subscription flag "0" marks a one-time product, as opposed to "1" for monthly_pass
        // below.
        pay(order("coins_100", "0"), results);
        Intent intent = payScreen();
        runPayScreen(intent, results);
        // Result code 2 is the not-paid outcome; the order's extendInfo comes back to the game and
        // the server order stays in the created state.
        assertEquals(2, results.code(0));
        assertEquals("chest-7", results.json(0).getString("extendInfo"));
        assertEquals("created", server.orderState(intent.getStringExtra("out_trade_no")));
    }

    @Test
    public void paidPurchasesAreVerifiedThenConsumedOrAcknowledged() throws Exception {
        init();
        login();
        // Clears Robolectric's log so billingLog sees only lines from this test's purchases.
        ShadowLog.clear();
        // One consumable and one subscription: after the server verifies each, the first must be
        // consumed and the second acknowledged.
        for (String[] product : new String[][]{{"coins_500", "0"}, {"monthly_pass", "1"}}) {
            Results results = new Results();
            pay(order(product[0], product[1]), results);
            Intent intent = payScreen();
            String orderId = intent.getStringExtra("out_trade_no");
            userPays(intent, results, purchase(orderId, product[0], "token-" + product[0]));
            assertEquals(1, results.code(0));
            assertEquals(Common.SUCCESS.description, results.json(0).getString("msg"));
            assertEquals("paid", server.orderState(orderId));
        }
        assertTrue(billingLog("consume token-coins_500"));
        assertTrue(billingLog("acknowledge token-monthly_pass"));
    }

    @Test
    public void refusedOrderAndFailedVerifyReachTheGame() throws Exception {
        init();
        login();
        Results refused = new Results();
        // An empty product id makes the server refuse the order, so no pay screen starts and the
        // game gets CREATE_ORDER_FAIL.
        pay(order("", "0"), refused);
        await(() -> refused.size() > 0);
        assertEquals(0, refused.code(0));
        assertEquals(Pay.CREATE_ORDER_FAIL.code, refused.json(0).getInt("code"));

        // The user pays for another product than the order's: the server does not verify it.
        Results results = new Results();
        pay(order("coins_500", "0"), results);
        Intent intent = payScreen();
        String orderId = intent.getStringExtra("out_trade_no");
        userPays(intent, results, purchase(orderId, "coins_100", "token-other"));
        assertEquals(0, results.code(0));
        assertEquals(Common.ZEUS_SERVICE_FAIL.code, results.json(0).getInt("code"));
        assertEquals("created", server.orderState(orderId));
        assertFalse(billingLog("consume token-other"));

        // The user pays with a delayed payment method: the purchase is still pending.
        Results pending = new Results();
        pay(order("coins_100", "0"), pending);
        intent = payScreen();
        orderId = intent.getStringExtra("out_trade_no");
        JSONObject unpaid = new JSONObject(purchase(orderId, "coins_100", "token-pending").getOriginalJson());
        // Overwriting purchaseState in the purchase JSON gives the pending case; the game is told
        // the billing SDK returned an error and the order stays created.
        userPays(intent, pending, new Purchase(unpaid.put("purchaseState", 4).toString(), "signature"));
        assertEquals(Common.THIRD_SDK_RETURN_ERROR_CODE.code, pending.json(0).getInt("code"));
        assertEquals("created", server.orderState(orderId));
    }

    @Test
    public void earlierUnfinishedPurchasesAreSettledBeforeTheRequestedFlow() throws Exception {
        init();
        login();
        ShadowLog.clear();
        List<Purchase> earlier = new ArrayList<>();
        for (String product : new String[]{"coins_100", "coins_500"}) {
            Results unpaid = new Results();
            pay(order(product, "0"), unpaid);
            Intent intent = payScreen();
            runPayScreen(intent, unpaid);
            earlier.add(purchase(intent.getStringExtra("out_trade_no"), product, "token-earlier-" + product));
        }
        // both are verified and consumed, then the requested product's flow runs (and is not paid)
        Results results = new Results();
        // Exactly one result reaches the game although two earlier purchases were settled, so
        // settling them does not answer the pay call itself.
        payWithEarlier(earlier, results);
        assertEquals(1, results.size());
        assertEquals(2, results.code(0));
        assertTrue(billingLog("consume token-earlier-coins_100"));
        assertTrue(billingLog("consume token-earlier-coins_500"));
        // a product the store no longer lists
        Results retired = new Results();
        // An earlier purchase for an unlisted product, with order id O0, still lets the requested
        // flow run and end unpaid with code 2.
        payWithEarlier(Collections.singletonList(purchase("O0", "retired_item", "token-retired")), retired);
        assertEquals(2, retired.code(0));
    }

    @Test
    public void billingRunsEachWaitingOperationOnceOrAnswersNotReady() throws Exception {
        init();
        MCGooglePay pay = MCGooglePay.getInstance();
        Results connected = new Results();
        sdk.isGoogleConnected(connected);
        await(() -> connected.size() > 0);
        // the service drops the connection later: the last operation does not run again
        pay.mBillingClientStateListener.onBillingServiceDisconnected();
        await(() -> true);
        assertEquals(1, connected.size());

        // two operations while the client connects
        pay.end();
        Results details = new Results();
        sdk.getInAPPSkuDetail(new String[]{"coins_100"}, details);
        sdk.isGoogleConnected(connected);
        await(() -> details.size() > 0 && connected.size() > 1);
        assertEquals(1, details.code(0));

        // a setup that fails every time
        pay.end();
        // Wraps the SDK's listener so every setup reports SERVICE_UNAVAILABLE; the end() just
        // before makes the next call start a fresh setup through this wrapper.
        BillingClientStateListener sdkListener = pay.mBillingClientStateListener;
        pay.mBillingClientStateListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                sdkListener.onBillingSetupFinished(BillingResult.newBuilder()
                        .setResponseCode(BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE).build());
            }

            @Override
            public void onBillingServiceDisconnected() {
                sdkListener.onBillingServiceDisconnected();
            }
        };
        try {
            Results failed = new Results();
            sdk.getInAPPSkuDetail(new String[]{"coins_100"}, failed);
            await(() -> failed.size() > 0);
            assertEquals(Pay.BILLING_CLIENT_NOT_READY.code, failed.json(0).getInt("code"));
        } finally {
            // Restores the SDK's listener and ends the client so the next setup in later tests
            // goes through the real listener.
            pay.mBillingClientStateListener = sdkListener;
            pay.end();
        }
    }

    @Test
    public void payPreChecksReportTheReason() throws Exception {
        init();
        login();
        // a tap within 500 ms of the last one the SDK let through is refused
        Results taps = new Results();
        // Marks the last accepted tap as 1 ms ago, inside the 500 ms window, so this pay call is
        // refused as a quick click.
        lastTapAt(System.currentTimeMillis() - 1);
        sdk.pay(order("coins_100", "0"), taps);
        await(() -> taps.size() > 0);
        assertEquals(0, taps.code(0));
        assertEquals(Common.QUICK_CLICK.code, taps.json(0).getInt("code"));

        // All three calls must refuse with SDK_NOT_INIT, so three results are awaited.
        MCConstant.isInit = false; // as before init
        Results notInit = new Results();
        pay(order("coins_100", "0"), notInit);
        sdk.getInAPPSkuDetail(new String[]{"coins_100"}, notInit);
        sdk.payConsume(activity, "{}", "signature", "O1", notInit);
        await(() -> notInit.size() == 3);
        for (int i = 0; i < 3; i++) {
            assertEquals(0, notInit.code(i));
            assertEquals(Common.SDK_NOT_INIT.code, notInit.json(i).getInt("code"));
        }

        // Running init again restores the init flag before the login flag is cleared, so only the
        // login check can refuse.
        init();
        MCConstant.isLogin = false; // as before any login
        Results notLoggedIn = new Results();
        pay(order("coins_100", "0"), notLoggedIn);
        await(() -> notLoggedIn.size() > 0);
        assertEquals(Common.USER_NOT_LOGIN.code, notLoggedIn.json(0).getInt("code"));
    }

    @Test
    public void alipayAndWxpayAreRefused() throws Exception {
        init();
        login();
        // The guard is cleared before each call so neither is stopped as a quick tap before its
        // argument check.
        forgetTaps();
        assertThrows(IllegalArgumentException.class, () -> sdk.alipay(order("coins_100", "0"), new Results()));
        forgetTaps();
        assertThrows(IllegalArgumentException.class, () -> sdk.wxpay(order("coins_100", "0"), new Results()));
        Loading.getInstance().hide(); // the refused calls leave the loading overlay on screen
        await(() -> true);
    }

    @Test
    public void recoverLooksForUnfinishedPurchasesOfBothTypes() {
        init();
        // recover, onResume and login must each query both inapp and subs purchases; the log is
        // cleared first so a query from an earlier entry cannot satisfy the check, and waiting for
        // the subs query before checking inapp means the inapp query is logged no later.
        for (Runnable entry : new Runnable[]{sdk::recover, sdk::onResume, this::login}) {
            ShadowLog.clear();
            entry.run();
            await(() -> billingLog("query purchases of type subs"));
            assertTrue(billingLog("query purchases of type inapp"));
        }
    }

    @Test
    public void productDetailsListPricesAndOffers() throws Exception {
        init();
        Results inApp = new Results();
        sdk.getInAPPSkuDetail(new String[]{"coins_100", "coins_500"}, inApp);
        await(() -> inApp.size() > 0);
        JSONArray products = inApp.json(0).getJSONArray("result");
        assertEquals(2, products.length());
        // The second product's one-time price is 4990000 micros, that is 4.99.
        assertEquals(4990000, products.getJSONObject(1).getJSONObject("oneTimePurchaseOfferDetails").getLong("priceAmountMicros"));

        Results subs = new Results();
        sdk.getSUBSSkuDetail(new String[]{"monthly_pass"}, subs);
        await(() -> subs.size() > 0);
        // subscriptionOfferDetails is an array of arrays here; the first offer of the first group
        // must carry the product's offer token and formatted price.
        JSONObject offer = subs.json(0).getJSONArray("result").getJSONObject(0)
                .getJSONArray("subscriptionOfferDetails").getJSONArray(0).getJSONObject(0);
        assertEquals("monthly_pass-offer", offer.getString("offerToken"));
        assertEquals("$9.99", offer.getString("formattedPrice"));

        Results unknown = new Results();
        // Asking for a subscription as an in-app product finds nothing and is reported as a
        // billing error.
        sdk.getInAPPSkuDetail(new String[]{"monthly_pass"}, unknown);
        await(() -> unknown.size() > 0);
        assertEquals(0, unknown.code(0));
        assertEquals(Common.THIRD_SDK_RETURN_ERROR_CODE.code, unknown.json(0).getInt("code"));
    }

    @Test
    public void googleBillingIsConnected() {
        init();
        Results results = new Results();
        sdk.isGoogleConnected(results);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
    }

    @Test
    public void openSubscriptionOpensTheStoresPage() {
        init();
        Results results = new Results();
        sdk.openSubscription("monthly_pass", results);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/account/subscriptions?sku=monthly_pass&package="
                + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void payConsumeConsumesTheGamesPurchase() throws Exception {
        init();
        ShadowLog.clear();
        Purchase purchase = purchase("O00000009", "coins_100", "token-consume");
        Results results = new Results();
        // payConsume takes the purchase's original JSON and signature; the token inside that JSON
        // is the one that must be consumed.
        sdk.payConsume(activity, purchase.getOriginalJson(), purchase.getSignature(), "O00000009", results);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
        assertTrue(billingLog("consume token-consume"));

        Results notJson = new Results();
        // Text that is not purchase JSON is answered with PARAM_ERROR.
        sdk.payConsume(activity, "not a purchase", "signature", "O00000009", notJson);
        await(() -> notJson.size() > 0);
        assertEquals(Common.PARAM_ERROR.code, notJson.json(0).getInt("code"));
    }

    /** A pay tap the SDK's double-tap guard lets through. */
    private void pay(MCOrderInfoBean order, Results results) {
        // forgetTaps resets the guard so several pay calls in one test are not refused as quick
        // taps.
        forgetTaps();
        sdk.pay(order, results);
    }

    private void login() {
        Results results = new Results();
        sdk.login(results);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
    }

    private static MCOrderInfoBean order(String productId, String subscription) {
        MCOrderInfoBean order = new MCOrderInfoBean();
        order.setProductID(productId);
        order.setPrice(99);
        // The extendInfo is echoed back to the game, which is what payEndsNotPaid checks.
        order.setExtendInfo("chest-7");
        order.setServerId("s1");
        order.setRoleId("r1");
        order.setIsSubscription(subscription);
        return order;
    }

    /** The pay screen the SDK starts once the server made the order. */
    private Intent payScreen() {
        // Waits because the SDK starts the pay screen only after the server has answered the order
        // request.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MCGooglePayActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the pay screen until the game has its result and the screen has finished. */
    private void runPayScreen(Intent intent, Results results) {
        // setup() creates, starts and resumes the screen, which runs the billing flow; once the
        // result is in, the screen must be finishing, and it is then torn down.
        ActivityController<MCGooglePayActivity> screen = Robolectric.buildActivity(MCGooglePayActivity.class, intent).setup();
        await(() -> results.size() > 0);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /**
     * Runs the pay screen where the user pays: the end of the flow, which the billing stand-in
     * reports as not paid, reaches the SDK's purchases listener as the given paid purchase.
     */
    private void userPays(Intent intent, Results results, Purchase paid) {
        MCGooglePay pay = MCGooglePay.getInstance();
        PurchasesUpdatedListener sdkListener = pay.mPurchasesUpdatedListener;
        pay.end(); // the screen's billing client is built with the listener below
        // The replacement ignores what billing reports and passes an OK result with the given
        // purchase to the SDK's listener.
        pay.mPurchasesUpdatedListener = (result, purchases) -> sdkListener.onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(paid));
        try {
            runPayScreen(intent, results);
        } finally {
            // Restored in finally so a failed run does not leave the replacement listener for
            // later tests.
            pay.mPurchasesUpdatedListener = sdkListener;
        }
    }

    /** Runs the pay screen while the store still lists the given earlier purchases as unfinished. */
    private void payWithEarlier(List<Purchase> earlier, Results results) {
        pay(order("coins_100", "0"), results);
        Intent intent = payScreen();
        MCGooglePay pay = MCGooglePay.getInstance();
        PurchasesResponseListener sdkListener = pay.mPurchasesResponseListener;
        // The purchases query answer is rewritten so the SDK sees the given earlier purchases
        // instead of what the billing client listed.
        pay.mPurchasesResponseListener = (result, none) -> sdkListener.onQueryPurchasesResponse(result, earlier);
        try {
            runPayScreen(intent, results);
        } finally {
            pay.mPurchasesResponseListener = sdkListener;
        }
    }

    private Purchase purchase(String orderId, String productId, String token) throws Exception {
        JSONObject json = new JSONObject()
                .put("orderId", "GPA." + token)
                .put("packageName", activity.getPackageName())
                .put("productId", productId)
                .put("purchaseState", 0)
                .put("purchaseToken", token)
                .put("obfuscatedAccountId", orderId)
                .put("acknowledged", false);
        return new Purchase(json.toString(), "signature-" + token);
    }

    private static boolean billingLog(String text) {
        // Matches by prefix on lines logged under the BillingClient tag, so callers pass only the
        // start of a line, such as consume followed by a token.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BillingClient")) {
            if (item.msg.startsWith(text)) {
                return true;
            }
        }
        return false;
    }
}
