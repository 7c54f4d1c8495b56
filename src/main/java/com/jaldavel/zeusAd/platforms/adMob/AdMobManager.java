/*
 * Singleton that initialises Google Mobile Ads and gates each ad format behind its own ready flag.
 * init starts MobileAds asynchronously. Only when the completion listener runs are the rewarded,
 * interstitial and rewarded-interstitial models set up and their flags set, so show calls made
 * earlier take the model's fail path with AD_SDK_NOT_INIT. Every show call stores the callback in
 * MCCallbackBean and draws a new uuid, which getTraceData later embeds so trace data matches the
 * latest request.
 */
package com.jaldavel.zeusAd.platforms.adMob;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.jaldavel.zeusAd.interfaces.IAd;
import com.jaldavel.zeusAd.platforms.adMob.entities.AdMobInitConfig;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCDeviceUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AdMobManager {
    private static final String TAG = "AdMobManager";
    private static AdMobManager instance;
    /**
     * These flags are set inside the MobileAds completion listener and never reset; a repeated
     * init logs that it ran before and then sets up the models again.
     */
    private boolean sdkInitSuccess = false;
    private boolean rewardInitSuccess = false;
    private boolean interstitialInitSuccess = false;
    private boolean rewardInterstitialInitSuccess = false;
    /**
     * Regenerated on every show call, so it always identifies the most recent request across all
     * three formats.
     */
    public String uuid;

    private AdMobManager(){

    }

    public static AdMobManager getInstance(){
        // Created lazily on the first call, with no locking.
        if(instance == null) instance = new AdMobManager();
        return instance;
    }

    public void init(AdMobInitConfig config) {
        // A null config leaves every flag false, so all later show calls fail as not initialised.
        if (config == null) {
            MCLogUtil.w(TAG, "initialization param is null");
            return;
        }

        String rewardUnitId = config.getRewardUnitId();
        String interstitialUnitId = config.getInterstitialUnitId();
        String rewardedInterstitialUnitId = config.getRewardedInterstitialUnitId();
        Activity activity = config.getActivity();

        MCLogUtil.e(TAG, "SDK init start.");
        MobileAds.initialize(activity, initializationStatus -> {
            Log.e(TAG, initializationStatus.toString());
            if(sdkInitSuccess) MCLogUtil.i(TAG, "AdMob SDK already has initialized before");
            sdkInitSuccess = true;
            // A format whose unit id is missing gets no model setup and keeps its flag false. For
            // example, an empty interstitial id with a valid rewarded id leaves only rewarded ads
            // showable.
            rewardInitSuccess = initPlatform(rewardUnitId, activity, RewardedModel.getInstance());
            interstitialInitSuccess = initPlatform(interstitialUnitId, activity, InterstitialModel.getInstance());
            rewardInterstitialInitSuccess = initPlatform(rewardedInterstitialUnitId, activity, RewardedInterstitialModel.getInstance());
        });
    }

    /**
     * Returns true after init and preload are called, in that order; a null or empty id skips both
     * and returns false.
     */
    private boolean initPlatform(String unitId, Activity activity, IAd model){
        if(unitId == null || unitId.isEmpty()) return false;
        model.init(activity, unitId);
        model.preload();
        return true;
    }

    public String getTraceData(String placement){
        JSONObject json = new JSONObject();
        // A JSONException stops filling at the failing key, and the partial object built so far is
        // still returned.
        try {
            json.put("appid", MCChannelGameInfoBean.getInstance().getGameAppId());
            json.put("code", uuid);
            json.put("roleid", MCApiFactoryControl.getInstance().getGameRoleId());
            json.put("sdkopenid", MCPersonalCenterModel.getInstance().channelAndGame.getAccount());
            json.put("deviceid", MCDeviceUtil.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()));
            json.put("placement", placement);
        } catch (JSONException e) {
            MCLogUtil.e(TAG, "admob build trace data fail");
        }
        return json.toString();
    }


    public void showRewardAd(String placement, MCCommonCallback callback) {
        MCCallbackBean.getInstance().setRewardADCallback(callback);
        uuid = UUID.randomUUID().toString();
        if (rewardInitSuccess)
            RewardedModel.getInstance().show();
        else
            RewardedModel.getInstance().fail(AD.AD_SDK_NOT_INIT.jsonWithMsg("AdMob isn't init"));
    }

    public void showInterstitialAd(MCCommonCallback callback) {
        MCCallbackBean.getInstance().setRewardADCallback(callback);
        uuid = UUID.randomUUID().toString();
        if (interstitialInitSuccess)
            InterstitialModel.getInstance().show();
        else
            InterstitialModel.getInstance().fail(AD.AD_SDK_NOT_INIT.jsonWithMsg("AdMob isn't init"));
    }

    public void showRewardedInterstitialAd(MCCommonCallback callback) {
        MCCallbackBean.getInstance().setRewardADCallback(callback);
        uuid = UUID.randomUUID().toString();
        if (rewardInterstitialInitSuccess)
            RewardedInterstitialModel.getInstance().show();
        else
            RewardedInterstitialModel.getInstance().fail(AD.AD_SDK_NOT_INIT.jsonWithMsg("AdMob isn't init"));
    }
}
