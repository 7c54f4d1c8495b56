/*
 * Sets up the AppLovin MAX SDK as one shared instance and fronts its rewarded and interstitial
 * ads. Privacy flags given to the setters are only kept in fields until the next init. There,
 * initPrivacyData either saves them to shared preferences or, if no setter ran, restores the saved
 * values; consent and doNotSell then go to AppLovin and to the Meta LDU switch. The SDK's init
 * callback sets max_inited and starts preloading both ad models. The show methods check that flag,
 * store the caller's callback and draw a fresh uuid, which result payloads and getTraceData read.
 */
package com.jaldavel.zeusAd.platforms.applovin;

import android.content.Context;

import cn.thinkingdata.analytics.TDAnalytics;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AdSettings;
import com.jaldavel.zeusAd.platforms.applovin.entities.ApplovinInitConfig;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelGameInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCDeviceUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*
 ************************************************
 * Applovin广告模块管理
 ************************************************
 */
public class ApplovinManager {
    private static String TAG = "ApplovinManager";
    // 隐私设置的本地存储键
    private static final String CONSENT_KEY = "mcConsent";
    /**
     * Each value key is paired with a *_SET_KEY flag. The saved value is only read back when its
     * flag is true.
     */
    private static final String CONSENT_SET_KEY = "mcConsentSet";
    private static final String ISADULT_KEY = "mcIsAdult";
    private static final String ISADULT_SET_KEY = "mcIsAdultSet";
    private static final String DONOT_SELL_KEY = "mcDonotSell";
    private static final String DONOT_SELL_SET_KEY = "mcDonotSellSet";

    /**
     * Public and rewritten by each show call. InterstitialModel copies it into every result
     * payload, and getTraceData reports it as code, so it ties a show request to its callbacks.
     */
    public String uuid;

    private ApplovinManager(){
    }

    private static ApplovinManager instance;
    private Context mContext; //MAX 的上下文
    // 标识 MAX 是否已初始化
    private boolean max_inited = false;
    // 隐私相关标识
    private boolean isAdult = true;
    /**
     * Each *Update flag becomes true only when its setter runs, telling initPrivacyData to save
     * that value instead of loading the stored one. Without either source, isAdult, doNotSell and
     * consent keep the defaults true, false and true.
     */
    private boolean isAdultUpdate = false;
    private boolean doNotSell = false;
    private boolean doNotSellUpdate = false;
    private boolean consent = true;
    private boolean consentUpdate = false;

