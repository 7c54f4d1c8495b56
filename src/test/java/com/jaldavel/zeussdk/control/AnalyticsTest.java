/*
 * Drives the analytics calls of ZeusSDKAnalytics, plus the older forms on sdk, after init(), then
 * reads back what the Adjust, Firebase, Facebook and ThinkingData classes recorded. Those
 * recorders keep their lists and instances for the whole run. So each test first notes the current
 * size of an event list and then checks only the entries added after that point. ThinkingData
 * tests start a fresh app id each time, so no earlier instance's properties or events leak in.
 * Every test calls init() before touching the SDK.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.manager.MCAnalyticsManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

/**
 * The analytics jobs of ZeusSDKAnalytics and the deprecated ZeusSDK forms, played as a game after
 * init: each checks what the analytics stand-in kept of the values the game gave.
 */
public class AnalyticsTest extends ZeusTestBase {
    /**
     * Server URL given to every ThinkingData start; tests compare an instance's serverUrl with it
     * to see that init reached that app id.
     */
    private static final String TA_URL = "https://ta.demo-game.example/";
    private static final String NOT_STARTED = "(not started)";
    /**
     * Static so the numbering carries on across the new test-class instance JUnit builds for each
     * test, keeping ids unique for the whole run; it also always holds the number of the last id
     * handed out.
     */
    private static int appIds;

    /**
     * Fetched when the test object is built; the tests use it only after init().
     */
    private final ZeusSDKAnalytics analytics = ZeusSDKAnalytics.getInstance();

    /** A ThinkingData app id no test used before (the stand-in keeps every instance). */
    private static String newAppId() {
        return "ta-game-" + (++appIds);
    }

    /** The stand-in's instance of appId; one the SDK never started has serverUrl NOT_STARTED. */
    private ThinkingAnalyticsSDK ta(String appId) {
        return ThinkingAnalyticsSDK.sharedInstance(activity, appId, NOT_STARTED);
    }

    /** Starts ThinkingData for a new app id as the game's default instance. */
    private ThinkingAnalyticsSDK startThinking() {
        String appId = newAppId();
        // Init runs before the lookup so that the instance returned is the one the SDK has just
        // configured for this app id.
        analytics.thinkingSDKInit(activity, appId, TA_URL, false);
        return ta(appId);
    }

    private static JSONObject lastEvent(ThinkingAnalyticsSDK ta) {
        // Throws IndexOutOfBoundsException on an instance that has recorded nothing, so call it
        // only after a track that was expected to be kept.
        return ta.events.get(ta.events.size() - 1);
    }

    /** The game's manifest meta-data FB_APP_ID, which Adjust init reads. */
    private void setFacebookAppId(String value) {
        // Writes straight into the metaData bundle of the app's own package info in Robolectric,
        // so a later read of application meta-data sees the value; it must run before
        // adjustSDKInit.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .applicationInfo.metaData.putString("FB_APP_ID", value);
    }

    private static List<Bundle> facebookSince(int from) {
        // Copied because a subList view is invalid once the list behind it is changed, and later
        // logs append to AppEventsLogger.events.
        return new ArrayList<>(AppEventsLogger.events.subList(from, AppEventsLogger.events.size()));
    }

    @Test
    public void adjustStartsWithTheGamesTokenAndFacebookAppId() {
        init();
        setFacebookAppId("fb4242");
        analytics.adjustSDKInit(activity, "adj-token", true);
        assertEquals("adj-token", Adjust.config.appToken);
        assertEquals("production", Adjust.config.environment);
        // The game's "fb4242" reaches Adjust without its "fb" prefix, as "4242".
        assertEquals("4242", Adjust.config.fbAppId);
        assertEquals("url_strategy_china", Adjust.config.urlStrategy);
    }

