/*
 * Stand-in for AppLovin MAX's MaxAdRevenueListener (the real SDK is not served here): told what a
 * show earned.
 */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
