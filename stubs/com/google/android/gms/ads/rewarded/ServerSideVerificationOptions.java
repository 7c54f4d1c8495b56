/*
 * Stand-in for Google Mobile Ads' ServerSideVerificationOptions (the real SDK is not served here):
 * the custom data a rewarded show carries (logged on show; no verification server here).
 */
package com.google.android.gms.ads.rewarded;

public class ServerSideVerificationOptions {

    private final String customData;

    private ServerSideVerificationOptions(String customData) {
        this.customData = customData;
    }

    @Override
    public String toString() {
        return "ServerSideVerificationOptions{customData=" + customData + "}";
    }

    public static final class Builder {
        private String customData;

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(customData);
        }
    }
}
