/*
 * Part of the stand-in for Google Mobile Ads (the real SDK is not served here): what the three
 * full-screen formats share. An ad loads when its ad unit id is not empty (no network). A show
 * plays as a real one does, each event posted on the main Looper after show() returns: shown,
 * impression, paid event, reward (rewarded formats), dismissed. An ad shows once.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class StandInFullScreenAd {

    private static final String TAG = "MobileAds";
    /** What one impression earns here: 0.001 USD, an estimate (precision type 1). */
    private static final long VALUE_MICROS = 1000;
    private static final int PRECISION_ESTIMATED = 1;
    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };

    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private OnPaidEventListener onPaidEventListener;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected StandInFullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Null when an ad of this unit can load, otherwise why it cannot. */
    protected static LoadAdError loadError(String adUnitId) {
        Log.i(TAG, "load " + adUnitId);
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError(1, "Invalid request: the ad unit id is empty.") : null;
    }

    /** Shows the ad; rewardListener is null for a format without a reward. */
    protected void play(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            post(() -> {
                if (fullScreenContentCallback != null) {
                    fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                }
            });
            return;
        }
        shown = true;
        Log.i(TAG, "show " + adUnitId + " on " + activity);
        post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdShowedFullScreenContent();
            }
        });
        post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdImpression();
            }
        });
        post(() -> {
            if (onPaidEventListener != null) {
                onPaidEventListener.onPaidEvent(new AdValue(VALUE_MICROS, "USD", PRECISION_ESTIMATED));
            }
        });
        if (rewardListener != null) {
            post(() -> rewardListener.onUserEarnedReward(REWARD));
        }
        post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }

    protected static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
