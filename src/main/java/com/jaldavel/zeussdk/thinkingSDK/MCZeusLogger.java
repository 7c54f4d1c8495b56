/*
 * Tracks SDK events into the SDK's own ThinkingData instance (MCThinkingSDKManager). Events are
 * sampled: shouldTracking draws once, after game-info, whether this run sends them. forceTrack
 * sends whatever the draw. Before that instance is started, and for a null event, nothing is
 * sent. Called from the UI, OkHttp and DNS threads.
 */
package com.jaldavel.zeussdk.thinkingSDK;

import android.content.Context;

import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCProbabilityUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cn.thinkingdata.analytics.TDAnalyticsAPI;

public class MCZeusLogger {
    private static final String TAG = "MCZeusLogger";
    private static MCZeusLogger instance;

    private volatile boolean sampled = false;

    private MCZeusLogger() {
    }

    public static synchronized MCZeusLogger getInstance() {
        if (instance == null) {
            instance = new MCZeusLogger();
        }
        return instance;
    }

    /**
     * First step of init, before any configuration is known: nothing is sent until the game-info
     * reply has started the instance and drawn the sample.
     */
    public void initZeusLogger(Context context) {
        sampled = false;
        MCLogUtil.i(TAG, "initZeusLogger");
    }

    /**
     * percent is 0-100; 0 sends no sampled events, 100 sends all.
     */
    public void shouldTracking(int percent) {
        sampled = MCProbabilityUtil.checkSample(percent / 100f);
        MCLogUtil.i(TAG, "shouldTracking " + percent + "% -> " + sampled);
    }

    public void login(String userId) {
        String appId = MCThinkingSDKManager.getInstance().getAppId();
        if (appId != null && !MCTextUtil.isEmpty(userId)) {
            TDAnalyticsAPI.login(userId, appId);
        }
    }

    public void eventTrack(SDKEvent event) {
        if (event == null || !sampled) return;
        track(event.getEventName(), event.toProperties());
    }

    public void forceTrack(String eventName, String jsonProps) {
        try {
            track(eventName, new JSONObject(jsonProps));
        } catch (JSONException e) {
            MCLogUtil.e(TAG, "forceTrack " + eventName + ": properties are not JSON");
        }
    }

    public void netErrTrack(String url, String errMsg) {
        if (!sampled) return;
        try {
            track("net_error", new JSONObject().put("url", url).put("err_msg", errMsg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void track(String eventName, JSONObject properties) {
        String appId = MCThinkingSDKManager.getInstance().getAppId();
        if (appId == null || MCTextUtil.isEmpty(eventName)) return;
        TDAnalyticsAPI.track(eventName, properties, appId);
    }
}
