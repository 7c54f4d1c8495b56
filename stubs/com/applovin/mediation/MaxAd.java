/*
 * Stand-in for AppLovin MAX's MaxAd (the real SDK is not served here): an ad that loaded, and
 * what its show earned.
 */
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    String getPlacement();

    long getRequestLatencyMillis();

    String getCreativeId();

    String getAdReviewCreativeId();

    double getRevenue();

    String getRevenuePrecision();

    String getDspId();

    String getDspName();
}
