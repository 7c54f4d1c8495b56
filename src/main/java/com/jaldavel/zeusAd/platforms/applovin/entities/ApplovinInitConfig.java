/*
 * Holds the app key and Activity for AppLovin setup; because the constructor is private, they are
 * filled in through the nested Builder.
 */
package com.jaldavel.zeusAd.platforms.applovin.entities;

import android.app.Activity;

public class ApplovinInitConfig {
    private ApplovinInitConfig(){

    }
    private String appKey;
    private Activity activity;

    public String getAppKey() {
        return appKey;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Each setter writes into one shared config object and build() returns that same object, so
     * setting a value after build() changes a config already handed out.
     */
    public static class Builder {
        private ApplovinInitConfig initConfig;


        public Builder(){
            initConfig = new ApplovinInitConfig();
        }

        public Builder setAppKey(String appKey) {
            initConfig.appKey = appKey;
            return this;
        }

        public Builder setActivity(Activity activity) {
            initConfig.activity = activity;
            return this;
        }

        public ApplovinInitConfig build(){
            return initConfig;
        }

    }
}
