package com.jaldavel.zeussdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.Looper;

import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.view.dialog.MCBaseDialogView;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the game's part: a stand-in game server on loopback, its address in the app's manifest
 * meta-data, a game Activity, and callbacks that record what reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ZeusTestBase {
    protected static final String GAME_ID = "1001";
    protected static final String APP_KEY = "app-key-1001";

    protected GameServer server;
    protected Activity activity;
    protected final ZeusSDK sdk = ZeusSDK.getInstance();

    /** What one callback received, in order. */
    public static class Results implements MCCommonCallback {
        public final List<Object[]> calls = new ArrayList<>();

        @Override
        public synchronized void onResult(int code, String status, String data) {
            calls.add(new Object[]{code, status, data});
        }

        public synchronized int size() {
            return calls.size();
        }

        public synchronized int code(int i) {
            return (Integer) calls.get(i)[0];
        }

        public synchronized JSONObject json(int i) throws Exception {
            return new JSONObject((String) calls.get(i)[2]);
        }
    }

    @Before
    public void startGame() throws Exception {
        server = new GameServer(GAME_ID, APP_KEY);
        server.start();
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        Bundle meta = new Bundle();
        meta.putString("ZEUS_SERVER_URL", server.baseUrl());
        meta.putString("ZEUS_TRANSLATION_URL", server.baseUrl() + "rpc/translate");
        info.applicationInfo.metaData = meta;
        // an installed app is signed: the game-info request sends the signature's fingerprint
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("0123456789abcdef")});
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.onApplicationInit(activity.getApplication());
        forgetTaps();
    }

    @After
    public void stopGame() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (results come back from OkHttp threads). */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK's double-tap guards are static, so taps of earlier tests and steps count in their
     * windows (500 ms to 2 s): this forgets them, as a player's pause would.
     */
    protected static void forgetTaps() {
        lastTapAt(0);
        try {
            Field clickTimes = MCBaseDialogView.class.getDeclaredField("clickTimes");
            clickTimes.setAccessible(true);
            ((Map<?, ?>) clickTimes.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Sets when MCNetUtil's double-tap guard last let a tap through (System.currentTimeMillis). */
    protected static void lastTapAt(long millis) {
        try {
            Field lastClick = MCNetUtil.class.getDeclaredField("mLastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, millis);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected Results init() {
        Results results = new Results();
        sdk.init(activity, GAME_ID, APP_KEY, "1.0", true, results);
        await(() -> results.size() > 0);
        return results;
    }
}
