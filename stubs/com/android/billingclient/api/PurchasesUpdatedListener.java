/*
 * Stand-in for Google Play Billing's PurchasesUpdatedListener (the real SDK is not served here):
 * told how a billing flow ended.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
