/*
 * Stand-in for AppLovin MAX's MaxReward (the real SDK is not served here): the reward a user
 * earned.
 */
package com.applovin.mediation;

public interface MaxReward {
    int getAmount();
}
