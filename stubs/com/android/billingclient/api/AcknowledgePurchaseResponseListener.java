/*
 * Stand-in for Google Play Billing's AcknowledgePurchaseResponseListener (the real SDK is not
 * served here): told how an acknowledge ended.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
