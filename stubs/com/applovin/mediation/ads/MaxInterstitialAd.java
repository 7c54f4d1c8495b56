/*
 * Stand-in for AppLovin MAX's MaxInterstitialAd (the real SDK is not served here): loads and shows
 * as StandInFullscreenAd says, without a reward.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends StandInFullscreenAd {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, MaxAdFormat.INTERSTITIAL);
    }

    public void setListener(MaxAdListener listener) {
        setAdListener(listener);
    }

    public void showAd(Activity activity) {
        play(null, null, null);
    }
}
