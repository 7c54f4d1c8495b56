/*
 * Static facade that initialises the ad networks and routes show requests to the manager for the
 * requested platform. Each show method first logs the call and registers the caller's callback in
 * MCCallbackBean. It then either defers to SkipManager when MCConstant.SKIP_AD is set or
 * dispatches to ApplovinManager or AdMobManager. Unsupported combinations never reach a network:
 * they build an SDKEvent for SHOW_AD and fail the callback at once. Privacy flags are forwarded
 * only to Applovin.
 */
package com.jaldavel.zeusAd;

import com.jaldavel.zeusAd.constant.ADPlatform;
import com.jaldavel.zeusAd.entity.ADInitConfig;
import com.jaldavel.zeusAd.platforms.adMob.AdMobManager;
import com.jaldavel.zeusAd.platforms.applovin.ApplovinManager;
import com.jaldavel.zeusAd.platforms.skip.SkipManager;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONObject;

public class ZeusAD {

    /**
     * Both managers are initialised from the one config, so config itself must not be null.
     * AdMobManager.init tolerates a null AdMob part by logging and returning.
     */
    public static void init(ADInitConfig config){
        ApplovinManager.getInstance().init(config.getApplovinInitConfig());
        AdMobManager.getInstance().init(config.getAdMobInitConfig());
    }

    public static void showRewardAd(String placement, ADPlatform platform, MCCommonCallback callback){
        MCLogUtil.logWithUserInfo("showRewardAd");
        // The callback is registered before the skip check, so it is stored on every path,
        // including the skipped one, where SkipManager does not receive it as an argument.
        MCCallbackBean.getInstance().setRewardADCallback(callback);
        if (MCConstant.SKIP_AD) {
            SkipManager.showRewardAd(platform);
            return;
        }

        // A null platform matches no branch and ends in the unsupported-platform failure.
        if(platform == ADPlatform.APPLOVIN){
            ApplovinManager.getInstance().showRewardAd(placement, callback);
        }
        else if(platform == ADPlatform.ADMOB){
            AdMobManager.getInstance().showRewardAd(placement, callback);
        }
        else if(platform == ADPlatform.META){
            //meta reward callback
            JSONObject params = AD.AD_NOT_SUPPORT_AD_TYPE.jsonWithMsg(null);
            // Meta is a known platform without this ad type, so it reports AD_NOT_SUPPORT_AD_TYPE
            // rather than the platform error; both failures pass code 10029.
            SDKEvent event = new SDKEvent(EventCode.SHOW_AD, params);
            MCCallbackBean.fail(callback, 10029, params.toString(), event);
            return;
        }
        else{
            //other platform reward callback
            JSONObject params = AD.AD_NOT_SUPPORT_PLATFORM.jsonWithMsg(null);
            SDKEvent event = new SDKEvent(EventCode.SHOW_AD, params);
            MCCallbackBean.fail(callback, 10029, params.toString(), event);
            return;
        }

    }

    public static void showInterstitialAd(ADPlatform platform, MCCommonCallback callback){
        MCLogUtil.logWithUserInfo("showInterstitialAd");
        MCCallbackBean.getInstance().setInterstitialADCallback(callback);
        if (MCConstant.SKIP_AD) {
            SkipManager.showInterstitialAd(platform);
            return;
        }

        if(platform == ADPlatform.APPLOVIN){
            ApplovinManager.getInstance().showInterstitialAd(callback);

        }
        else if(platform == ADPlatform.ADMOB){
            AdMobManager.getInstance().showInterstitialAd(callback);

        }
        else if(platform == ADPlatform.META){
            //meta interstitial callback
            JSONObject params = AD.AD_NOT_SUPPORT_AD_TYPE.jsonWithMsg(null);
            SDKEvent event = new SDKEvent(EventCode.SHOW_AD, params);
            MCCallbackBean.fail(callback, 10029, params.toString(), event);
        }
        else{
            //other platform interstitial callback
            JSONObject params = AD.AD_NOT_SUPPORT_PLATFORM.jsonWithMsg(null);
            SDKEvent event = new SDKEvent(EventCode.SHOW_AD, params);
            MCCallbackBean.fail(callback, 10029, params.toString(), event);
        }
    }

    public static void showRewardedInterstitialAd(ADPlatform platform, MCCommonCallback callback){
        MCLogUtil.logWithUserInfo("showRewardedInterstitialAd");
        MCCallbackBean.getInstance().setRewardInterstitialADCallback(callback);
        if (MCConstant.SKIP_AD) {
            SkipManager.showRewardedInterstitialAd(platform);
            return;
        }

        // Rewarded interstitials are routed only to AdMob, so Applovin and Meta both fall to the
        // unsupported-platform failure here.
        if(platform == ADPlatform.ADMOB){
            AdMobManager.getInstance().showRewardedInterstitialAd(callback);

        }else{
            //other platform reward interstitial callback
            JSONObject params = AD.AD_NOT_SUPPORT_PLATFORM.jsonWithMsg(null);
            SDKEvent event = new SDKEvent(EventCode.SHOW_AD, params);
            MCCallbackBean.fail(callback, 10029, params.toString(), event);
        }
    }

    // Opens the mediation debugger (testing only)
    public static void openMaxDebugger(ADPlatform platform){

        // Other platforms are ignored without any notice, since this method takes no callback.
        if(platform == ADPlatform.APPLOVIN){
            ApplovinManager.getInstance().openMaxDebugger();
        }
    }

    /**
     * These privacy flags go to Applovin only; AdMob receives none of them.
     */
    public static void setAdultFlag(boolean flag){
        ApplovinManager.getInstance().setAdultFlag(flag);
    }

    public static void setConsentFlag(boolean flag){
        ApplovinManager.getInstance().setConsentFlag(flag);
    }

    public static void setDoNotSellFlag(boolean flag){
        ApplovinManager.getInstance().setDoNotSellFlag(flag);
    }
}
