/*
 * Starts the SDK's own ThinkingData project (the game-info shushu_* settings) as an instance
 * keyed by its appId, apart from the game's default instance, with the game name as a property
 * of every event. MCZeusLogger tracks into it once appId is set.
 */
package com.jaldavel.zeussdk.thinkingSDK;

import android.content.Context;

import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cn.thinkingdata.analytics.TDAnalyticsAPI;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

public class MCThinkingSDKManager {
    private static final String TAG = "MCThinkingSDKManager";
    private static MCThinkingSDKManager instance;

    private volatile String appId;

    private MCThinkingSDKManager() {
    }

    public static synchronized MCThinkingSDKManager getInstance() {
        if (instance == null) {
            instance = new MCThinkingSDKManager();
        }
        return instance;
    }

    public void initThinkingSDK(Context context, String appId, String serverUrl, String gameName) throws JSONException {
        MCLogUtil.i(TAG, "initThinkingSDK appId:" + appId + " serverUrl:" + serverUrl);
        ThinkingAnalyticsSDK.sharedInstance(context, appId, serverUrl);
        TDAnalyticsAPI.setSuperProperties(new JSONObject().put("game_name", gameName), appId);
        this.appId = appId;
    }

    /**
     * Null until initThinkingSDK has run.
     */
    public String getAppId() {
        return appId;
    }
}
