/*
 * Reports a rewarded, interstitial or rewarded-interstitial ad as successfully shown without
 * displaying any ad. Each public show method passes a SUCCESS payload to success(), which fills it
 * in and hands it with a SHOW_AD event to the callback that getCallbackByAdType picks from the
 * MCCallbackBean singleton. The show method then tracks a second SHOW_AD event that carries the
 * AD_SKIPPED status. fail and cancel build the same payload without the "ad" entry and route it
 * through MCCallbackBean.fail and MCCallbackBean.cancel.
 */
package com.jaldavel.zeusAd.platforms.skip;

import com.jaldavel.zeusAd.constant.ADPlatform;
import com.jaldavel.zeusAd.constant.ADType;
import com.jaldavel.zeussdk.bean.ADResult;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.thinkingSDK.MCZeusLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SkipManager {

    /**
     * Each call produces two events: the one attached to the success result, which carries the
     * completed SUCCESS payload, and an AD_SKIPPED event tracked directly afterwards.
     */
    public static void showRewardAd(ADPlatform platform) {
        MCLogUtil.logWithUserInfo("showRewardAd");
        success(platform, ADType.REWARD, Common.SUCCESS.jsonWithMsg(null));

        // 创建 SDKEvent 对象
        SDKEvent event = new SDKEvent(EventCode.SHOW_AD, AD.AD_SKIPPED.jsonWithMsg(null));
        // 调用事件追踪
        MCZeusLogger.getInstance().eventTrack(event);
    }

    public static void showInterstitialAd(ADPlatform platform) {
        MCLogUtil.logWithUserInfo("showInterstitialAd");
        success(platform, ADType.INTERSTITIAL, Common.SUCCESS.jsonWithMsg(null));

        // 创建 SDKEvent 对象
        SDKEvent event = new SDKEvent(EventCode.SHOW_AD, AD.AD_SKIPPED.jsonWithMsg(null));
        // 调用事件追踪
        MCZeusLogger.getInstance().eventTrack(event);
    }

    public static void showRewardedInterstitialAd(ADPlatform platform) {
        MCLogUtil.logWithUserInfo("showRewardedInterstitialAd");
        success(platform, ADType.REWARDINTERSTITIAL, Common.SUCCESS.jsonWithMsg(null));

        // 创建 SDKEvent 对象
        SDKEvent event = new SDKEvent(EventCode.SHOW_AD, AD.AD_SKIPPED.jsonWithMsg(null));
        // 调用事件追踪
        MCZeusLogger.getInstance().eventTrack(event);
    }

    /**
     * Adds entries to msgJson in place: an empty uuid, the JSON form of a freshly constructed
     * ADResult, and the names of the type and platform. A JSONException is rethrown unchecked, so
     * callers need no handling.
     */
    private static void success(ADPlatform platform, ADType type, JSONObject msgJson) {
        try {
            ADResult adResult = new ADResult();
            msgJson.put("uuid", "");
            msgJson.put("ad", adResult.toJSONObject());
            msgJson.put("type", type.name);
            msgJson.put("platform", platform.name);
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
        MCCommonCallback callback = getCallbackByAdType(type);

        // 创建 SDKEvent 对象
        SDKEvent event = new SDKEvent(EventCode.SHOW_AD, msgJson);
        // success, fail and cancel all pass the same code 10029 and the payload as a string,
        // together with the event built from the same object.
        MCCallbackBean.success(callback, 10029, msgJson.toString(), event);
    }

    /**
     * Same as success but without the "ad" entry, and delivered through MCCallbackBean.fail.
     */
    private static void fail(ADPlatform platform, ADType type, JSONObject msgJson) {
        try {
            msgJson.put("uuid", "");
            msgJson.put("type", type.name);
            msgJson.put("platform", platform.name);
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
        MCCommonCallback callback = getCallbackByAdType(type);

        // 创建 SDKEvent 对象
        SDKEvent event = new SDKEvent(EventCode.SHOW_AD, msgJson);
        MCCallbackBean.fail(callback, 10029, msgJson.toString(), event);
    }

    private static void cancel(ADPlatform platform, ADType type, JSONObject msgJson) {
        try {
            msgJson.put("uuid", "");
            msgJson.put("type", type.name);
            msgJson.put("platform", platform.name);
        } catch (JSONException ex) {
            throw new RuntimeException(ex);
        }
        MCCommonCallback callback = getCallbackByAdType(type);

        // 创建 SDKEvent 对象
        SDKEvent event = new SDKEvent(EventCode.SHOW_AD, msgJson);
        MCCallbackBean.cancel(callback, 10029, msgJson.toString(), event);
    }


    /**
     * Maps each of the three ad types to its callback on the MCCallbackBean singleton.
     */
    private static MCCommonCallback getCallbackByAdType(ADType type) {
        MCCallbackBean callbackBean = MCCallbackBean.getInstance();
        switch (type) {
            case REWARD:
                return callbackBean.getRewardADCallback();
            case INTERSTITIAL:
                return callbackBean.getInterstitialADCallback();
            case REWARDINTERSTITIAL:
                return callbackBean.getRewardInterstitialADCallback();
        }
        // Reached for any ADType not matched by the switch, so such a type falls back to the
        // reward callback.
        return callbackBean.getRewardADCallback();
    }
}