    //单利模式
    public static synchronized ApplovinManager getInstance() {
        // Synchronized so concurrent first calls create only one manager.
        if (instance == null) {
            instance = new ApplovinManager();
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(ApplovinInitConfig appLovinConfig) {
        // 通用参数校验
        if(appLovinConfig == null){
            MCLogUtil.w(TAG,"initialization param is null");
            return;
        }

        String sdkKey = appLovinConfig.getAppKey();
        // mContext first takes the config's Activity and keeps it if the key check returns early.
        // Once the key passes, it is replaced by the application context below.
        this.mContext = appLovinConfig.getActivity();
        if ( MCTextUtil.isEmpty(sdkKey) ){
            MCLogUtil.e("ApplovinManager","Applovin SDK key is empty.");
            return;
        }

        MCLogUtil.i(TAG,"AppLovin Init Start With ApplovinSdkKey ==" + sdkKey);
        // From here on, SDK calls use the application context. The AppLovin user identifier set
        // next comes from the ThinkingData distinct ID, and setUserID can replace it later.
        this.mContext = MCApiFactoryControl.getInstance().getApplicationContext();
        //初始化设置 userid
        AppLovinSdk.getInstance(mContext)
                .getSettings()
                .setUserIdentifier(TDAnalytics.getDistinctId());
        // The configuration uses the max mediation provider. It is only passed to initialize
        // further down, after the privacy settings are applied.
        AppLovinSdkInitializationConfiguration initConfig =
                AppLovinSdkInitializationConfiguration.builder(sdkKey, this.mContext)
                        .setMediationProvider("max")
                        .build();
        //隐私同意设置
        initPrivacyData();
        // initPrivacyData must run first so consent and doNotSell hold either the setter values or
        // the stored ones before they reach AppLovin. isAdult is resolved there too but is not
        // passed on here.
        AppLovinPrivacySettings.setHasUserConsent(consent, mContext);
        AppLovinPrivacySettings.setDoNotSell(doNotSell,mContext);
        // Meta 受限数据使用 (LDU) 设置
        if(doNotSell){
            // Example: after setDoNotSellFlag(true) before init, Meta's AdSettings gets the LDU
            // option with country 1 and state 1000. Otherwise an empty option list is set.
            enableMetaLDU(1, 1000);
        }else{
            disableMetaLDU();
        }
        // 调试设置
        AppLovinSdk.getInstance(this.mContext).getSettings().setCreativeDebuggerEnabled(false);
        AppLovinSdk.getInstance(this.mContext).getSettings().setVerboseLogging(true);

        AppLovinSdk.getInstance(this.mContext)
                .initialize(initConfig, configuration -> {
                    // Runs when the SDK reports back, and a repeat init only logs here. max_inited
                    // becomes true only if isInitialized confirms it, and the show methods refuse
                    // until then. Both models start preloading either way.
                    if (max_inited){
                        MCLogUtil.i(TAG,"AppLovin SDK already has initialized before");
                    }
                    if (AppLovinSdk.getInstance(this.mContext).isInitialized()) {
                        max_inited = true;
                        MCLogUtil.i(TAG,"AppLovin Init completed, but success is not guaranteed");
                    }
                    //初始化后开启广告缓存
                    RewardedModel.getInstance().preload();
                    InterstitialModel.getInstance().preload();

                });

        // These logs run right after initialize is called, not inside its callback. They show the
        // privacy values the SDK reports at that moment.
        MCLogUtil.i(TAG,"AppLovin Init End hasUserConsent:" + AppLovinPrivacySettings.hasUserConsent(this.mContext));
        MCLogUtil.i(TAG,"AppLovin Init End isUserConsentSet:" + AppLovinPrivacySettings.isUserConsentSet(this.mContext));
        MCLogUtil.i(TAG,"AppLovin Init End isDoNotSell:" + AppLovinPrivacySettings.isDoNotSell(this.mContext));
    }

    /**
     * 隐私设置初始化
     */
    private void initPrivacyData(){
        // consent
        if(consentUpdate){
            // A setter ran this session, so the value is marked as set and saved. Later launches
            // that skip the setter then restore it.
            MCPreSharedUtil.setBoolean(CONSENT_SET_KEY,true);
            MCPreSharedUtil.setBoolean(CONSENT_KEY,consent);
        }else{
            // No setter ran this session, so the saved value is restored only if it was saved
            // before. Otherwise the field default stays.
            if(MCPreSharedUtil.getBoolean(CONSENT_SET_KEY)){
                consent = MCPreSharedUtil.getBoolean(CONSENT_KEY);
            }
        }
        // isAdult
        if(isAdultUpdate){
            MCPreSharedUtil.setBoolean(ISADULT_SET_KEY,true);
            MCPreSharedUtil.setBoolean(ISADULT_KEY,isAdult);
        }else{
            if(MCPreSharedUtil.getBoolean(ISADULT_SET_KEY)){
                isAdult = MCPreSharedUtil.getBoolean(ISADULT_KEY);

            }
        }
        // doNotSell
        if(doNotSellUpdate){
            MCPreSharedUtil.setBoolean(DONOT_SELL_SET_KEY,true);
            MCPreSharedUtil.setBoolean(DONOT_SELL_KEY,doNotSell);
        }else{
            if(MCPreSharedUtil.getBoolean(DONOT_SELL_SET_KEY)){
                doNotSell = MCPreSharedUtil.getBoolean(DONOT_SELL_KEY);
            }
        }

    }

    // 开启 Meta 受限数据使用 (LDU)
    private void enableMetaLDU(final int dataProcessingOptionCountry, final int dataProcessingOptionState) {
        String[] ldu = {"LDU"};
        AdSettings.setDataProcessingOptions(ldu, dataProcessingOptionCountry, dataProcessingOptionState);
    }

    private void disableMetaLDU() {
        String[] ldu = {};
        AdSettings.setDataProcessingOptions(ldu);
    }

    //调用 applovin debug 看板
    public void openMaxDebugger(){
        MCLogUtil.startLog("openMaxDebugger");
        // Does nothing until the init callback has set max_inited.
        if(max_inited){
            AppLovinSdk.getInstance(mContext).showMediationDebugger();
        }
    }

    /**
     * 设置是否成年用户
     * @param flag
     */
    public void setAdultFlag(boolean flag){
        MCLogUtil.startLog("setAdultFlag" + flag);
        // Only stored in fields; the value is written to preferences at the next init, so the
        // setter must come before init to apply at startup.
        this.isAdultUpdate = true;
        this.isAdult = flag;

    }

    /**
     * 设置是否同意
     * @param flag
     */
    public void setConsentFlag(boolean flag){
        MCLogUtil.startLog("setConsentFlag" + flag);
        // Takes effect only at the next init, which saves the value and passes it to
        // AppLovinPrivacySettings.setHasUserConsent.
        this.consentUpdate = true;
        this.consent = flag;

    }

    /**
     * 设置是否出售数据
     * @param flag
     */
    public void setDoNotSellFlag(boolean flag){
        MCLogUtil.startLog("setDoNotSellFlag" + flag);
        // Takes effect only at the next init, which saves the value, passes it to AppLovin and
        // switches Meta LDU on or off.
        this.doNotSellUpdate = true;
        this.doNotSell = flag;
    }

    //设置用户id
    public void setUserID(String userid){
        // Uses mContext, which init assigns. The identifier given here replaces the distinct ID
        // set during init.
        AppLovinSdk.getInstance(mContext).getSettings().setUserIdentifier(userid);
    }

    //获取溯源信息
    public String getTraceData(String placement){
        // Builds a JSON string of app id, the current show uuid, role id, account, device id and
        // placement. Returns null if any put throws JSONException.
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.put("appid",MCChannelGameInfoBean.getInstance().getGameAppId());
            dataJson.put("code",uuid);
            dataJson.put("roleid",MCApiFactoryControl.getInstance().getGameRoleId());
            dataJson.put("sdkopenid",MCPersonalCenterModel.getInstance().channelAndGame.getAccount());
            dataJson.put("deviceid", MCDeviceUtil.getInstance().getDeviceID(MCApiFactoryControl.getInstance().getContext()) );
            dataJson.put("placement",placement);
            return dataJson.toString();

        }catch (JSONException error){
            MCLogUtil.e(TAG,"max build trace data fail");
        }
        return null;
    }

    /**
     * 打开激励视频广告
     * @param callback 回调函数
     */
    public void showRewardAd(String placement,MCCommonCallback callback){
        MCLogUtil.v(TAG,"showRewardAd&placement");
        MCCallbackBean.getInstance().setRewardADCallback(callback);
        // A new uuid is drawn for each show request. Result payloads and getTraceData read it from
        // this shared field.
        uuid = UUID.randomUUID().toString();
        if(max_inited){
            RewardedModel.getInstance().showAd(placement);
        }else{
            RewardedModel.fail(AD.AD_SDK_NOT_INIT.jsonWithMsg("AppLovinSdk isn't init"));
        }
    }

    /**
     * 展示插屏广告
     * @param callback 回调函数
     */
    public void showInterstitialAd(MCCommonCallback callback){
        MCLogUtil.v(TAG,"showInterstitialAd&placement");
        // The callback is stored before the init check because InterstitialModel.fail reads it
        // back from MCCallbackBean. That way even the not-initialized failure reaches this caller.
        MCCallbackBean.getInstance().setInterstitialADCallback(callback);
        uuid = UUID.randomUUID().toString();

        if(max_inited){
            InterstitialModel.getInstance().showAd();
        }else{
            InterstitialModel.fail(AD.AD_SDK_NOT_INIT.jsonWithMsg("AppLovinSdk isn't init"));
        }
    }

}
