/*
 * Stand-in for Google Mobile Ads' AdRequest (the real SDK is not served here): a plain ad request,
 * nothing set on it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
