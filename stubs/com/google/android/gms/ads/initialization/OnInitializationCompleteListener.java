/*
 * Stand-in for Google Mobile Ads' OnInitializationCompleteListener (the real SDK is not served
 * here): told when MobileAds has initialised.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
