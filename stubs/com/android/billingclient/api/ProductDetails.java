/*
 * Stand-in for Google Play Billing's ProductDetails (the real SDK is not served here): one product
 * of the stand-in store's table. A one-time product has a one-time offer; a subscription has one
 * offer with one pricing phase.
 */
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public class ProductDetails {

    private final String productId;
    private final String productType;
    private final String name;
    private final String description;
    private final long priceAmountMicros;
    private final String currencyCode;

    ProductDetails(String productId, String productType, String name, String description,
                   long priceAmountMicros, String currencyCode) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.description = description;
        this.priceAmountMicros = priceAmountMicros;
        this.currencyCode = currencyCode;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getName() {
        return name;
    }

    /**
     * Same as getName here, while Play's title adds the app name in parentheses.
     */
    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /** Null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }

    /** Null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return BillingClient.ProductType.SUBS.equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    @Override
    public String toString() {
        return "ProductDetails{" + productId + ", " + productType + ", " + formatPrice(priceAmountMicros, currencyCode) + "}";
    }

    /**
     * Always formats in US style, so 990000 micros in USD gives $0.99, whereas Play formats the
     * price for the user's country.
     */
    static String formatPrice(long micros, String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(currencyCode));
        return format.format(micros / 1_000_000.0);
    }

    public final class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return formatPrice(priceAmountMicros, currencyCode);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }
    }

    public final class SubscriptionOfferDetails {
        /**
         * Built as the product id plus "-offer", while Play's offer tokens are opaque and are only
         * meant to be passed back in BillingFlowParams.
         */
        public String getOfferToken() {
            return productId + "-offer";
        }

        public PricingPhases getPricingPhases() {
            return new PricingPhases();
        }
    }

    public final class PricingPhases {
        public List<PricingPhase> getPricingPhaseList() {
            return Collections.singletonList(new PricingPhase());
        }
    }

    public final class PricingPhase {
        public String getFormattedPrice() {
            return formatPrice(priceAmountMicros, currencyCode);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }
    }
}
