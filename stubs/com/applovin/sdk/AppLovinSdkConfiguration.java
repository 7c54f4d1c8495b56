/*
 * Stand-in for AppLovin's AppLovinSdkConfiguration (the real SDK is not served here): what
 * initialisation reports; nothing is read from it.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    AppLovinSdkConfiguration() {
    }
}
