/*
 * Stand-in for Google Play Billing's SkuDetails (the real SDK is not served here): one product of
 * the stand-in store's table, as the older query API gives it.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final String sku;
    private final String type;
    private final String name;
    private final String description;
    private final long priceAmountMicros;
    private final String currencyCode;

    SkuDetails(String sku, String type, String name, String description, long priceAmountMicros, String currencyCode) {
        this.sku = sku;
        this.type = type;
        this.name = name;
        this.description = description;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getType() {
        return type;
    }

    /**
     * Gives the bare name, while Play's title adds the app name in parentheses.
     */
    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return ProductDetails.formatPrice(priceAmountMicros, currencyCode);
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return currencyCode;
    }

    /**
     * Rebuilt from the fields on each call, whereas Play's JSON comes from the store and holds
     * more keys.
     */
    public String getOriginalJson() {
        try {
            return new JSONObject().put("productId", sku).put("type", type).put("title", name).put("name", name)
                    .put("description", description).put("price", getPrice())
                    .put("price_amount_micros", priceAmountMicros).put("price_currency_code", currencyCode)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