    @Test
    public void everyAdjustInitFormMapsIsProductionAlike() {
        init();
        setFacebookAppId("fb4242");
        analytics.adjustSDKInit("t1", true);
        assertEquals("production", Adjust.config.environment);
        assertNull(Adjust.config.logLevel);
        analytics.adjustSDKInit((Context) activity.getApplication(), "t2", true);
        assertEquals("production", Adjust.config.environment);
        analytics.adjustSDKInit((Context) activity.getApplication(), "t3", false);
        assertEquals("sandbox", Adjust.config.environment);
        assertEquals(LogLevel.VERBOSE, Adjust.config.logLevel);
        analytics.adjustSDKInit("t4", false);
        assertEquals("sandbox", Adjust.config.environment);
        // The older form takes the environment string as given instead of a boolean.
        sdk.initAdjustSDK(activity, "t5", "production");
        assertEquals("t5", Adjust.config.appToken);
        assertEquals("production", Adjust.config.environment);
        // a Facebook app id without the "fb" prefix stops Adjust before it starts
        setFacebookAppId("4242");
        try {
            analytics.adjustSDKInit(activity, "t6", true);
            fail();
        } catch (RuntimeException expected) {
            // The failed start left the config from the "t5" call in place.
            assertEquals("t5", Adjust.config.appToken);
        }
    }

    @Test
    public void adjustEventsCarryWhatTheGameSet() {
        init();
        // Events from earlier tests stay in Adjust.events, so only those after this index are
        // checked.
        int from = Adjust.events.size();
        AdjustEvent own = new AdjustEvent("e0");
        analytics.adjustSDKTrackEvent(own);
        analytics.adjustSDKTrackEvent("e1");
        analytics.adjustSDKEventSetRevenue("e2", 4.99, "USD");
        analytics.adjustSDKEventOrderId("e3", "order-3");
        analytics.adjustSDKEventCallbackId("e4", "cb-4");
        analytics.adjustSDKEventAddCallbackParameter("e5", "k5", "v5");
        analytics.adjustSDKEventAddPartnerParameter("e6", "k6", "v6");
        sdk.adjustTrackEvent(new AdjustEvent("e7"));
        List<AdjustEvent> events = Adjust.events.subList(from, Adjust.events.size());
        // One event per call, e0 to e7, in call order.
        assertEquals(8, events.size());
        // The game's own AdjustEvent is passed through as the same object, not rebuilt.
        assertSame(own, events.get(0));
        assertEquals("e1", events.get(1).eventToken);
        assertEquals(4.99, events.get(2).revenue, 0);
        assertEquals("USD", events.get(2).currency);
        assertEquals("order-3", events.get(3).orderId);
        assertEquals("cb-4", events.get(4).callbackId);
        assertEquals("v5", events.get(5).callbackParameters.get("k5"));
        assertEquals("v6", events.get(6).partnerParameters.get("k6"));
        assertEquals("e7", events.get(7).eventToken);
        // onPause and onResume on sdk are seen as the Adjust.resumed flag turning false and then
        // true.
        sdk.onPause();
        assertFalse(Adjust.resumed);
        sdk.onResume();
        assertTrue(Adjust.resumed);
    }

    @Test
    public void adjustAndThinkingStartTogether() {
        init();
        setFacebookAppId("fb4242");
        String appId = newAppId();
        analytics.adjustAndThinkingInit(activity, appId, TA_URL, "adj-tt", true);
        assertEquals(TA_URL, ta(appId).serverUrl);
        // 1 << 2 is 4; masking keeps only bit 2 of thirdPartySharing, so the check is that this
        // bit is set whatever the other bits hold.
        assertEquals(1 << 2, ta(appId).thirdPartySharing & (1 << 2));
        assertEquals("adj-tt", Adjust.config.appToken);
        assertEquals("production", Adjust.config.environment);
    }

