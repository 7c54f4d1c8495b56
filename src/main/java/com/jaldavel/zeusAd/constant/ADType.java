/*
 * Ad formats, each paired with a display name string.
 */
package com.jaldavel.zeusAd.constant;

public enum ADType {
    REWARD("Reward"),
    INTERSTITIAL("Interstitial"),
    REWARDINTERSTITIAL("RewardInterstitial");
    public String name;
    ADType(String name) { this.name = name; }
}
