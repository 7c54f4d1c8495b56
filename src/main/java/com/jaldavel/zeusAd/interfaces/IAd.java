/*
 * Lifecycle for one ad format: init with a unit id, then preload, then show.
 */
package com.jaldavel.zeusAd.interfaces;

import android.app.Activity;

public interface IAd {
    void init(Activity activity, String adUnitId);
    void preload();
    void show();
}