    @Test
    public void firebaseEventsAndRevenueCarryTheGamesValues() {
        init();
        // The init returns Object; the cast gives access to the instance's recorded events. The
        // two later init forms follow, and counting starts only after all three.
        FirebaseAnalytics firebase = (FirebaseAnalytics) analytics.googleAnalyticsSDKInit(activity);
        analytics.googleAnalyticsSDKInit();
        sdk.initGoogleAnalyticsSDK(activity);
        int from = firebase.events.size();
        analytics.googleAnalyticsSDKLogEvent("level_up", "level", "7");
        analytics.googleAnalyticsSDKLogEvent("tutorial", "{\"step\":3}");
        analytics.googleAnalyticsSDKLogRevenue("gem_pack", 4.99, "USD", "{\"order_id\":\"o-9\"}");
        sdk.googleAnalyticsSDKLogEvent("shop", "open", "main");
        sdk.googleAnalyticsSDKLogEvent("battle", "{\"won\":true}");
        List<Pair<String, Bundle>> events = firebase.events.subList(from, firebase.events.size());
        // Five events, one per log call, in call order.
        assertEquals(5, events.size());
        assertEquals("level_up", events.get(0).first);
        assertEquals("7", events.get(0).second.getString("level"));
        assertEquals(3, events.get(1).second.getInt("step"));
        assertEquals("gem_pack", events.get(2).first);
        assertEquals(4.99, events.get(2).second.getDouble("value"), 0);
        assertEquals("USD", events.get(2).second.getString("currency"));
        assertEquals("o-9", events.get(2).second.getString("order_id"));
        // The three-string older form stores its third value under its second as key: "open" maps
        // to "main".
        assertEquals("main", events.get(3).second.getString("open"));
        assertEquals("battle", events.get(4).first);
        assertTrue(events.get(4).second.getBoolean("won"));
    }

    @Test
    public void facebookEventsCarryTheGamesValues() {
        init();
        analytics.facebookAnalyticsSDKInit(activity);
        // Activation is checked against the Application, not the activity passed in.
        assertSame(activity.getApplication(), AppEventsLogger.activatedApp);
        analytics.facebookAnalyticsSDKInit();
        sdk.initFacebookAnalyticsSDK(activity);
        int from = AppEventsLogger.events.size();
        analytics.facebookAnalyticsSDKLogEvent("open");
        analytics.facebookAnalyticsSDKLogEvent("level", "{\"n\":2}");
        sdk.facebookAnalyticsSDKLogEvent("close");
        sdk.facebookAnalyticsSDKLogEvent("spend", 3.0, "{\"shop\":\"main\"}");
        // This five-argument older form is recorded as fb_mobile_purchase: "coins" becomes the
        // content type, "role-1" the content id, "EUR" the currency and 0.99 the value to sum.
        sdk.facebookAnalyticsSDKLogEvent(1, "coins", "role-1", "EUR", 0.99);
        List<Bundle> events = facebookSince(from);
        assertEquals(5, events.size());
        assertEquals("open", events.get(0).getString("_eventName"));
        assertEquals(2, events.get(1).getInt("n"));
        assertEquals("close", events.get(2).getString("_eventName"));
        assertEquals(3.0, events.get(3).getDouble("_valueToSum"), 0);
        assertEquals("main", events.get(3).getString("shop"));
        assertEquals("fb_mobile_purchase", events.get(4).getString("_eventName"));
        assertEquals("coins", events.get(4).getString("fb_content_type"));
        assertEquals("role-1", events.get(4).getString("fb_content_id"));
        assertEquals("EUR", events.get(4).getString("fb_currency"));
        assertEquals(0.99, events.get(4).getDouble("_valueToSum"), 0);
    }

    @Test
    public void facebookLogsBeforeFacebookInitStartTheLogger() throws Exception {
        init();
        // Reflection reaches the private static facebookLogger field; because it is static, get
        // and set take null as the receiver.
        Field logger = MCAnalyticsManager.class.getDeclaredField("facebookLogger");
        logger.setAccessible(true);
        int from = AppEventsLogger.events.size();
        logger.set(null, null); // as before the game starts Facebook
        analytics.facebookAnalyticsSDKLogEvent("tap", 1.0, "");
        // Cleared again so the purchase call also starts with no logger and must create one
        // itself.
        logger.set(null, null);
        analytics.facebookAnalyticsSDKLogPurchase("gems", "USD", 2, "gem_pack", 4.99);
        // Two new events mean both calls logged even though no logger existed beforehand.
        assertEquals(2, facebookSince(from).size());
    }

