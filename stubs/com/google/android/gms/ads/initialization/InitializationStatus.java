/*
 * Stand-in for Google Mobile Ads' InitializationStatus (the real SDK is not served here): what
 * MobileAds.initialize reports; only its text is read.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
