/*
 * Stand-in for Freshchat's FreshchatConfig (the real SDK is not served here): the app id, app key
 * and domain of the Freshchat account the chat belongs to.
 */
package com.freshchat.consumer.sdk;

public class FreshchatConfig {

    private final String appId;
    private final String appKey;
    private String domain;

    public FreshchatConfig(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public FreshchatConfig setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    @Override
    public String toString() {
        return "FreshchatConfig{appId='" + appId + "', appKey='" + appKey + "', domain='" + domain + "'}";
    }
}
