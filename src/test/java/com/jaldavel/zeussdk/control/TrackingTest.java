/*
 * Checks what the SDK records about itself by running init and login through the test base, then
 * reading back what reached the ThinkingData, Crashlytics and log-upload clients. sdkThinking
 * finds the SDK's ThinkingData instance by "ta-" plus the game id, and count tallies its events by
 * name. Most tests take a count before an action and compare it after, so events left by earlier
 * calls in the same process do not skew the result. login waits for one successful result and
 * returns its "result" object, whose account and id later assertions use. The upload test records
 * the send count before login and lets awaitProbe scan only entries sent after it.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.logreport.MCLogReporter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.thinkingdata.analytics.ThinkingAnalyticsSDK;

/**
 * What the SDK records about itself: its events in its own ThinkingData project (sampled by the
 * game info's sampling_rate), the crash context, the network-log listener, and the log upload and
 * dial test started after login.
 */
public class TrackingTest extends ZeusTestBase {

    /** The SDK's own ThinkingData project, started from the game info. */
    private ThinkingAnalyticsSDK sdkThinking() {
        // sharedInstance returns the instance already registered under this app id, so once init
        // has run the test reads the SDK's own instance; the URL given here only matters if
        // nothing registered it yet.
        return ThinkingAnalyticsSDK.sharedInstance(activity, "ta-" + GAME_ID, "(not started)");
    }

    private int count(String eventName) throws Exception {
        int n = 0;
        // Iterates over a copy, so events the SDK appends during the loop cannot break the
        // iteration.
        for (JSONObject event : new ArrayList<>(sdkThinking().events)) {
            if (event.getString("#event_name").equals(eventName)) {
                n++;
            }
        }
        return n;
    }

    private JSONObject login() throws Exception {
        Results results = new Results();
        sdk.login(results);
        await(() -> results.size() > 0);
        assertEquals(1, results.code(0));
        return results.json(0).getJSONObject("result");
    }

    @Test
    public void sdkEventsGoToTheSdksOwnThinkingData() throws Exception {
        init();
        assertEquals("https://analytics.demo-game.example", sdkThinking().serverUrl);
        assertEquals("Demo Game", sdkThinking().superProperties.getString("game_name"));
        int logins = count("login");
        JSONObject user = login();
        assertEquals(logins + 1, count("login"));
        // The loop keeps the last login event, which is the one the login above just added.
        JSONObject event = null;
        for (JSONObject tracked : new ArrayList<>(sdkThinking().events)) {
            event = tracked.getString("#event_name").equals("login") ? tracked : event;
        }
        assertEquals(user.getString("id"), event.getString("#account_id"));
        assertEquals("2", event.getJSONObject("properties").getString("event_code"));
    }

    @Test
    public void samplingRateDecidesWhetherSdkEventsAreTracked() throws Exception {
        // With a rate of 0 the second init must add no init event; after the rate is set to 1 the
        // next init adds exactly one.
        server.setGameInfo("sampling_rate", "0");
        init();
        int inits = count("init");
        init();
        assertEquals(inits, count("init"));
        server.setGameInfo("sampling_rate", "1");
        init();
        assertEquals(inits + 1, count("init"));
    }

    @Test
    public void crashReportsCarryTheAccountAndRecentSdkSteps() throws Exception {
        init();
        JSONObject user = login();
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertEquals(user.getString("account"), crashlytics.userId);
        assertEquals(user.getString("id"), crashlytics.customKeys.get("zeussdk_uid"));
        assertEquals("3.0.18", crashlytics.customKeys.get("zeussdk_version"));
        // the loading overlay cannot go on a closing Activity: that is logged with the context
        int logs = crashlytics.logs.size();
        // Finishing the Activity before loginThird makes the SDK meet the closing-Activity case
        // when it tries to show its loading overlay.
        activity.finish();
        Results results = new Results();
        sdk.loginThird(activity, 99, results);
        await(() -> results.size() > 0);
        assertEquals(logs + 1, crashlytics.logs.size());
        String log = crashlytics.logs.get(logs);
        // The logged context carries the init and login flags, a non-zero startUpTime and the
        // recent trace steps, starting with the init model's doInit.
        assertTrue(log, log.contains("message:Loading's activity is finishing,isInitialized:true,isLogin:true"));
        assertFalse(log, log.contains("startUpTime:0,"));
        assertTrue(log, log.contains("MCTraceEvent:{name:MCInitModel,message:doInit"));
        // The same report also records a non-fatal exception whose message is ZeusException.
        assertEquals("ZeusException", crashlytics.exceptions.get(crashlytics.exceptions.size() - 1).getMessage());
    }

    @Test
    public void theNetworkLogListenerGetsEachHandledReply() throws Exception {
        // A synchronized list, because the log listener may be called from other threads while the
        // test reads it.
        List<String[]> logs = Collections.synchronizedList(new ArrayList<>());
        MCCallbackBean.getInstance().setLogCallback((title, url, data) -> logs.add(new String[]{url, data}));
        try {
            init();
            String[] gameInfo = null;
            // Keeps the last log for the game/info URL; if none arrived, gameInfo stays null and
            // the test fails at the parse below.
            for (String[] log : new ArrayList<>(logs)) {
                if (log[0].equals(server.baseUrl() + "game/info")) {
                    gameInfo = log;
                }
            }
            JSONObject reply = new JSONObject(gameInfo[1]);
            assertEquals(0, reply.getInt("error_no"));
            assertEquals(GAME_ID, reply.getJSONObject("result").getString("id"));
        } finally {
            // MCCallbackBean is a shared instance, so the listener is cleared in finally to keep
            // it from collecting logs in later tests.
            MCCallbackBean.getInstance().setLogCallback(null);
        }
    }

    @Test
    public void afterLoginLogsAreUploadedAndTheServerIsProbed() throws Exception {
        server.setLogEnable(true);
        init();
        // Counting sends before login lets awaitProbe look only at entries the login caused.
        int from = LogProducerClient.sent.size();
        login();
        try {
            awaitProbe(from);
        } finally {
            // upload stays on until a robust config says otherwise: leave it off for later tests
            MCLogReporter.getInstance().setEnable(false);
        }
    }

    private void awaitProbe(int from) throws Exception {
        JSONObject[] probe = new JSONObject[1];
        await(() -> {
            // The list is locked while the sublist view is walked, as a concurrent add would
            // otherwise make the iteration fail.
            synchronized (LogProducerClient.sent) {
                for (Log log : LogProducerClient.sent.subList(from, LogProducerClient.sent.size())) {
                    String text = log.contents.get("single-log");
                    // The probe is the entry whose JSON names the server's base URL; a parse
                    // failure becomes an AssertionError because the lambda cannot throw checked
                    // exceptions.
                    if (text.contains("\"url\":\"" + server.baseUrl() + "\"")) {
                        try {
                            probe[0] = new JSONObject(text);
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                        return true;
                    }
                }
            }
            return false;
        });
        assertEquals("HTTP", probe[0].getString("protocol"));
        assertEquals("GET", probe[0].getString("method"));
        assertEquals(5000, probe[0].getInt("timeout"));
        assertEquals(0, probe[0].getInt("errorCode"));
        // More than one entry after from shows the upload carried other logs besides the probe.
        assertTrue(LogProducerClient.sent.size() > from + 1);
    }
}
