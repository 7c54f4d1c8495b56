/*
 * Stand-in for Google Play Billing's PurchasesResponseListener (the real SDK is not served here):
 * gets the purchases a query found.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