    @Test
    public void facebookValuesGoWhereTheirNamesSay() {
        init();
        analytics.facebookAnalyticsSDKInit(activity);
        int from = AppEventsLogger.events.size();
        // The argument order differs between forms: here it is count, content type, currency,
        // content id, value; the purchase call below takes content type, currency, count, content
        // id, value.
        analytics.facebookAnalyticsSDKLogEvent(2, "gems", "USD", "gem_pack", 4.99);
        analytics.facebookAnalyticsSDKLogPurchase("JP", "JPY", 1, "coin_pack", 480);
        analytics.facebookAnalyticsSDKLogEvent("score", "points", 12.5);
        List<Bundle> events = facebookSince(from);
        assertEquals(3, events.size());
        Bundle purchase = events.get(0);
        assertEquals("fb_mobile_purchase", purchase.getString("_eventName"));
        assertEquals(2, purchase.getInt("fb_num_items"));
        assertEquals("gems", purchase.getString("fb_content_type"));
        assertEquals("gem_pack", purchase.getString("fb_content_id"));
        assertEquals("USD", purchase.getString("fb_currency"));
        assertEquals(4.99, purchase.getDouble("_valueToSum"), 0);
        purchase = events.get(1);
        assertEquals(1, purchase.getInt("fb_num_items"));
        assertEquals("JP", purchase.getString("fb_content_type"));
        assertEquals("coin_pack", purchase.getString("fb_content_id"));
        assertEquals("JPY", purchase.getString("fb_currency"));
        assertEquals(480, purchase.getDouble("_valueToSum"), 0);
        Bundle event = events.get(2);
        assertEquals("score", event.getString("_eventName"));
        assertEquals(12.5, event.getDouble("points"), 0);
        // The three-argument form stores 12.5 under the given key "points", not as the value to
        // sum.
        assertFalse(event.containsKey("_valueToSum"));
    }

    @Test
    public void thinkingDataStartsForEachAppIdTheGameGives() {
        init();
        // Four fresh ids, one for each init form, so each serverUrl check sees only its own start.
        String a = newAppId(), b = newAppId(), c = newAppId(), d = newAppId();
        analytics.thinkingSDKInit(activity, a, "https://a.example/", true);
        analytics.thinkingSDKInit((Context) activity.getApplication(), b, "https://b.example/", false);
        analytics.thinkingSDKInit(c, "https://c.example/");
        Object instance = sdk.initThinkingSDK(activity, d, "https://d.example/");
        assertEquals("https://a.example/", ta(a).serverUrl);
        assertEquals("https://b.example/", ta(b).serverUrl);
        assertEquals("https://c.example/", ta(c).serverUrl);
        // The older form returns the very instance that ThinkingData keeps for d.
        assertSame(ta(d), instance);
        assertEquals("https://d.example/", ta(d).serverUrl);
    }

    @Test
    public void thinkingDataIdentityIsTheGamesIds() {
        init();
        ThinkingAnalyticsSDK ta = startThinking();
        analytics.thinkingSDKIdentify("dist-1");
        assertEquals("dist-1", ta.distinctId);
        // The distinct id is visible both on the instance and through the static TDAnalytics
        // accessor.
        assertEquals("dist-1", TDAnalytics.getDistinctId());
        analytics.thinkingSDKSetDistinctId("dist-2");
        assertEquals("dist-2", ta.distinctId);
        analytics.thinkingSDKLogin("acc-1");
        assertEquals("acc-1", ta.accountId);
        analytics.thinkingSDKLogout();
        assertNull(ta.accountId);
    }

    @Test
    public void thinkingDataSuperPropertiesJoinEachEvent() throws Exception {
        init();
        ThinkingAnalyticsSDK ta = startThinking();
        // After this set, the unset and the dynamic supplier, the tracked event should carry
        // server and hour but not vip.
        analytics.thinkingSDKSetSuperProperties("{\"server\":\"s1\",\"vip\":3}");
        analytics.thinkingSDKUnsetSuperProperty("vip");
        analytics.thinkingSDKSetDynamicSuperProperties(() -> "{\"hour\":12}");
        analytics.thinkingSDKTrack("enter", "{}");
        JSONObject properties = lastEvent(ta).getJSONObject("properties");
        assertEquals("s1", properties.getString("server"));
        assertFalse(properties.has("vip"));
        assertEquals(12, properties.getInt("hour"));
        analytics.thinkingSDKClearSuperProperties();
        // Only the static super properties are checked after clearing.
        assertEquals(0, ta.superProperties.length());
    }

