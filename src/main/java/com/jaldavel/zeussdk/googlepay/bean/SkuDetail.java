/*
 * Data holder for one product's details, with one single-purchase price and a list of subscription
 * offers that each carry their own price list. The constructors create the price object and lists
 * up front, so callers can fill them without null checks.
 */
package com.jaldavel.zeussdk.googlepay.bean;

import java.util.ArrayList;
import java.util.List;

public class SkuDetail {
    public String description;
    public String name;
    public String productId;
    public String title;
    public String type;
    public Price inAppPriceInfo;
    public List<SubPrice> subPriceInfo;

    public SkuDetail() {
        subPriceInfo = new ArrayList<>();
        inAppPriceInfo = new Price();
    }

    public static class Price {
        public long priceAmountMicros;
        public String priceCurrencyCode;
        public String formattedPrice;
    }

    public static class SubPrice {
        public String offerToken;
        public List<Price> priceList;

        public SubPrice() {
            priceList = new ArrayList<>();
        }
    }
}
