/*
 * Points MCConfig at the game server before the first request. The base address (ending in "/")
 * comes from the app manifest's meta-data ZEUS_SERVER_URL; ZEUS_TRANSLATION_URL, when present,
 * replaces the translation service's default address.
 */
package com.jaldavel.zeussdk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

public class MCDomain {
    private static final String TAG = "MCDomain";
    private static final String SERVER_URL_KEY = "ZEUS_SERVER_URL";
    private static final String TRANSLATION_URL_KEY = "ZEUS_TRANSLATION_URL";

    private static MCDomain instance;

    private MCDomain() {
    }

    public static synchronized MCDomain getInstance() {
        if (instance == null) {
            instance = new MCDomain();
        }
        return instance;
    }

    /**
     * Runs synchronously, so the URLs are built before the game-info request reads them. Without
     * the server meta-data every URL stays unusable and each request fails in NetUtil.
     */
    public void init(Context context) {
        String base = getMetaValue(context, SERVER_URL_KEY);
        if (MCTextUtil.isEmpty(base)) {
            MCLogUtil.e(TAG, "meta-data " + SERVER_URL_KEY + " is missing");
        }
        MCConfig config = MCConfig.getInstance();
        config.setIpAddress(base);
        config.initUrlInfo();
        String translation = getMetaValue(context, TRANSLATION_URL_KEY);
        if (!MCTextUtil.isEmpty(translation)) {
            config.setTranslation(translation);
        }
    }

    /**
     * Reads one value of the application's manifest meta-data. Non-string values (a numeric id,
     * for example) come back as their text; a missing key or any lookup failure gives null.
     */
    public String getMetaValue(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            MCLogUtil.e(TAG, "getMetaValue " + key + " failed: " + e);
            return null;
        }
    }
}
