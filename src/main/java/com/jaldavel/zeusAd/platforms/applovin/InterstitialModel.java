/*
 * Drives one AppLovin MAX interstitial ad as a shared instance that is also its own load and
 * display listener. preload and showAd both go through loadAD, which creates the ad object once.
 * The static success and fail helpers turn listener events into JSON payloads, adding the
 * manager's uuid, the ad type and the platform. They hand these to the interstitial callback
 * stored in MCCallbackBean with code 10029. Failed loads are retried with growing delays, and the
 * ad reloads after it is hidden or fails to display.
 */
package com.jaldavel.zeusAd.platforms.applovin;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jaldavel.zeusAd.constant.ADPlatform;
import com.jaldavel.zeusAd.constant.ADType;
import com.jaldavel.zeussdk.bean.ADResult;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialModel implements MaxAdListener {

    private static String TAG = "InterstitialModel";
    private static InterstitialModel instance;
    /**
     * Allows at most four retries per run of failures. The counter is cleared by a successful load
     * or a new showAd.
     */
    private static final int retryTime = 4;
    private MaxInterstitialAd interstitialAd;
    private int retryAttempt;
    /**
     * When isPreload is true, the next successful load is reported to the loaded callback.
     */
    private boolean isPreload     = false;
    private boolean showed        = false;

    /**
     * 单利构造
     */
    private InterstitialModel() {

    }

    /**
     * 单列
     * @return InterstitialModel
     */
    public static InterstitialModel getInstance() {
        if (instance == null) {
            instance = new InterstitialModel();
        }
        return instance;
    }

    /**
     * 插屏广告预加载
     */
    public void preload() {
        // checkADUnitID reports the failure itself when the unit id is empty, so the caller only
        // returns.
        if (checkADUnitID())
            return;
        isPreload = true;
        loadAD();
    }

    /**
     * 展示插屏广告
     */
    public void showAd() {
        if (checkADUnitID())
            return;
        retryAttempt = 0;
        // Shows at once only if a loaded ad is ready. Otherwise it starts a load and reports
        // AD_IS_NOT_READY straight away, so the caller must ask again later. isPreload is cleared
        // so that this load does not fire the loaded callback.
        if (interstitialAd != null && interstitialAd.isReady()) {
            showNow();
        } else {
            isPreload = false;
            showed = false;
            loadAD();
            fail(AD.AD_IS_NOT_READY.jsonWithMsg(null));
        }
    }

    /**
     * 展示广告
     */
    private void showNow() {
        showed = true;
        interstitialAd.showAd(MCApiFactoryControl.getInstance().getContext());
    }

    private void loadAD() {
        String adUnitId;
        // The ad object and its listener are created on the first load only. A later change to the
        // unit id constant has no effect on it.
        if (interstitialAd == null) {
            adUnitId = MCConstant.APPLOVIN_INTERSTITIAL_AD_UNIT_ID;
            MCLogUtil.i(this.getClass().getSimpleName(), "=====AppLovin MAX adUnitID=====" + adUnitId);
            interstitialAd = new MaxInterstitialAd(adUnitId, MCApiFactoryControl.getInstance().getContext());
            interstitialAd.setListener(this);
        }
        MCLogUtil.i(this.getClass().getSimpleName(), "=====AppLovin start load AD=====");
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        MCLogUtil.i(TAG, "=====AppLovin AdLoaded=====");
        // A good load ends the failure run, so later failures get the full retry budget again.
        retryAttempt = 0;

        MCLogUtil.i(TAG, "MAX onAdLoaded|isPreload:" + isPreload + "|showed:" + showed);
        // Only loads started by preload notify the loaded callback, using code 10041.
        if (isPreload) {
            String msg = "AppLovin Max AD loaded";

            JSONObject data = Common.SUCCESS.jsonWithMsg(msg);
            MCCallbackBean.success(MCCallbackBean.getInstance().getApplovinMAXADLoadedCallback(),
                    10041,data.toString());

        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onAdDisplayed=====");
        success(AD.AD_DISPLAYED.jsonWithMsg(null), ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onAdHidden=====");
        // Starts loading the next ad before reporting. The caller then gets AD_HIDDEN followed by
        // a separate SUCCESS, so there are two success calls per closed ad.
        interstitialAd.loadAd(); // 广告隐藏后重新加载
        success(AD.AD_HIDDEN.jsonWithMsg(null), ad);
        //返回成功
        success(Common.SUCCESS.jsonWithMsg(null), ad);

    }

    @Override
    public void onAdClicked(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onAdClicked=====");
        success(AD.AD_CLICKED.jsonWithMsg(null), ad);
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        MCLogUtil.i(TAG, "MAX onAdLoadFailed|adUnitId:" + adUnitId +
                "|error:" + error.toString());
        // 指数退避重试加载
        if (retryAttempt < retryTime) {
            retryAttempt ++;
            // The delay is 2^retryAttempt seconds, so attempts 1 to 4 wait 2, 4, 8 and 16 seconds.
            // The cap of 6 never applies because retryTime stops at 4. After the fourth failure no
            // retry is scheduled until showAd resets the counter.
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
            // new Handler() binds to the calling thread's Looper, so this listener call must
            // arrive on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    interstitialAd.loadAd();
                }
            }, delayMillis);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        MCLogUtil.i(TAG, "=====onAdDisplayFailed=====error:" + error.toString());
        JSONObject data = AD.AD_DISPLAY_FAILED.jsonWithMsg(error.getMessage());
        try {
            // Adds the MAX error code to the payload. If that put fails, the payload is replaced
            // by DATA_PARSE_ERROR carrying both messages.
            data.put("native_code",error.getCode());
        }catch (JSONException excp){
            data = Common.DATA_PARSE_ERROR.jsonWithMsg(excp.getMessage() + " | " + error.getMessage());
        }
        fail(data);
        // Reloads after reporting so a later showAd can find a ready ad.
        interstitialAd.loadAd(); // 展示失败后重新加载
    }

    public static void success(JSONObject data, MaxAd ad){

        try{
            ADResult adResult = new ADResult();
            // With a null ad, the ADResult keeps its default fields and is still attached.
            if (ad != null) {
                adResult.adUnitId = ad.getAdUnitId();
                adResult.networkName = ad.getNetworkName();
                adResult.networkPlacement = ad.getNetworkPlacement();
                adResult.requestLatencyMillis = ad.getRequestLatencyMillis();
                adResult.creativeId = ad.getCreativeId();
                adResult.adReviewCreativeId = ad.getAdReviewCreativeId();
                adResult.revenue = ad.getRevenue();
                adResult.revenuePrecision = ad.getRevenuePrecision();
                adResult.dspId = ad.getDspId();
                adResult.dspName = ad.getDspName();
            }
            // uuid is read from ApplovinManager at report time, so it belongs to the latest show
            // request. A JSONException here is rethrown unchecked, and the callback is then not
            // called.
            data.put("uuid",ApplovinManager.getInstance().uuid);
            data.put("ad",adResult.toJSONObject());
            data.put("type",ADType.INTERSTITIAL.name);
            data.put("platform",ADPlatform.APPLOVIN.name);
        }catch (JSONException excp){
            throw new RuntimeException(excp);
        }
        SDKEvent sdkEvent = new SDKEvent(EventCode.SHOW_APPLOVIN_MAX_INTERSTITIAL_AD,data);
        MCCallbackBean.success(MCCallbackBean.getInstance().getInterstitialADCallback(),
                10029,
                data.toString(),
                sdkEvent);
    }
    /**
     * Adds the same fields as success except the ad details, writing into the caller's JSON
     * object. It then reports through MCCallbackBean.fail with code 10029.
     */
    public static void fail(JSONObject data){
        try{
            data.put("uuid",ApplovinManager.getInstance().uuid);
            data.put("type",ADType.INTERSTITIAL.name);
            data.put("platform",ADPlatform.APPLOVIN.name);
        }catch (JSONException excp){
            throw new RuntimeException(excp);
        }
        SDKEvent sdkEvent = new SDKEvent(EventCode.SHOW_APPLOVIN_MAX_INTERSTITIAL_AD,data);
        MCCallbackBean.fail(MCCallbackBean.getInstance().getInterstitialADCallback(),
                10029,
                data.toString(),
                sdkEvent);
    }
    /**
     * Builds the same payload as fail but reports it through MCCallbackBean.cancel.
     */
    public static void cancel(JSONObject data){
        try{
            data.put("uuid",ApplovinManager.getInstance().uuid);
            data.put("type",ADType.INTERSTITIAL.name);
            data.put("platform",ADPlatform.APPLOVIN.name);
        }catch (JSONException excp){
            throw new RuntimeException(excp);
        }
        SDKEvent sdkEvent = new SDKEvent(EventCode.SHOW_APPLOVIN_MAX_INTERSTITIAL_AD,data);
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getInterstitialADCallback(),
                10029,
                data.toString(),
                sdkEvent);
    }

    /**
     * When the interstitial unit id constant is empty, reports AD_SDK_NOT_INIT through fail and
     * returns true. Callers stop when it returns true.
     */
    private boolean checkADUnitID(){
        if (MCTextUtil.isEmpty(MCConstant.APPLOVIN_INTERSTITIAL_AD_UNIT_ID)){
            String msg = "interstitial_unit_id is empty.";
            fail(AD.AD_SDK_NOT_INIT.jsonWithMsg(msg));
            return true;
        }
        return false;
    }


}
