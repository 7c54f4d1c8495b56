/*
 * The ad jobs as a game runs them (AD-1 to AD-11): shows through ZeusSDK and ZeusAD against the
 * AppLovin MAX and AdMob stand-ins started at init from the game info, skip mode, privacy flags,
 * the mediation debugger and the preload notice; then the not-initialised, not-ready and
 * unsupported-platform paths.
 */
package com.jaldavel.zeusAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavel.zeusAd.constant.ADPlatform;
import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.AD;
import com.jaldavel.zeussdk.control.ZeusSDKAnalytics;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Every test runs init() first, or first sets the state that init must read, and waits with await
 * wherever the answer arrives later; the checks without an await depend on that answer arriving at
 * once. Some SDK state is static and outlives a test, so the test that changes it restores it.
 */
public class AdJobsTest extends ZeusTestBase {

    /**
     * The value 1 is used both for the callback's own int code on a delivered event and for the
     * "code" inside the final result JSON; the failure paths below pass 0 as the callback code
     * instead.
     */
    private static final int SUCCESS = 1;
    /**
     * initGameThinkingData starts the game's ThinkingData project under this name and admobFlow
     * reads it back by the same name, so both must share it.
     */
    private static final String GAME_TA = "game-ta-" + GAME_ID;

    @Test
    public void applovinRewardedAdFromZeusSDK() throws Exception {
        init();
        // The Firebase and Adjust lists are cleared only after init, so the size checks below
        // count only what this one show adds.
        List<Pair<String, Bundle>> firebase = FirebaseAnalytics.getInstance(activity).events;
        firebase.clear();
        Adjust.adRevenues.clear();
        Results results = new Results();
        sdk.showApplovinMaxRewardAD("level_end", results);
        // The show's events come back later, so await pumps the main looper until all five
        // callbacks have arrived.
        await(() -> results.size() == 5);
        // displayed, revenue paid, reward (success with the amount, then user rewarded), hidden
        assertEquals(List.of(705, 710, SUCCESS, 709, 708), codes(results));
        // The third callback is the success that carries the reward amount, here 1.
        assertEquals(1, results.json(2).getInt("amount"));
        String uuid = results.json(0).getString("uuid");
        // Every event of one show carries callback code 1 and the uuid first seen on the displayed
        // event, which ties all five to the same show.
        for (int i = 0; i < 5; i++) {
            assertEquals(SUCCESS, results.code(i));
            assertAd(results.json(i), "Reward", "Applovin");
            assertEquals(uuid, results.json(i).getString("uuid"));
        }
        // The ad unit id is built from the game id the server was started with, so it reads
        // "max-reward-1001" here.
        assertEquals("max-reward-" + GAME_ID, results.json(0).getJSONObject("ad").getString("adUnitId"));

        // the revenue goes to Adjust as it is, and to Firebase (under the 0.01 total threshold)
        assertEquals(1, Adjust.adRevenues.size());
        AdjustAdRevenue revenue = Adjust.adRevenues.get(0);
        assertEquals(0.001, revenue.revenue, 1e-9);
        assertEquals("max-reward-" + GAME_ID, revenue.adRevenueUnit);
        assertEquals("level_end", revenue.adRevenuePlacement);
        // One paid revenue gives two Firebase events: ad_impression with the value and ad format,
        // then Ad_Impression_Revenue.
        assertEquals(2, firebase.size());
        assertEquals("ad_impression", firebase.get(0).first);
        assertEquals("Ad_Impression_Revenue", firebase.get(1).first);
        assertEquals(0.001, firebase.get(0).second.getDouble("value"), 1e-9);
        assertEquals("Rewarded", firebase.get(0).second.getString("ad_format"));
    }

