/*
 * Stand-in for AppLovin's AppLovinSdkInitializationConfiguration (the real SDK is not served
 * here): the SDK key and mediation provider to initialise with.
 */
package com.applovin.sdk;

import android.content.Context;

/**
 * Holds only the SDK key and mediation provider, unlike AppLovin's builder, which takes more
 * settings; the builder ignores its Context.
 */
public class AppLovinSdkInitializationConfiguration {

    private final String sdkKey;
    private final String mediationProvider;

    private AppLovinSdkInitializationConfiguration(String sdkKey, String mediationProvider) {
        this.sdkKey = sdkKey;
        this.mediationProvider = mediationProvider;
    }

    public static Builder builder(String sdkKey, Context context) {
        return new Builder(sdkKey);
    }

    @Override
    public String toString() {
        return "{sdkKey=" + sdkKey + ", mediationProvider=" + mediationProvider + "}";
    }

    public static final class Builder {
        private final String sdkKey;
        private String mediationProvider;

        private Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        public Builder setMediationProvider(String mediationProvider) {
            this.mediationProvider = mediationProvider;
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(sdkKey, mediationProvider);
        }
    }
}
