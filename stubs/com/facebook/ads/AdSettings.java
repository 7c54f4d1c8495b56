/*
 * Stand-in for Meta Audience Network's AdSettings (the real SDK is not served here): logs the data
 * processing options (Limited Data Use) given to it; no ads are served through it here.
 */
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {

    private AdSettings() {
    }

    public static void setDataProcessingOptions(String[] options) {
        Log.i("AdSettings", "data processing options " + Arrays.toString(options));
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.i("AdSettings", "data processing options " + Arrays.toString(options) + ", country " + country + ", state " + state);
    }
}
