/*
 * Manages one AppLovin MAX rewarded ad for the SDK. preload() and showAd() both go through
 * loadAD(), which creates the shared MaxRewardedAd once, registers this object as its ad and
 * revenue listener, and starts a load. The listener callbacks turn each ad event into a JSON
 * payload and pass it to success(), fail() or cancel(). Those add the manager uuid, ad type and
 * platform and forward the payload to the reward callback with code 10029. Revenue events are also
 * logged to Firebase Analytics and Adjust. showAd() displays only when an ad is already ready;
 * otherwise it starts a load and reports not-ready at once.
 */
package com.jaldavel.zeusAd.platforms.applovin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;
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

public class RewardedModel implements MaxRewardedAdListener, MaxAdRevenueListener {
    private static final String TAG = "RewardedModel";
    /**
     * Maximum number of delayed reloads after consecutive load failures; onAdLoadFailed stops
     * scheduling reloads once retryAttempt reaches it.
     */
    private static final int retryTime = 4;
    private static RewardedModel instance;
    /**
     * Static, so one MaxRewardedAd is shared by the singleton; it stays null until loadAD runs
     * with a non-empty ad unit id, and the callbacks that reload use it directly since they only
     * fire from this ad object.
     */
    private static MaxRewardedAd rewardedAd;
    /**
     * Counts consecutive failed loads; a successful load and each showAd call reset it to 0.
     */
    private int retryAttempt = 0;
    private String placement;
    /**
     * True when the current load was started by preload(), so onAdLoaded reports it to the loaded
     * callback; the load in showAd's fallback sets it false.
     */
    private boolean isPreload = false;
    /**
     * Set true when an ad is shown and false when showAd falls back to loading; it is only read by
     * the log line in onAdLoaded.
     */
    private boolean showed = false;

    private RewardedModel() {
    }

    /**
     * Lazily creates the single instance on the first call and returns the same object afterwards.
     */
    public static RewardedModel getInstance() {
        if (instance == null) {
            instance = new RewardedModel();
        }
        return instance;
    }

    public void preload() {
        // checkADUnitID already sends a failure callback when the unit id is empty, so this method
        // only stops.
        if (checkADUnitID()) {
            return;
        }
        isPreload = true;
        loadAD();
    }

    public void showAd(String placement) {
        if (checkADUnitID()) {
            return;
        }
        // A new show request starts a fresh retry budget for load failures.
        retryAttempt = 0;
        this.placement  = placement;
        // Showing requires an ad object that exists and reports ready; a first call, or an ad
        // already consumed, goes to the else branch.
        if ( rewardedAd != null && rewardedAd.isReady() )
        {
            showNow();
        }else {
            // Not ready: start a load that is not a preload, so its success sends no loaded
            // callback, and report AD_IS_NOT_READY right away; the caller has to call showAd again
            // later.
            isPreload = false;
            showed = false;
            loadAD();
            fail(AD.AD_IS_NOT_READY.jsonWithMsg(null));
        }
    }

    private void showNow(){
        showed = true;
        rewardedAd.showAd(placement,ApplovinManager.getInstance().getTraceData(placement), MCApiFactoryControl.getInstance().getContext() );
        // The placement is used up by this show; showAd sets it again before each show.
        placement = null;
    }

    private void loadAD() {
        // The MaxRewardedAd is created and wired to this object's listeners only once; later calls
        // just reload the existing instance.
        if (rewardedAd==null){
            String adUnitID = MCConstant.APPLOVIN_REWARD_AD_UNIT_ID;
            MCLogUtil.i(TAG, "=====AppLovin MAX adUnitID=====" + adUnitID );
            // With no unit id nothing is created or loaded, and no callback is sent from here.
            if (MCTextUtil.isEmpty(adUnitID)) {
                MCLogUtil.i(TAG, "=====AppLovin load AD unit_id is empty =====" );
                return;
            }
            rewardedAd = MaxRewardedAd.getInstance( adUnitID, MCApiFactoryControl.getInstance().getContext() );
            rewardedAd.setListener( RewardedModel.this );
            rewardedAd.setRevenueListener(this);
        }
        MCLogUtil.i(TAG, "=====AppLovin start load AD=====" );
        rewardedAd.loadAd();
    }

