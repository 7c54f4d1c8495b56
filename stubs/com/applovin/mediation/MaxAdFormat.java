/*
 * Stand-in for AppLovin MAX's MaxAdFormat (the real SDK is not served here): the full-screen
 * formats the stand-in serves.
 */
package com.applovin.mediation;

public final class MaxAdFormat {

    public static final MaxAdFormat REWARDED = new MaxAdFormat("Rewarded");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("Interstitial");

    private final String displayName;

    private MaxAdFormat(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
