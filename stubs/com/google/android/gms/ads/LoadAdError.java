/*
 * Stand-in for Google Mobile Ads' LoadAdError (the real SDK is not served here): why an ad did
 * not load.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    LoadAdError(int code, String message) {
        super(code, message);
    }
}
