/*
 * Stand-in for Google Play Billing's ProductDetailsResponseListener (the real SDK is not served
 * here): gets the products a details query found.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
