/*
 * Stand-in for Google Mobile Ads' ResponseInfo (the real SDK is not served here): which source
 * served an ad (the stand-in itself; no mediation, so no extras).
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class ResponseInfo {

    private final AdapterResponseInfo loadedAdapterResponseInfo = new AdapterResponseInfo();

    ResponseInfo() {
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }

    public Bundle getResponseExtras() {
        return new Bundle();
    }
}
