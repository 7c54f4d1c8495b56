/*
 * Stand-in for Google Mobile Ads' RewardedInterstitialAdLoadCallback (the real SDK is not served
 * here): told whether a rewarded interstitial ad loaded.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {

    public void onAdLoaded(RewardedInterstitialAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
