/*
 * Exercises the SDK's utility calls: translation, store and in-app review, the device queries, and
 * how a result reaches Unity when no callback is given. Asynchronous calls are checked by awaiting
 * a Results collector from the test base. Device queries return directly and are checked right
 * after Robolectric shadows set the package version, build fields, SIM operator, active network
 * and Android ID. startedIntent drains the Activity's started intents until it reaches one for a
 * given screen.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.common.StatusCode.Common;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Translation (TR-1), store and in-app review, device information and the Unity bridge (UT-1 to UT-4). */
public class UtilityJobsTest extends ZeusTestBase {

    @Test
    public void translationReturnsTheServiceReply() throws Exception {
        init();
        Results translated = new Results();
        sdk.translation("Good game", "ja", translated);
        await(() -> translated.size() > 0);
        assertEquals(1, translated.code(0));
        JSONObject result = translated.json(0).getJSONObject("result");
        assertEquals("[ja] Good game", result.getString("translation"));

        // A null text is refused at once: the result is already there without waiting, with result
        // code 0 and the PARAM_ERROR code.
        Results missing = new Results();
        sdk.translation(null, "ja", missing);
        assertEquals(0, missing.code(0));
        assertEquals(Common.PARAM_ERROR.code, missing.json(0).getInt("code"));
    }

    @Test
    public void reviewOpensTheStorePage() throws Exception {
        init();
        Results review = new Results();
        sdk.review(review);
        // The store intent is already recorded when review returns, so it is read before waiting
        // for the result, which arrives later.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        await(() -> review.size() > 0);
        assertEquals(1, review.code(0));
    }

    @Test
    public void reviewInAppAnswersWhenTheFlowEnds() {
        init();
        Results review = new Results();
        sdk.reviewInApp(review);
        await(() -> review.size() > 0);
        assertEquals(1, review.code(0));
    }

    @Test
    public void deviceInformationComesFromTheDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the version name on the package manager's own record for this app, which is where
        // getVersionName can read it.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "2.4.1";
        ShadowBuild.setBrand("Demo");
        ShadowBuild.setModel("Phone 7");
        ShadowBuild.setVersionRelease("14");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active mobile connection of type LTE is what getNetMode must report as 4G.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        assertEquals("2.4.1", sdk.getVersionName(activity));
        assertEquals("China Unicom", sdk.getNetOperator(activity));
        assertEquals("4G", sdk.getNetMode(activity));
        assertEquals("Demo Phone 7", sdk.getPhoneModel());
        assertEquals("Android14", sdk.getOS());
        // The resolution is width*height of the default display, so the expected text is built
        // from that same display rather than from fixed numbers.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() + "*"
                + activity.getWindowManager().getDefaultDisplay().getHeight(), sdk.getResolution(activity));
        assertEquals("a1b2c3d4", sdk.getDeviceID(activity));
        JSONObject device = new JSONObject(sdk.getDeviceInfo(activity));
        assertEquals("Phone 7", device.getString("model"));
        assertEquals("a1b2c3d4", device.getString("device_id"));
        assertEquals("GPRS", device.getString("network"));
        assertEquals("14", device.getString("os_version"));
    }

    @Test
    public void resultsReachUnityWithoutACallback() throws Exception {
        init();
        // With a null callback, the result has to reach the game as a Unity message, read back
        // through ShareJobsTest.lastUnity.
        sdk.review(null);
        JSONObject message = ShareJobsTest.lastUnity();
        assertEquals(10030, message.getInt("code"));
        assertEquals(1, message.getInt("resultCode"));
        assertEquals("Success", message.getString("msg"));
    }

    /** Takes the intents the game's Activity started, newest first, up to the last one for this screen. */
    static Intent startedIntent(Activity game, Class<? extends Activity> screen) {
        // getNextStartedActivity removes each intent it returns, so intents for other screens are
        // consumed and dropped; reaching null ends the loop and fails the assertion below.
        Intent intent;
        do {
            intent = shadowOf(game).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !screen.getName().equals(intent.getComponent().getClassName())));
        assertNotNull(screen.getSimpleName() + " was not started", intent);
        return intent;
    }
}