    @Test
    public void applovinInterstitialAdFromZeusAD() throws Exception {
        init();
        Results results = new Results();
        // The ZeusAD path with APPLOVIN and sdk.showApplovinMaxInterstitialAD below both reach the
        // MAX interstitial. Unlike the rewarded show, its three events include no revenue event.
        ZeusAD.showInterstitialAd(ADPlatform.APPLOVIN, results);
        await(() -> results.size() == 3);
        assertEquals(List.of(705, 708, SUCCESS), codes(results));
        for (int i = 0; i < 3; i++) {
            assertAd(results.json(i), "Interstitial", "Applovin");
        }
        // each show draws its own uuid
        String first = results.json(0).getString("uuid");
        Results again = new Results();
        sdk.showApplovinMaxInterstitialAD(again);
        await(() -> again.size() == 3);
        assertEquals(List.of(705, 708, SUCCESS), codes(again));
        // A second show of the same format still gets a fresh uuid, so uuids cannot be reused to
        // match events across shows.
        assertNotEquals(first, again.json(0).getString("uuid"));
    }

    @Test
    public void admobRewardedAd() throws Exception {
        init();
        // The game's ThinkingData project is started before the show, because admobFlow later
        // expects exactly one AdMob revenue event in it.
        initGameThinkingData();
        Results results = new Results();
        ZeusAD.showRewardAd("level_end", ADPlatform.ADMOB, results);
        await(() -> results.size() == 4);
        // shown, reward (reported as revenue paid), dismissed, then the final success
        assertEquals(List.of(705, 710, 708, SUCCESS), codes(results));
        for (int i = 0; i < 4; i++) {
            assertAd(results.json(i), "Reward", "AdMob");
        }
        // The revenue event's properties repeat the paid value and name the rewarded unit, whose
        // id ends in "/1"; the interstitial test below expects "/2".
        JSONObject properties = admobFlow();
        assertEquals(0.001, properties.getDouble("value_micros"), 1e-9);
        assertEquals("ca-app-pub-" + GAME_ID + "/1", properties.getString("ad_unit_id"));
        assertEquals("Reward", properties.getString("adformat"));
    }

    @Test
    public void admobInterstitialAd() throws Exception {
        init();
        initGameThinkingData();
        Results results = new Results();
        ZeusAD.showInterstitialAd(ADPlatform.ADMOB, results);
        await(() -> results.size() == 3);
        assertEquals(List.of(705, 708, SUCCESS), codes(results));
        assertAd(results.json(2), "Interstitial", "AdMob");
        assertEquals("ca-app-pub-" + GAME_ID + "/2", admobFlow().getString("ad_unit_id"));
    }

    @Test
    public void admobRewardedInterstitialAd() throws Exception {
        init();
        initGameThinkingData();
        Results results = new Results();
        ZeusAD.showRewardedInterstitialAd(ADPlatform.ADMOB, results);
        await(() -> results.size() == 4);
        assertEquals(List.of(705, 710, 708, SUCCESS), codes(results));
        // The fourth and last callback is the final success, and it names the format as
        // RewardInterstitial.
        assertAd(results.json(3), "RewardInterstitial", "AdMob");
        assertEquals("RewardInterstitial", admobFlow().getString("adformat"));
    }

    @Test
    public void skipModeAnswersSuccessAtOnce() throws Exception {
        init();
        Results login = new Results();
        sdk.login(login);
        await(() -> login.size() == 1);
        // Only an existing account can be flagged on the server, so the first login creates it.
        // The second login comes after the flag is set and before any show.
        String account = login.json(0).getJSONObject("result").getString("account");
        server.setSkipAd(account, true);
        Results relogin = new Results();
        sdk.login(relogin);
        await(() -> relogin.size() == 1);
        try {
            Results results = new Results();
            ZeusAD.showRewardAd("level_end", ADPlatform.ADMOB, results);
            // Nothing is awaited here: in skip mode exactly one success callback is already in the
            // list when the call returns. It still carries the ad type and platform.
            assertEquals(1, results.size());
            assertEquals(SUCCESS, results.json(0).getInt("code"));
            assertAd(results.json(0), "Reward", "AdMob");
            Results interstitial = new Results();
            ZeusAD.showInterstitialAd(ADPlatform.APPLOVIN, interstitial);
            assertEquals(SUCCESS, interstitial.json(0).getInt("code"));
            assertAd(interstitial.json(0), "Interstitial", "Applovin");
        } finally {
            // SKIP_AD is static, so it would carry into later tests run in the same process. The
            // finally block clears it even when an assertion fails.
            MCConstant.SKIP_AD = false;
        }
    }

