/*
 * Stand-in for Google Play Billing's SkuDetailsResponseListener (the real SDK is not served here):
 * gets the products an older-API details query found.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
