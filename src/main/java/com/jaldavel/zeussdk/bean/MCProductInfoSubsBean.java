/*
 * Holds the subscription part of a product's details on top of MCProductInfoBaseBean: a list of
 * offers, each with its own list of pricing phases. The nested classes are plain mutable holders
 * whose fields are package-private, so code in this package can set them directly as well as
 * through the setters. Nothing here is validated or copied.
 */
package com.jaldavel.zeussdk.bean;

import java.util.List;

public class MCProductInfoSubsBean extends MCProductInfoBaseBean {
    List<SubscriptionOfferDetail> subscriptionOfferDetails;

    public List<SubscriptionOfferDetail> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show through the getter; null
     * is accepted and returned as is.
     */
    public void setSubscriptionOfferDetails(List<SubscriptionOfferDetail> subscriptionOfferDetails) {
        this.subscriptionOfferDetails = subscriptionOfferDetails;
    }

    /**
     * One offer of the subscription; its pricing phases are kept in the order the caller's list
     * gives, with no sorting here.
     */
    public static class SubscriptionOfferDetail {
        String offerIdToken;
        String basePlanId;
        List<PricingPhase> pricingPhases;

        public String getOfferIdToken() {
            return offerIdToken;
        }

        public void setOfferIdToken(String offerIdToken) {
            this.offerIdToken = offerIdToken;
        }

        public String getBasePlanId() {
            return basePlanId;
        }

        public void setBasePlanId(String basePlanId) {
            this.basePlanId = basePlanId;
        }

        public List<PricingPhase> getPricingPhases() {
            return pricingPhases;
        }

        public void setPricingPhases(List<PricingPhase> pricingPhases) {
            this.pricingPhases = pricingPhases;
        }
    }

    public static class PricingPhase {
        /**
         * Stored as a long with no unit conversion here; formattedPrice is a separate string and
         * is not derived from this value.
         */
        long priceAmountMicros;
        String priceCurrencyCode;
        String formattedPrice;
        String billingPeriod;
        int recurrenceMode;

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public void setPriceAmountMicros(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        public void setPriceCurrencyCode(String priceCurrencyCode) {
            this.priceCurrencyCode = priceCurrencyCode;
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public void setFormattedPrice(String formattedPrice) {
            this.formattedPrice = formattedPrice;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }

        public void setBillingPeriod(String billingPeriod) {
            this.billingPeriod = billingPeriod;
        }

        public int getRecurrenceMode() {
            return recurrenceMode;
        }

        public void setRecurrenceMode(int recurrenceMode) {
            this.recurrenceMode = recurrenceMode;
        }
    }
}