    @Test
    public void privacyFlagsReachAppLovinAtInit() {
        // The flags are set through ZeusSDK before the first init, and then inverted through
        // ZeusAD before a second init. Every flag flips both times, so each front and the re-init
        // take effect.
        sdk.setConsentFlag(false);
        sdk.setDoNotSellFlag(true);
        sdk.setAdultFlag(false);
        init();
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue(AppLovinPrivacySettings.isDoNotSell(activity));
        // The adult flag is checked in MCPreSharedUtil under "mcIsAdult", not in AppLovin's
        // settings.
        assertFalse(MCPreSharedUtil.getBoolean("mcIsAdult"));

        ZeusAD.setConsentFlag(true);
        ZeusAD.setDoNotSellFlag(false);
        ZeusAD.setAdultFlag(true);
        init();
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertFalse(AppLovinPrivacySettings.isDoNotSell(activity));
        assertTrue(MCPreSharedUtil.getBoolean("mcIsAdult"));
    }

    @Test
    public void maxDebuggerOpensFromBothFronts() {
        init();
        sdk.openMaxDebugger();
        ZeusAD.openMaxDebugger(ADPlatform.APPLOVIN);
        ZeusAD.openMaxDebugger(ADPlatform.ADMOB);
        // Three calls give two log lines: the ZeusSDK call and the APPLOVIN call each log one line
        // starting with "mediation debugger", and the ADMOB call adds none.
        assertEquals(2, ShadowLog.getLogsForTag("AppLovinSdk").stream()
                .filter(log -> log.msg.startsWith("mediation debugger")).count());
    }

    @Test
    public void initPreloadsAppLovinAndReports10041() {
        // The log is cleared so that unityMessages counts only what this init sends. The wait
        // needs exactly two messages with code 10041 at some poll; if a third arrived before a
        // poll saw two, the wait would time out.
        ShadowLog.clear();
        init();
        await(() -> unityMessages(10041) == 2);
    }

    @Test
    public void adSdksNotStartedReport701() throws Exception {
        // a game whose game info has no ad keys or unit ids
        server.setGameInfo("applovin", new JSONObject());
        server.setGameInfo("admob", new JSONObject());
        init();
        Results reward = new Results();
        sdk.showApplovinMaxRewardAD("level_end", reward);
        Results interstitial = new Results();
        ZeusAD.showInterstitialAd(ADPlatform.APPLOVIN, interstitial);
        Results admob = new Results();
        ZeusAD.showRewardAd("level_end", ADPlatform.ADMOB, admob);
        Results rewardedInterstitial = new Results();
        ZeusAD.showRewardedInterstitialAd(ADPlatform.ADMOB, rewardedInterstitial);
        for (Results results : List.of(reward, interstitial, admob, rewardedInterstitial)) {
            // Each failure passes 0 as the callback code and AD_SDK_NOT_INIT inside the JSON; only
            // the first result of each callback is checked.
            assertEquals(0, results.code(0));
            assertEquals(AD.AD_SDK_NOT_INIT.code, results.json(0).getInt("code"));
        }
        // Even a failure result names the ad type and platform, shown here for the AdMob reward.
        assertAd(admob.json(0), "Reward", "AdMob");
    }

