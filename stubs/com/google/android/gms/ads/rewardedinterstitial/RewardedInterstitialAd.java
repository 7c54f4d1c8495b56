/*
 * Stand-in for Google Mobile Ads' RewardedInterstitialAd (the real SDK is not served here): loads
 * and shows as StandInFullScreenAd says, with a reward.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;

/**
 * The context and AdRequest passed to load go unused here, whereas the real SDK requests the ad
 * with them; the verification options are only logged at show, not sent to any server.
 */
public class RewardedInterstitialAd extends StandInFullScreenAd {

    private ServerSideVerificationOptions options;

    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        post(() -> {
            LoadAdError error = loadError(adUnitId);
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(new RewardedInterstitialAd(adUnitId));
            }
        });
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        Log.i("MobileAds", "rewarded interstitial show with " + options);
        play(activity, listener);
    }
}