    @Test
    public void thinkingDataUserPropertiesAreTheGamesValues() {
        init();
        ThinkingAnalyticsSDK ta = startThinking();
        // Set overwrites and setOnce does not, so name stays "Ann", first keeps "d1" from the
        // first setOnce, region is added, and the two adds sum coins to 10 + 5 = 15.
        analytics.thinkingSDKUser_set("{\"name\":\"Ann\"}");
        analytics.thinkingSDKUserSet("{\"level\":5}");
        analytics.thinkingSDKUser_setOnce("{\"name\":\"Bob\",\"first\":\"d1\"}");
        analytics.thinkingSDKUserSetOnce("{\"first\":\"d2\",\"region\":\"eu\"}");
        analytics.thinkingSDKUser_add("{\"coins\":10}");
        analytics.thinkingSDKUser_add("{\"coins\":5}");
        JSONObject user = ta.userProperties;
        assertEquals("Ann", user.optString("name"));
        assertEquals(5, user.optInt("level"));
        assertEquals("d1", user.optString("first"));
        assertEquals("eu", user.optString("region"));
        assertEquals(15, user.optInt("coins"));
        analytics.thinkingSDKUser_delete();
        assertEquals(0, ta.userProperties.length());
    }

    @Test
    public void thinkingDataEventsAreTimedTrackedAndPaused() throws Exception {
        init();
        ThinkingAnalyticsSDK ta = startThinking();
        // Timing the event before tracking it is what adds #duration to the tracked properties.
        analytics.thinkingSDKTimeEvent("battle");
        analytics.thinkingSDKTrack("battle", "{\"won\":true}");
        JSONObject battle = lastEvent(ta);
        assertEquals("battle", battle.getString("#event_name"));
        assertTrue(battle.getJSONObject("properties").getBoolean("won"));
        assertTrue(battle.getJSONObject("properties").has("#duration"));
        // With status 0 the "paused" track is not recorded, so the last event is still "battle".
        analytics.thinkingSDKSetTrackStatus(0);
        analytics.thinkingSDKTrack("paused", "{}");
        assertEquals("battle", lastEvent(ta).getString("#event_name"));
        analytics.thinkingSDKSetTrackStatus(3);
        analytics.thinkingSDKFlush();
        ThinkingAnalyticsSDK other = startThinking();
        // Rebuilt from appIds, which holds the suffix startThinking just used.
        String otherAppId = "ta-game-" + appIds;
        analytics.thinkingSDKTrack(otherAppId, "shop", "{\"item\":\"sword\"}");
        assertEquals("sword", lastEvent(other).getJSONObject("properties").getString("item"));
        analytics.thinkingSDKSetTrackStatus(otherAppId, 1);
        // Status 1 shows up as TDTrackStatus.STOP on that app id's instance.
        assertEquals(TDAnalytics.TDTrackStatus.STOP, other.trackStatus);
        analytics.thinkingSDKFlush(otherAppId);
    }

    @Test
    public void thinkingDataAppIdFormsActOnThatAppIdOnly() throws Exception {
        init();
        ThinkingAnalyticsSDK main = startThinking();
        String appId = newAppId();
        analytics.thinkingSDKInit(appId, TA_URL);
        ThinkingAnalyticsSDK ta = ta(appId);
        analytics.thinkingSDKIdentify("dist-o", appId);
        analytics.thinkingSDKLogin("acc-o", appId);
        // Every call below names appId, so each should change only the second instance.
        analytics.thinkingSDKSetSuperProperties("{\"s\":1,\"t\":2}", appId);
        analytics.thinkingSDKUnsetSuperProperty("t", appId);
        analytics.thinkingSDKSetDynamicSuperProperties(appId, () -> "{\"h\":7}");
        analytics.thinkingSDKUser_set("{\"a\":1}", appId);
        analytics.thinkingSDKUserSet("{\"b\":2}", appId);
        analytics.thinkingSDKUser_setOnce("{\"a\":9,\"c\":3}", appId);
        analytics.thinkingSDKUserSetOnce("{\"d\":4}", appId);
        analytics.thinkingSDKUser_add("{\"e\":5}", appId);
        analytics.thinkingSDKTimeEvent("fight", appId);
        analytics.thinkingSDKTrack(appId, "fight", "{}");
        assertEquals("dist-o", ta.distinctId);
        assertEquals("acc-o", ta.accountId);
        JSONObject fight = lastEvent(ta);
        assertEquals("acc-o", fight.getString("#account_id"));
        JSONObject properties = fight.getJSONObject("properties");
        assertEquals(1, properties.getInt("s"));
        assertFalse(properties.has("t"));
        assertEquals(7, properties.getInt("h"));
        assertTrue(properties.has("#duration"));
        // a stays 1 because setOnce does not overwrite it; c and d are added by setOnce, b by set
        // and e by add.
        assertEquals("{\"a\":1,\"b\":2,\"c\":3,\"d\":4,\"e\":5}", ta.userProperties.toString());
        analytics.thinkingSDKSetDistinctId("dist-o2", appId);
        assertEquals("dist-o2", ta.distinctId);
        analytics.thinkingSDKLogout(appId);
        assertNull(ta.accountId);
        analytics.thinkingSDKClearSuperProperties(appId);
        assertEquals(0, ta.superProperties.length());
        analytics.thinkingSDKUser_delete(appId);
        assertEquals(0, ta.userProperties.length());
        // the game's default instance saw none of it
        assertNull(main.accountId);
        assertEquals(0, main.superProperties.length());
        assertEquals(0, main.userProperties.length());
        assertTrue(main.events.isEmpty());
    }

