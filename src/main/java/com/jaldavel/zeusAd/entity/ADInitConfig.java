/*
 * Holds the per-network init configs, which can only be built through the nested Builder because
 * the constructor is private.
 */
package com.jaldavel.zeusAd.entity;

import com.jaldavel.zeusAd.platforms.adMob.entities.AdMobInitConfig;
import com.jaldavel.zeusAd.platforms.applovin.entities.ApplovinInitConfig;

public class ADInitConfig {

    private ApplovinInitConfig applovinInitConfig;
    private AdMobInitConfig adMobInitConfig;

    private ADInitConfig(){

    }

    public ApplovinInitConfig getApplovinInitConfig() {
        return applovinInitConfig;
    }

    public AdMobInitConfig getAdMobInitConfig() {
        return adMobInitConfig;
    }

    public static class Builder{
        /**
         * The Builder writes straight into one ADInitConfig, so build returns that same object
         * every time and setter calls made after build still change it; a network that is never
         * set stays null.
         */
        private ADInitConfig initConfig;

        public Builder(){
            initConfig = new ADInitConfig();
        }

        public Builder setApplovinInitConfig(ApplovinInitConfig config){
            initConfig.applovinInitConfig = config;
            return this;
        }

        public Builder setAdMobInitConfig(AdMobInitConfig config){
            initConfig.adMobInitConfig = config;
            return this;
        }

        public ADInitConfig build(){
            return initConfig;
        }
    }
}