    @Test
    public void adNotReadyReports704AndLoadsAgain() throws Exception {
        init();
        Results applovin = new Results();
        sdk.showApplovinMaxRewardAD("level_end", applovin);
        // The two shows share one callback. One not-ready answer plus one full five-event rewarded
        // show makes six results; the first result to arrive is the not-ready one.
        sdk.showApplovinMaxRewardAD("level_end", applovin);
        assertEquals(0, applovin.code(0));
        assertEquals(AD.AD_IS_NOT_READY.code, applovin.json(0).getInt("code"));
        await(() -> applovin.size() == 6);

        Results admob = new Results();
        ZeusAD.showInterstitialAd(ADPlatform.ADMOB, admob);
        ZeusAD.showInterstitialAd(ADPlatform.ADMOB, admob);
        assertEquals(AD.AD_IS_NOT_READY.code, admob.json(0).getInt("code"));
        // For the AdMob interstitial, one not-ready answer plus three show events makes four.
        await(() -> admob.size() == 4);
        // the failed show started a load, so the next show plays
        Results next = new Results();
        ZeusAD.showInterstitialAd(ADPlatform.ADMOB, next);
        await(() -> next.size() == 3);
        assertEquals(List.of(705, 708, SUCCESS), codes(next));
    }

    @Test
    public void unsupportedPlatformsAndTypesFail() throws Exception {
        init();
        Results meta = new Results();
        // META supports neither rewarded nor interstitial shows, so both report
        // AD_NOT_SUPPORT_AD_TYPE.
        ZeusAD.showRewardAd("level_end", ADPlatform.META, meta);
        ZeusAD.showInterstitialAd(ADPlatform.META, meta);
        Results other = new Results();
        // A null platform, and a rewarded interstitial on APPLOVIN or META, report
        // AD_NOT_SUPPORT_PLATFORM. These four answers all arrive at once, which is why codes()
        // finds all of them without an await.
        ZeusAD.showRewardAd("level_end", null, other);
        ZeusAD.showInterstitialAd(null, other);
        ZeusAD.showRewardedInterstitialAd(ADPlatform.APPLOVIN, other);
        ZeusAD.showRewardedInterstitialAd(ADPlatform.META, other);
        assertEquals(List.of(AD.AD_NOT_SUPPORT_AD_TYPE.code, AD.AD_NOT_SUPPORT_AD_TYPE.code), codes(meta));
        int platform = AD.AD_NOT_SUPPORT_PLATFORM.code;
        assertEquals(List.of(platform, platform, platform, platform), codes(other));
        // Only the first META result and the last other result are checked for callback code 0.
        assertEquals(0, meta.code(0));
        assertEquals(0, other.code(3));
    }

    /** The status code inside each result the game received. */
    private static List<Integer> codes(Results results) throws Exception {
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < results.size(); i++) {
            // Each result's data string is parsed anew, so a result whose data is not JSON throws
            // here.
            codes.add(results.json(i).getInt("code"));
        }
        return codes;
    }

    private static void assertAd(JSONObject result, String type, String platform) {
        // optString gives "" for a missing key, so a missing type or platform fails as an unequal
        // value rather than throwing.
        assertEquals(type, result.optString("type"));
        assertEquals(platform, result.optString("platform"));
    }

    /** The game starts its own ThinkingData project, where AdMob revenue goes; its events so far dropped. */
    private void initGameThinkingData() {
        ZeusSDKAnalytics.getInstance().thinkingSDKInit(activity, GAME_TA, "https://ta.demo-game.example", false);
        // The events logged while the project started are dropped here, so admobFlow finds only
        // the one the show adds.
        ThinkingAnalyticsSDK.sharedInstance(activity, GAME_TA, null).events.clear();
    }

    /** The properties of the one AdMob revenue event the game's ThinkingData project kept. */
    private JSONObject admobFlow() throws Exception {
        List<JSONObject> flows = new ArrayList<>();
        for (JSONObject event : ThinkingAnalyticsSDK.sharedInstance(activity, GAME_TA, null).events) {
            // Events under any other name are ignored, so only AdmobAdvertisementFlow events
            // count.
            if (event.getString("#event_name").equals("AdmobAdvertisementFlow")) {
                flows.add(event.getJSONObject("properties"));
            }
        }
        // Exactly one event is required: a second show, or an event left over from before the
        // clear, fails here.
        assertEquals(1, flows.size());
        return flows.get(0);
    }

    private static long unityMessages(int type) {
        return ShadowLog.getLogsForTag("UnityPlayer").stream()
                .filter(log -> log.msg.contains("{\"code\":" + type + ",")).count();
    }
}
