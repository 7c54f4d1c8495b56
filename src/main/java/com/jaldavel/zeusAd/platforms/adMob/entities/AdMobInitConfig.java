/*
 * Holds the AdMob unit IDs for rewarded, interstitial and rewarded-interstitial ads, plus the
 * Activity. The constructor is private, so the only way to fill these fields is the nested
 * Builder, and the getters expose them read-only.
 */
package com.jaldavel.zeusAd.platforms.adMob.entities;

import android.app.Activity;

/*
 ************************************************
 * AdMob的初始化参数
 ************************************************
 */
public class AdMobInitConfig {

    // 激励广告KEY
    private String rewardUnitId;

    // 插屏广告KEY
    private String interstitialUnitId;

    // 激励插屏广告KEY
    private String rewardedInterstitialUnitId;

    // 当前显示广告的Activity
    private Activity activity;

    private AdMobInitConfig() {
    }

    public String getRewardUnitId() {
        return rewardUnitId;
    }

    public String getInterstitialUnitId() {
        return interstitialUnitId;
    }

    public String getRewardedInterstitialUnitId() {
        return rewardedInterstitialUnitId;
    }

    public Activity getActivity() {
        return activity;
    }

    public static class Builder {

        /**
         * The Builder creates one config up front. Each setter writes straight into that config
         * and returns this so calls can be chained.
         */
        private AdMobInitConfig initConfig ;

        public Builder() {
            initConfig = new AdMobInitConfig();
        }

        public Builder setRewardUnitId(String rewardUnitId) {
            this.initConfig.rewardUnitId = rewardUnitId;
            return this;
        }

        public Builder setInterstitialUnitId(String interstitialUnitId) {
            this.initConfig.interstitialUnitId = interstitialUnitId;
            return this;
        }

        public Builder setRewardedInterstitialUnitId(String rewardedInterstitialUnitId) {
            this.initConfig.rewardedInterstitialUnitId = rewardedInterstitialUnitId;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.initConfig.activity = activity;
            return this;
        }


        /**
         * Returns the same instance the setters wrote to, not a copy. Calling build twice gives
         * one object, and setters used after build still change it. Fields never set stay null.
         */
        public AdMobInitConfig build() {
            return this.initConfig;
        }

    }

}