    //激励广告回调
    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        MCLogUtil.i(TAG, "=====onUserRewarded=====");
        // Two callbacks are sent for one reward, both through success() with the same ad data:
        // first a generic SUCCESS carrying the reward amount, then the AD_USER_REWARDED status.
        JSONObject jsonObject = AD.AD_USER_REWARDED.jsonWithMsg("onUserRewarded");
        JSONObject successObject = Common.SUCCESS.jsonWithMsg("onUserRewarded");
        try {
            successObject.put("amount",reward.getAmount());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        success(successObject,ad);
        success(jsonObject,ad);
    }



    @Override
    public void onAdLoaded(MaxAd ad) {
        MCLogUtil.i(TAG, "=====AppLovin AdLoaded=====" );
        // A successful load ends the retry sequence, so the next failure starts again at a 2
        // second delay.
        retryAttempt = 0;
        MCLogUtil.i(TAG,"MAX onAdLoaded|isPreload:"+isPreload+"|showed:"+showed);
        // Only preloads report the load, to the loaded callback with code 10041; a load started by
        // showAd's fallback sends nothing here.
        if ( isPreload ){
            JSONObject jsonObject = Common.SUCCESS.jsonWithMsg("AppLovin Max AD loaded");
            MCCallbackBean.success(MCCallbackBean.getInstance().getApplovinMAXADLoadedCallback(), 10041, jsonObject.toString());
            return;
        }
    }




    @Override
    public void onAdDisplayed(MaxAd ad) {

        MCLogUtil.i(TAG, "=====onAdDisplayed=====");
        JSONObject jsonObject = AD.AD_DISPLAYED.jsonWithMsg(null);
        success(jsonObject,ad);
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onAdHidden=====");
        // The shown ad is used up once hidden, so a new load starts here to have the next one
        // ready; isPreload keeps whatever value it last had.
        rewardedAd.loadAd();
        JSONObject jsonObject = AD.AD_HIDDEN.jsonWithMsg(null);
        success(jsonObject,ad);


    }

    @Override
    public void onAdClicked(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onAdClicked=====");
        JSONObject jsonObject = AD.AD_CLICKED.jsonWithMsg(null);
        success(jsonObject,ad);


    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        MCLogUtil.i(TAG, "MAX onAdLoadFailed|adUnitId:" + adUnitId + "|error:" + error.toString());
        // Retries up to retryTime (4) times with exponential backoff: retryAttempt 1, 2, 3 and 4
        // give delays of 2, 4, 8 and 16 seconds. Math.min caps the exponent at 6, which these four
        // attempts do not reach. After the fourth failure no reload is scheduled until the counter
        // is reset.
        if (retryAttempt < retryTime) {
            retryAttempt++;
            long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
            // new Handler() binds to the Looper of the thread running this callback, so the reload
            // is posted back to that thread.
            new Handler().postDelayed(() -> rewardedAd.loadAd(), delayMillis);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        MCLogUtil.i(TAG, "=====onAdDisplayFailed=====" + "error:" + error.toString());
        JSONObject jsonObject = AD.AD_DISPLAY_FAILED.jsonWithMsg(error.getMessage());
        // The native error code is added next to the message; if that fails, the payload is
        // replaced by a DATA_PARSE_ERROR that keeps both messages.
        try {
            jsonObject.put("native_code",error.getCode());
        } catch (JSONException e) {
            jsonObject = Common.DATA_PARSE_ERROR.jsonWithMsg(e.getMessage()+" | "+error.getMessage());
        }
        fail(jsonObject);
        // A new load follows the failure report so that a later showAd can find a ready ad.
        rewardedAd.loadAd();
    }

    //获取ad_revenue_event对AppLovin的值
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        MCLogUtil.i(TAG, "=====onAdRevenuePaid=====");
        Context context = MCApiFactoryControl.getInstance().getContext();

        // 出现准备展示时广告时，与此同时发送数据到firebase上
        SharedPreferences sharedPreferences = context.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Bundle bundle = new Bundle();
        double revenue=ad.getRevenue();
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        bundle.putString("ad_platform","appLovin");
        bundle.putString("ad_source",ad.getNetworkName());
        bundle.putString("ad_format",ad.getFormat().getDisplayName());
        bundle.putString("ad_unit_name",ad.getAdUnitId());
        // Revenue as reported by MAX, tagged as USD; the same bundle is logged under two event
        // names.
        bundle.putDouble("value", revenue);
        // 添加货币单位
        bundle.putString(FirebaseAnalytics.Param.CURRENCY , "USD");
        firebaseAnalytics.logEvent("ad_impression", bundle);

        firebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);

