/*
 * Implements the interstitial format on BaseModel as a lazily created singleton. preload checks
 * that the interstitial unit-ID constant is set, then loads an InterstitialAd and routes the load
 * result into BaseModel's onAdLoaded or onAdFailedToLoad. showAD displays the stored ad and
 * immediately starts loading the next one, while BaseModel keeps the shown ad in tmpAd for the
 * unit-ID and ResponseInfo getters. Because this format has no reward, BaseModel's dismissal
 * handler always ends in a success report.
 */
package com.jaldavel.zeusAd.platforms.adMob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jaldavel.zeusAd.constant.ADType;
import com.jaldavel.zeusAd.interfaces.IAd;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCTextUtil;

public class InterstitialModel extends BaseModel<InterstitialAd> implements IAd {

    /**
     * Created on the first getInstance call and reused afterwards. The load callbacks reach the
     * model through getInstance, which returns this same object.
     */
    private static InterstitialModel instance;

    private InterstitialModel() {

    }

    public static InterstitialModel getInstance() {
        if (instance == null) {
            instance = new InterstitialModel();
        }
        return instance;
    }

    private static final String TAG = "InterstitialAds";

    @Override
    public void init(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    @Override
    public void preload() {
        // checkADUnitID has already reported the failure, so this line only stops the load.
        if (checkADUnitID()) return;
        // Each new load starts the backoff count from zero.
        retryAttempt = 0;
        Activity context = MCApiFactoryControl.getInstance().getContext();

        if (context != null) {
            // When the SDK context activity exists, the load is posted to its UI thread; otherwise
            // it runs on the calling thread. Both paths load with the activity and unitId given to
            // init, not with this context.
            context.runOnUiThread(() -> InterstitialAd.load(
                    activity,
                    unitId,
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            InterstitialModel.getInstance().onAdLoaded(ad);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            InterstitialModel.getInstance().onAdFailedToLoad(loadAdError);
                        }
                    }
            ));
        } else {
            InterstitialAd.load(
                    activity,
                    unitId,
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            InterstitialModel.getInstance().onAdLoaded(ad);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            InterstitialModel.getInstance().onAdFailedToLoad(loadAdError);
                        }
                    }
            );
        }
    }

    @Override
    protected void showAD() {
        // With nothing loaded, the failure is reported and a load is started so that a later show
        // can succeed.
        if (ad == null) {
            Log.w(TAG, "The rewarded ad wasn't ready yet.");
            fail(AD.AD_IS_NOT_READY.jsonWithMsg(null));
            preload();
            return;
        }
        if (checkADUnitID()) {
            Log.w(TAG, "UnitId is empty.");
            fail(AD.AD_SDK_NOT_INIT.jsonWithMsg("UnitId is empty."));
            return;
        }
        ad.show(activity);
        // The next load starts right after show, while BaseModel.show moves the displayed ad to
        // tmpAd and empties ad.
        preload();
    }

    @Override
    protected boolean checkADUnitID() {
        // Checks the shared constant rather than the unitId passed to init. On failure it sends
        // the AD_SDK_NOT_INIT report itself and then returns true.
        if (MCTextUtil.isEmpty(MCConstant.ADMOB_INTERSTITIAL_AD_UNIT_ID)) {
            fail(AD.AD_SDK_NOT_INIT.jsonWithMsg(getADType().name + " is empty."));
            return true;
        }
        return false;
    }

    @Override
    protected void setOnPaidEventListener() {
        // onAdLoaded calls this after assigning ad, so ad is non-null here.
        ad.setOnPaidEventListener(this::onPaidEvent);
    }

    @Override
    protected void setFullScreenContentCallback(FullScreenContentCallback callback) {
        ad.setFullScreenContentCallback(callback);
    }

    @Override
    protected String getAdUnitId() {
        // Reads tmpAd, which is set only once show() has run; BaseModel.success calls this during
        // revenue tracking.
        return tmpAd.getAdUnitId();
    }

    @Override
    protected ResponseInfo getResponseInfo() {
        return tmpAd.getResponseInfo();
    }

    @Override
    public ADType getADType() {
        return ADType.INTERSTITIAL;
    }
}
