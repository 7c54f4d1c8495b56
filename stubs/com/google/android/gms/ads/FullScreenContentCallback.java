/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback (the real SDK is not served here):
 * told what a full-screen ad does on screen; override what you need.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
