/*
 * Implements the rewarded-interstitial format on BaseModel as a lazily created singleton. preload
 * verifies the rewarded-interstitial unit-ID constant and loads a RewardedInterstitialAd, routing
 * the load result into BaseModel's handlers. showAD attaches server-side verification data, shows
 * the ad with BaseModel.onUserEarnedReward as the reward listener and starts the next load. On
 * dismissal, BaseModel reports success only if that listener recorded a reward, and cancel
 * otherwise.
 */
package com.jaldavel.zeusAd.platforms.adMob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jaldavel.zeusAd.constant.ADType;
import com.jaldavel.zeusAd.interfaces.IAd;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCTextUtil;

public class RewardedInterstitialModel extends BaseModel<RewardedInterstitialAd> implements IAd {
    /**
     * Created on the first getInstance call and reused afterwards. The load callbacks go back
     * through getInstance to reach this object.
     */
    private static RewardedInterstitialModel instance;

    private RewardedInterstitialModel() {
    }

    public static RewardedInterstitialModel getInstance() {
        if (instance == null) {
            instance = new RewardedInterstitialModel();
        }
        return instance;
    }

    private static final String TAG = "RewardedInterstitialAds";

    @Override
    public void init(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    @Override
    public void preload() {
        // checkADUnitID has already sent the AD_SDK_NOT_INIT failure, so this line only returns.
        if (checkADUnitID()) return;
        // Each new load starts the backoff count from zero.
        retryAttempt = 0;
        // Both branches make the same load call on the current thread, using the activity and
        // unitId from init, so the context check doesn't change how the load runs.
        if (MCApiFactoryControl.getInstance().getContext() != null) {
            RewardedInterstitialAd.load(
                    activity,
                    unitId,
                    new AdRequest.Builder().build(),
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            RewardedInterstitialModel.getInstance().onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            RewardedInterstitialModel.getInstance().onAdLoaded(ad);
                        }
                    });
        } else {
            RewardedInterstitialAd.load(
                    activity,
                    unitId,
                    new AdRequest.Builder().build(),
                    new RewardedInterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            RewardedInterstitialModel.getInstance().onAdFailedToLoad(loadAdError);
                        }

                        @Override
                        public void onAdLoaded(RewardedInterstitialAd ad) {
                            RewardedInterstitialModel.getInstance().onAdLoaded(ad);
                        }
                    });
        }
    }

    @Override
    protected void showAD() {
        // On this path a reload is started before the not-ready failure is reported.
        if (ad == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            preload();
            fail(AD.AD_IS_NOT_READY.jsonWithMsg(null));
            return;
        }
        if (checkADUnitID()) {
            Log.w(TAG, "UnitId is empty.");
            fail(AD.AD_SDK_NOT_INIT.jsonWithMsg("UnitId is empty."));
            return;
        }
        // The custom data from AdMobManager.getTraceData is set on the ad before show, so it goes
        // with the server-side reward verification for this showing.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(AdMobManager.getInstance().getTraceData("")).build();
        ad.setServerSideVerificationOptions(options);
        // The method reference routes the earned reward to BaseModel.onUserEarnedReward, which
        // stores tmpRewardItem for the dismissal decision.
        ad.show(activity, this::onUserEarnedReward);
        // Starts loading the next ad while this one is on screen; BaseModel.show then clears ad
        // after this method returns.
        preload();
    }

    @Override
    protected boolean checkADUnitID() {
        // Checks the shared rewarded-interstitial constant, not the unitId from init, and reports
        // the failure itself before returning true.
        if (MCTextUtil.isEmpty(MCConstant.ADMOB_REWARD_INTERSTITIAL_AD_UNIT_ID)) {
            fail(AD.AD_SDK_NOT_INIT.jsonWithMsg(getADType().name + " is empty."));
            return true;
        }
        return false;
    }

    @Override
    protected void setOnPaidEventListener() {
        // onAdLoaded calls this only after assigning ad, so ad is set here.
        ad.setOnPaidEventListener(this::onPaidEvent);
    }

    @Override
    protected void setFullScreenContentCallback(FullScreenContentCallback callback) {
        ad.setFullScreenContentCallback(callback);
    }

    @Override
    protected String getAdUnitId() {
        // Reads tmpAd, which BaseModel.show sets after the ad is displayed; revenue tracking in
        // success relies on it.
        return tmpAd.getAdUnitId();
    }

    @Override
    protected ResponseInfo getResponseInfo() {
        return tmpAd.getResponseInfo();
    }

    @Override
    public ADType getADType() {
        // REWARDINTERSTITIAL makes BaseModel's dismissal handler apply the reward-or-cancel rule.
        return ADType.REWARDINTERSTITIAL;
    }
}
