/*
 * Provides the shared lifecycle for the AdMob full-screen formats, generic over the ad type T. A
 * subclass's preload starts a load whose callbacks enter onAdLoaded or onAdFailedToLoad.
 * onAdLoaded stores the ad and wires its paid-event and full-screen callbacks back into this
 * class. show() clears per-show state, lets the subclass display the ad, then moves it from ad to
 * tmpAd so revenue data can still be read after the slot is emptied. Each full-screen event
 * becomes a JSON result sent through success, fail or cancel, which stamp it with uuid, format and
 * platform before handing it to the SDK callback.
 */
package com.jaldavel.zeusAd.platforms.adMob;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.jaldavel.zeusAd.constant.ADPlatform;
import com.jaldavel.zeusAd.constant.ADType;
import com.jaldavel.zeusAd.interfaces.IAd;
import com.jaldavel.zeussdk.bean.ADResult;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.ZeusSDKAnalytics;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseModel<T> implements IAd {
    protected Activity activity;
    /**
     * This class's own log lines use this field; subclasses declare a separate private static TAG,
     * which does not replace it here.
     */
    protected String TAG = "BaseModel";
    protected String unitId;
    /**
     * Holds the loaded ad waiting to be shown. It is null until onAdLoaded runs, and null again
     * after show() or a failed load.
     */
    protected T ad;
    /**
     * Holds the ad most recently passed through show(). Subclasses read its unit ID and
     * ResponseInfo for revenue tracking after ad has been cleared.
     */
    protected T tmpAd;
    /**
     * Holds the revenue reported by onPaidEvent for the current show; preShow clears it.
     */
    protected AdValue tmpValue;
    /**
     * Set by onUserEarnedReward. On dismissal, whether it is set decides between success and
     * cancel for the rewarded formats.
     */
    protected RewardItem tmpRewardItem;
    /**
     * Upper bound on retryAttempt, checked in onAdFailedToLoad.
     */
    protected static final int retryTime = 4;
    protected int retryAttempt = 0;


    /**
     * Resets per-show state so that a paid value or reward from an earlier show can't change this
     * show's dismissal result or revenue event.
     */
    protected void preShow() {
        tmpValue = null;
        tmpRewardItem = null;
        tmpAd = null;
    }

    @Override
    public void show() {
        // The order matters: state is cleared first, then showAD uses ad, and only then is ad
        // moved to tmpAd. If showAD found no ad, tmpAd ends up null.
        preShow();
        showAD();
        tmpAd = ad;
        ad = null;
    }

    @Override
    public void init(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    @Override
    public abstract void preload();

    protected abstract void showAD();

    /**
     * Receives a successful load from the subclass load callback. The ad is stored before the
     * listeners are attached, because the subclass setters call methods on the ad field.
     */
    void onAdLoaded(T ad) {

        Log.d(TAG, "Ad was loaded.");
        // A successful load restarts the backoff count.
        retryAttempt = 0;
        this.ad = ad;
        setOnPaidEventListener();
        // The anonymous callback forwards each event through this reference to the matching
        // private handler below.
        BaseModel<T> base = this;
        setFullScreenContentCallback(
                new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        base.onAdClicked();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        base.onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        base.onAdFailedToShowFullScreenContent(adError);
                    }

                    @Override
                    public void onAdImpression() {
                        base.onAdImpression();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        base.onAdShowedFullScreenContent();
                    }
                });
    }

    void onAdFailedToLoad(LoadAdError adError) {
        Log.d(TAG, adError.toString());
        ad = null;

        // Retry with exponential backoff, at most retryTime times
        if (retryAttempt < retryTime) {
            retryAttempt++;
            // The delay is 2 to the power min(6, retryAttempt) seconds. For example, retryAttempt
            // 3 gives 2^3 = 8 s = 8000 ms, and the cap would hold the delay at 64 s.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
            // The no-argument Handler posts to the looper of the thread running this callback, so
            // that thread must have one.
            new Handler().postDelayed(this::preload, delayMillis);
        }
    }

    protected abstract boolean checkADUnitID();

    protected abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    protected abstract void setOnPaidEventListener();

    protected abstract ResponseInfo getResponseInfo();

    protected abstract String getAdUnitId();

    /**
     * Keeps the latest paid value. success() turns it into an analytics event only when the report
     * carries the SUCCESS code.
     */
    protected void onPaidEvent(AdValue adValue) {
        MCLogUtil.d("OnPaidEvent", "value" + adValue.getCurrencyCode() + adValue.getValueMicros());
        tmpValue = adValue;
    }


    private void onAdClicked() {
        Log.d(TAG, "Ad was clicked.");
        success(AD.AD_CLICKED.jsonWithMsg(null));
    }

    private void onAdDismissedFullScreenContent() {
        Log.d(TAG, "Ad dismissed fullscreen content.");
        success(AD.AD_HIDDEN.jsonWithMsg(null));
        // For rewarded ads and rewarded interstitials, closing without an earned reward reports
        // cancel. Every other case reports success. AD_HIDDEN is always sent first.
        if ((getADType() == ADType.REWARD || getADType() == ADType.REWARDINTERSTITIAL) && tmpRewardItem == null) {
            cancel(Common.CANCEL.jsonWithMsg(null));
        } else {
            tmpRewardItem = null;
            success(Common.SUCCESS.jsonWithMsg(null));
        }
    }

    private void onAdFailedToShowFullScreenContent(AdError adError) {
        Log.e(TAG, "Ad failed to show fullscreen content.");
        // The AdMob error message becomes the result message, and the error's numeric code is
        // attached as native_code.
        JSONObject result = AD.AD_DISPLAY_FAILED.jsonWithMsg(adError.getMessage());
        try {
            result.put("native_code", adError.getCode());
        } catch (JSONException e) {
            // If native_code can't be added, the result is replaced by a DATA_PARSE_ERROR that
            // keeps both messages.
            result = Common.DATA_PARSE_ERROR.jsonWithMsg(e.getMessage() + " | " + adError.getMessage());
        }
        fail(result);
        // show() has already emptied ad, so a new load is started after the failure report.
        preload();
    }

    private void onAdImpression() {
        Log.d(TAG, "Ad recorded an impression.");
    }

    private void onAdShowedFullScreenContent() {
        Log.d(TAG, "Ad showed fullscreen content.");
        success(AD.AD_DISPLAYED.jsonWithMsg(null));
    }

    /**
     * The rewarded subclasses pass this as the reward listener to show. It reports AD_REVENUE_PAID
     * and records the reward, so the later dismissal reports success instead of cancel.
     */
    void onUserEarnedReward(RewardItem rewardItem) {
        String rewardMessage =
                "mRewardedInterstitialAd Or RewardedAd: User earned the reward.\n"
                        + rewardItem.getAmount()
                        + "\n"
                        + rewardItem.getType();
        MCLogUtil.d(TAG, rewardMessage);
        success(AD.AD_REVENUE_PAID.jsonWithMsg(null));
        tmpRewardItem = rewardItem;
    }

    /**
     * Adds uuid, an ADResult object, the format name and the platform to the result, then sends it
     * through MCCallbackBean.success with a SHOW_AD event. A JSONException while adding fields is
     * only printed, so the callback still fires with whatever fields were added.
     */
    public void success(JSONObject data) {
        try {
            data.put("uuid", AdMobManager.getInstance().uuid);
            data.put("ad", new ADResult().toJSONObject());
            data.put("type", getADType().name);
            data.put("platform", ADPlatform.ADMOB.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SDKEvent event_result = new SDKEvent(EventCode.SHOW_AD, data);
        MCCallbackBean.success(MCCallbackBean.getInstance().getRewardADCallback(), 10029, data.toString(), event_result);
        // Revenue is tracked only when a paid value was recorded and the report's code is SUCCESS;
        // the callback above has already fired either way.
        if (tmpValue != null && data.optInt("code", 0) == Common.SUCCESS.code) {
            try {
                long value = tmpValue.getValueMicros();
                String currencyCode = tmpValue.getCurrencyCode();
                int precisionType = tmpValue.getPrecisionType();
                String adUnitId = getAdUnitId();
                // These reads go through the subclass getters, which use tmpAd, so they depend on
                // show() having moved the displayed ad there.
                AdapterResponseInfo adapterResponseInfo = getResponseInfo().getLoadedAdapterResponseInfo();
                String adSourceName = adapterResponseInfo.getAdSourceName();
                String adSourceId = adapterResponseInfo.getAdSourceId();
                String adSourceInstanceName = adapterResponseInfo.getAdSourceInstanceName();
                String adSourceInstanceId = adapterResponseInfo.getAdSourceInstanceId();
                Bundle extras = getResponseInfo().getResponseExtras();
                String mediationGroupName = extras.getString("mediation_group_name");
                String mediationAbTestName = extras.getString("mediation_ab_test_name");
                String mediationAbTestVariant = extras.getString("mediation_ab_test_variant");
                JSONObject properties = new JSONObject();
                // Converts micros to currency units at 10 decimal places, rounding half up; for
                // example, 1500 micros becomes 0.0015000000.
                properties.put("value_micros", new BigDecimal(value).divide(new BigDecimal("1000000"), 10, RoundingMode.HALF_UP));
                properties.put("currency_code", currencyCode);
                properties.put("precision", precisionType);
                properties.put("ad_unit_id", adUnitId);
                properties.put("ad_source_name", adSourceName);
                properties.put("ad_source_id", adSourceId);
                properties.put("ad_source_instance_name", adSourceInstanceName);
                properties.put("ad_source_instance_id", adSourceInstanceId);
                properties.put("mediation_group_name", mediationGroupName);
                properties.put("mediation_abtest_name", mediationAbTestName);
                properties.put("mediation_abtest_variant", mediationAbTestVariant);
                properties.put("adformat", getADType().name);
                ZeusSDKAnalytics.getInstance().thinkingSDKTrack("AdmobAdvertisementFlow", properties.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like success but without the ADResult field or revenue tracking; a JSONException is
     * rethrown unchecked instead of printed.
     */
    public void fail(JSONObject data) {
        try {
            data.put("uuid", AdMobManager.getInstance().uuid);
            data.put("type", getADType().name);
            data.put("platform", ADPlatform.ADMOB.name);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        SDKEvent event_result = new SDKEvent(EventCode.SHOW_AD, data);
        MCCallbackBean.fail(MCCallbackBean.getInstance().getRewardADCallback(), 10029, data.toString(), event_result);
    }

    /**
     * Applies the same stamping as fail and delivers the result through MCCallbackBean.cancel. The
     * dismissal handler uses it when a rewarded format closes without a reward.
     */
    public void cancel(JSONObject data) {
        try {
            data.put("uuid", AdMobManager.getInstance().uuid);
            data.put("type", getADType().name);
            data.put("platform", ADPlatform.ADMOB.name);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        SDKEvent event_result = new SDKEvent(EventCode.SHOW_AD, data);
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getRewardADCallback(), 10029, data.toString(), event_result);
    }

    public abstract ADType getADType();
}
