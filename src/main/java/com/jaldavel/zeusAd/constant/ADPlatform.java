/*
 * Ad networks the SDK can target, each carrying a display name.
 */
package com.jaldavel.zeusAd.constant;

public enum ADPlatform {
    APPLOVIN("Applovin"),
    ADMOB("AdMob"),
    META("Meta");
    public String name;
    ADPlatform(String name) { this.name = name; }
}
