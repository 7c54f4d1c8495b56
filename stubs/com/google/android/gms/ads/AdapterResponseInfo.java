/*
 * Stand-in for Google Mobile Ads' AdapterResponseInfo (the real SDK is not served here): the ad
 * source that served an ad, here the stand-in itself.
 */
package com.google.android.gms.ads;

public class AdapterResponseInfo {

    private static final String SOURCE = "StandIn";

    AdapterResponseInfo() {
    }

    public String getAdSourceName() {
        return SOURCE;
    }

    public String getAdSourceId() {
        return SOURCE;
    }

    public String getAdSourceInstanceName() {
        return SOURCE;
    }

    public String getAdSourceInstanceId() {
        return SOURCE;
    }
}