    @Test
    public void logEventAndLogRevenueReachAdjustFirebaseAndFacebook() {
        init();
        FirebaseAnalytics firebase = (FirebaseAnalytics) analytics.googleAnalyticsSDKInit(activity);
        analytics.facebookAnalyticsSDKInit(activity);
        int adjustFrom = Adjust.events.size(), firebaseFrom = firebase.events.size();
        int facebookFrom = AppEventsLogger.events.size();
        // One call reaches all three services: the second argument is the Adjust event token, the
        // first the Firebase and Facebook event name, the third the parameters.
        analytics.logEvent("stage_clear", "adj-ev", "{\"stage\":4}");
        analytics.logRevenue("gem_buy", "adj-rev", "USD", 1.99, "gem_pack");
        List<AdjustEvent> adjust = Adjust.events.subList(adjustFrom, Adjust.events.size());
        assertEquals("adj-ev", adjust.get(0).eventToken);
        assertEquals("adj-rev", adjust.get(1).eventToken);
        assertEquals(1.99, adjust.get(1).revenue, 0);
        assertEquals("USD", adjust.get(1).currency);
        List<Pair<String, Bundle>> google = firebase.events.subList(firebaseFrom, firebase.events.size());
        assertEquals("stage_clear", google.get(0).first);
        assertEquals(4, google.get(0).second.getInt("stage"));
        assertEquals("gem_buy", google.get(1).first);
        assertEquals(1.99, google.get(1).second.getDouble("value"), 0);
        assertEquals("USD", google.get(1).second.getString("currency"));
        List<Bundle> facebook = facebookSince(facebookFrom);
        assertEquals(2, facebook.size());
        assertEquals("stage_clear", facebook.get(0).getString("_eventName"));
        assertEquals(4, facebook.get(0).getInt("stage"));
        // On Facebook, logRevenue names the event after its last argument, "gem_pack", and stores
        // the amount under the currency code "USD" as key.
        assertEquals("gem_pack", facebook.get(1).getString("_eventName"));
        assertEquals(1.99, facebook.get(1).getDouble("USD"), 0);
    }

    @Test
    public void tutorialStepsCarryTheGamesParameters() throws Exception {
        init();
        ThinkingAnalyticsSDK ta = startThinking();
        // The five values come back as platformID, deviceID, channelID, roleID and userID, in that
        // order, on each guide-step event.
        analytics.thinkingSDKSetParams("p1", "d1", "c1", "r1", "u1");
        analytics.thinkingSDKLogClientGuideStep("3");
        JSONObject step = lastEvent(ta);
        // The event name is checked exactly as recorded, spelled "ClientGuildStep".
        assertEquals("ClientGuildStep", step.getString("#event_name"));
        JSONObject properties = step.getJSONObject("properties");
        assertEquals("p1", properties.getString("platformID"));
        assertEquals("d1", properties.getString("deviceID"));
        assertEquals("c1", properties.getString("channelID"));
        assertEquals("r1", properties.getString("roleID"));
        assertEquals("u1", properties.getString("userID"));
        assertEquals("3", properties.getString("stepID"));
    }
}
