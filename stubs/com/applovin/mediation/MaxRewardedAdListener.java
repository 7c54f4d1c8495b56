/*
 * Stand-in for AppLovin MAX's MaxRewardedAdListener (the real SDK is not served here): also told
 * when the user earned the reward.
 */
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onUserRewarded(MaxAd ad, MaxReward reward);
}
