/*
 * Part of the stand-in for AppLovin MAX (the real SDK is not served here): what the rewarded and
 * interstitial ads share. A load needs only a non-empty ad unit id (no network). A show plays as a
 * real one does, each event posted on the main Looper after the call returns: displayed, revenue
 * paid (when a revenue listener is set), user rewarded (rewarded ads), hidden. A loaded ad shows
 * once.
 */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.UUID;

abstract class StandInFullscreenAd {

    private static final String TAG = "AppLovinMAX";
    /** What one show earns here, in USD, an estimate. */
    private static final double REVENUE = 0.001;

    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    /** The ad loaded and not shown yet, or null. */
    private LoadedAd loaded;

    StandInFullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    void setAdListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        Log.i(TAG, "load " + format.getDisplayName() + " " + adUnitId);
        long start = SystemClock.elapsedRealtime();
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                listener.onAdLoadFailed(adUnitId, new Error(-5001, "The ad unit id is empty."));
                return;
            }
            loaded = new LoadedAd(SystemClock.elapsedRealtime() - start);
            listener.onAdLoaded(loaded);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /** rewardedListener is null for a format without a reward, revenueListener when none is set. */
    void play(String placement, MaxAdRevenueListener revenueListener, MaxRewardedAdListener rewardedListener) {
        LoadedAd ad = loaded;
        if (ad == null) {
            post(() -> listener.onAdDisplayFailed(null, new Error(-24, "The ad is not ready.")));
            return;
        }
        loaded = null;
        ad.placement = placement;
        Log.i(TAG, "show " + format.getDisplayName() + " " + adUnitId + " at " + placement);
        post(() -> listener.onAdDisplayed(ad));
        if (revenueListener != null) {
            post(() -> revenueListener.onAdRevenuePaid(ad));
        }
        if (rewardedListener != null) {
            post(() -> rewardedListener.onUserRewarded(ad, () -> 1));
        }
        post(() -> listener.onAdHidden(ad));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static final class Error implements MaxError {
        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public String toString() {
            return "MaxError{code=" + code + ", message=" + message + "}";
        }
    }

    private final class LoadedAd implements MaxAd {
        private final long requestLatencyMillis;
        private final String creativeId = UUID.randomUUID().toString();
        private String placement;

        LoadedAd(long requestLatencyMillis) {
            this.requestLatencyMillis = requestLatencyMillis;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return "StandIn";
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getPlacement() {
            return placement;
        }

        @Override
        public long getRequestLatencyMillis() {
            return requestLatencyMillis;
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        /** Null: Ad Review is not on here. */
        @Override
        public String getAdReviewCreativeId() {
            return null;
        }

        @Override
        public double getRevenue() {
            return REVENUE;
        }

        @Override
        public String getRevenuePrecision() {
            return "estimated";
        }

        /** Null: not served through a DSP. */
        @Override
        public String getDspId() {
            return null;
        }

        @Override
        public String getDspName() {
            return null;
        }
    }
}