        // Adds this impression to the cached sum and reports the sum once it reaches 0.01. For
        // example, cached 0.004 plus 0.003 gives 0.007, which is stored; a next impression of
        // 0.005 gives 0.012, which is logged as Total_Ads_Revenue_001 and resets the cache to 0.
        float revenueSum = (float) (sharedPreferences.getFloat("TaichiTroasCache", 0) + revenue);
        if (revenueSum>=0.01){
            Bundle totalBundle = new Bundle();
            totalBundle.putDouble("value", revenueSum);
            // 添加货币单位
            totalBundle.putString(FirebaseAnalytics.Param.CURRENCY , "USD");
            firebaseAnalytics.logEvent("Total_Ads_Revenue_001",totalBundle);

            editor.putFloat("TaichiTroasCache",0f );
        }else {
            // 未达到阈值时，累计值留在缓存中
            editor.putFloat("TaichiTroasCache", revenueSum );
        }
        // commit writes synchronously, so the cached sum is saved before the Adjust and SDK
        // callbacks run.
        editor.commit();

        // Adjust的对接
        MCLogUtil.i(TAG, "=====Adjust onAdRevenuePaid=====");
        // Adjust receives each impression's full revenue on its own, apart from the Firebase
        // threshold.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());

        Adjust.trackAdRevenue(adRevenue);




        JSONObject jsonObject = AD.AD_REVENUE_PAID.jsonWithMsg(ad.getAdUnitId());
        success(jsonObject,ad);
    }

    /**
     * Fills an ADResult from the ad when one is given, then adds uuid, ad, type and platform to
     * the caller's JSON object in place. It then sends that object to the reward callback with
     * code 10029, together with an SDKEvent built from the same object. A JSONException is
     * rethrown unchecked, so no callback is sent in that case.
     */
    public static void success(JSONObject jsonObject ,MaxAd ad){
        try {
            ADResult adResult = new ADResult();
            if (ad!=null){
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
            jsonObject.put("uuid", ApplovinManager.getInstance().uuid );
            jsonObject.put("ad",adResult.toJSONObject() );
            jsonObject.put("type",ADType.REWARD.name);
            jsonObject.put("platform",ADPlatform.APPLOVIN.name);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        SDKEvent sdkEvent = new SDKEvent(EventCode.SHOW_APPLOVIN_MAX_REWARD_AD,jsonObject);
        MCCallbackBean.success(MCCallbackBean.getInstance().getRewardADCallback(), 10029 , jsonObject.toString(), sdkEvent);
    }

    /**
     * Adds the same uuid, type and platform fields as success(), without ad details, and sends the
     * object through the reward callback's fail path with code 10029.
     */
    public static void fail(JSONObject jsonObject){

        try {
            jsonObject.put("uuid", ApplovinManager.getInstance().uuid );
            jsonObject.put("type",ADType.REWARD.name);
            jsonObject.put("platform",ADPlatform.APPLOVIN.name);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

        SDKEvent sdkEvent = new SDKEvent(EventCode.SHOW_APPLOVIN_MAX_REWARD_AD, jsonObject);
        MCCallbackBean.fail(MCCallbackBean.getInstance().getRewardADCallback(),10029, jsonObject.toString(), sdkEvent);
    }

    /**
     * Tags the object the same way as fail(), then sends it through the reward callback's cancel
     * path.
     */
    public static void cancel(JSONObject jsonObject){

        try {
            jsonObject.put("uuid", ApplovinManager.getInstance().uuid );
            jsonObject.put("type",ADType.REWARD.name);
            jsonObject.put("platform",ADPlatform.APPLOVIN.name);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        SDKEvent sdkEvent = new SDKEvent(EventCode.SHOW_APPLOVIN_MAX_REWARD_AD, jsonObject);
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getRewardADCallback(),10029, jsonObject.toString(), sdkEvent);
    }

    /**
     * Returns true, after sending AD_SDK_NOT_INIT through fail(), when the rewarded unit id is
     * empty; callers return on true, so no load or show happens.
     */
    private boolean checkADUnitID() {
        if (MCTextUtil.isEmpty(MCConstant.APPLOVIN_REWARD_AD_UNIT_ID)) {
            fail(AD.AD_SDK_NOT_INIT.jsonWithMsg("rewarded_unit_id is empty."));
            return true;
        }
        return false;
    }
}
