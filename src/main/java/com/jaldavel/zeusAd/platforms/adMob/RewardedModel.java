/*
 * Implements the rewarded-video format on BaseModel, kept as a lazily created singleton. preload
 * checks the rewarded unit-ID constant and loads a RewardedAd, sending the result into BaseModel's
 * load handlers. showAD sets server-side verification data, displays the ad with
 * onUserEarnedReward as the reward listener and begins the next load. The unit-ID and ResponseInfo
 * getters read tmpAd, the ad that BaseModel moved aside during show().
 */
package com.jaldavel.zeusAd.platforms.adMob;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewarded.ServerSideVerificationOptions;
import com.jaldavel.zeusAd.constant.ADType;
import com.jaldavel.zeusAd.interfaces.IAd;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCTextUtil;

/**
 * Singleton that uses BaseModel's init. Dismissal of this format reports success once a reward was
 * earned, and cancel otherwise.
 */
public class RewardedModel extends BaseModel<RewardedAd> implements IAd {
    private static final String TAG = "RewardedAds";
    /**
     * Created on the first getInstance call and reused afterwards. The load callbacks reach this
     * object through getInstance.
     */
    private static RewardedModel instance;

    private RewardedModel() {

    }

    public static RewardedModel getInstance() {
        if (instance == null) {
            instance = new RewardedModel();
        }
        return instance;
    }

    @Override
    public void preload() {
        // checkADUnitID has already reported the failure, so this line only returns.
        if (checkADUnitID()) return;
        // Each new load restarts the backoff count at zero.
        retryAttempt = 0;
        // Both branches make the same load call with the activity and unitId set through
        // BaseModel.init. The context check does not change how the load runs.
        if (MCApiFactoryControl.getInstance().getContext() != null) {
            RewardedAd.load(
                    activity,
                    unitId,
                    new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            RewardedModel.getInstance().onAdLoaded(ad);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            RewardedModel.getInstance().onAdFailedToLoad(loadAdError);
                        }
                    }
            );
        } else {
            RewardedAd.load(
                    activity,
                    unitId,
                    new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            RewardedModel.getInstance().onAdLoaded(ad);
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            RewardedModel.getInstance().onAdFailedToLoad(loadAdError);
                        }
                    });
        }

    }


    @Override
    protected void showAD() {
        // With nothing loaded, a reload is started first and then the not-ready failure is
        // reported.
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
        // The trace data from AdMobManager is attached as custom data before show, so it goes with
        // the server-side reward verification for this showing.
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setCustomData(AdMobManager.getInstance().getTraceData("")).build();
        ad.setServerSideVerificationOptions(options);
        // The reward listener is BaseModel.onUserEarnedReward; without it, tmpRewardItem stays
        // null and dismissal reports cancel.
        ad.show(activity, this::onUserEarnedReward);
        // The next load begins while this ad is displayed; BaseModel.show clears ad only after
        // this method returns.
        preload();

    }

    @Override
    protected boolean checkADUnitID() {
        // Checks the shared rewarded constant rather than the unitId from init, and sends
        // AD_SDK_NOT_INIT itself before returning true.
        if (MCTextUtil.isEmpty(MCConstant.ADMOB_REWARD_AD_UNIT_ID)) {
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
        // Reads tmpAd, which BaseModel.show fills after display; success uses this during revenue
        // tracking.
        return tmpAd.getAdUnitId();
    }

    @Override
    protected ResponseInfo getResponseInfo() {
        return tmpAd.getResponseInfo();
    }

    @Override
    public ADType getADType() {
        // REWARD makes BaseModel's dismissal handler report cancel when no reward was earned.
        return ADType.REWARD;
    }
}
