/*
 * Exercises sharing under Robolectric in two ways: sdk.share opens MCShareActivity as a platform
 * picker, and sdk.shareWithPlatform opens it for one named platform, which then starts that
 * platform's screen for a result. Each test first calls ready (init, login and the platform list),
 * then builds the share screen the game's activity started. It inspects the outgoing intent and
 * feeds a result back with receiveResult. The outcome is read from the Results callback and from
 * lastUnity, which parses the latest UnityPlayer log line as the JSON sent to Unity.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.activity.MCShareActivity;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.sharing.AbstractSharingContent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Share through the platform picker and to a named platform (SH-1, SH-2, SH-3). */
public class ShareJobsTest extends ZeusTestBase {

    /**
     * A fixed link and image URI let the assertions compare outgoing intents with exact strings.
     */
    private static final String LINK = "https://demo-game.example/invite";
    private static final String IMAGE = "content://demo-game/shot.jpg";

    @Test
    public void pickerSharesALinkOnFacebook() throws Exception {
        ready();
        Results share = new Results();
        sdk.share(activity, info("Come play", null), share);
        MCShareActivity picker = shareScreen();
        // id looks the view up by resource name at run time; an unknown name gives 0, and
        // findViewById then returns null.
        View facebook = picker.findViewById(id(picker, "mch_share_btn_facebook"));
        assertEquals(View.VISIBLE, facebook.getVisibility());
        facebook.performClick();
        Intent post = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Without an image, the Facebook screen's content extra holds the link with the share text
        // as its quote.
        assertEquals("link " + LINK + ", quote Come play", post.getStringExtra("content"));
        // RESULT_OK comes with a data intent here; the Facebook error case below instead sends
        // RESULT_CANCELED with an error extra.
        shadowOf(picker).receiveResult(post, Activity.RESULT_OK, new Intent());
        await(() -> share.size() > 0);
        assertEquals(1, share.code(0));
        assertEquals("facebook", share.json(0).getString("type"));
        assertEquals(10008, lastUnity().getInt("code"));
    }

    @Test
    public void namedPlatformsGetTheContent() throws Exception {
        ready();
        Results twitter = new Results();
        sdk.shareWithPlatform(activity, "twitter", info("Come play", null), twitter);
        MCShareActivity screen = shareScreen();
        Intent tweet = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Twitter gets an intent whose data URI carries the text and the link as the text and url
        // query parameters.
        assertEquals("Come play", tweet.getData().getQueryParameter("text"));
        assertEquals(LINK, tweet.getData().getQueryParameter("url"));
        shadowOf(screen).receiveResult(tweet, Activity.RESULT_OK, null);
        await(() -> twitter.size() > 0);
        assertEquals(1, twitter.code(0));
        assertEquals("twitter", twitter.json(0).getString("type"));

        Results line = new Results();
        sdk.shareWithPlatform(activity, "line", info("Come play", IMAGE), line);
        screen = shareScreen();
        Intent send = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("jp.naver.line.android", send.getComponent().getPackageName());
        assertEquals(Uri.parse(IMAGE), send.getParcelableExtra(Intent.EXTRA_STREAM));
        shadowOf(screen).receiveResult(send, Activity.RESULT_OK, null);
        await(() -> line.size() > 0);
        assertEquals(1, line.code(0));
        assertEquals("line", line.json(0).getString("type"));

        Results photo = new Results();
        sdk.shareWithPlatform(activity, "facebook", info("Come play", IMAGE), photo);
        screen = shareScreen();
        Intent post = shadowOf(screen).getNextStartedActivityForResult().intent;
        // With an image, Facebook's content lists the photos and the link and drops the quote,
        // unlike the text-only post.
        assertEquals("photos [" + IMAGE + "], link " + LINK, post.getStringExtra("content"));
        shadowOf(screen).receiveResult(post, Activity.RESULT_OK, new Intent());
        await(() -> photo.size() > 0);
        assertEquals(1, photo.code(0));
    }

    @Test
    public void cancelsFailuresAndRefusals() throws Exception {
        ready();
        // a tap beside the picker's buttons cancels
        Results picker = new Results();
        sdk.share(activity, info("Come play", null), picker);
        MCShareActivity screen = shareScreen();
        // Tapping mch_share_rl_group, the area around the buttons, cancels the share, and the
        // callback gets code 2.
        screen.findViewById(id(screen, "mch_share_rl_group")).performClick();
        await(() -> picker.size() > 0);
        assertEquals(2, picker.code(0));
        assertEquals(10010, lastUnity().getInt("code"));

        // Facebook reports an error
        Results failed = new Results();
        sdk.shareWithPlatform(activity, "facebook", info("Come play", null), failed);
        screen = shareScreen();
        Intent post = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The text of the error extra becomes the result's msg.
        shadowOf(screen).receiveResult(post, Activity.RESULT_CANCELED, new Intent().putExtra("error", "no network"));
        await(() -> failed.size() > 0);
        assertEquals(0, failed.code(0));
        assertEquals("no network", failed.json(0).getString("msg"));
        assertEquals(10009, lastUnity().getInt("code"));

        // LINE text goes into a line:// link; coming back without OK is a cancel
        Results line = new Results();
        sdk.shareWithPlatform(activity, "line", info("Come play", null), line);
        screen = shareScreen();
        Intent view = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Title, text and link are joined by newlines and URL-encoded into the path. Invite, Come
        // play and the link give Invite%0ACome+play%0A followed by the encoded link.
        assertEquals("line://msg/text/Invite%0ACome+play%0Ahttps%3A%2F%2Fdemo-game.example%2Finvite", view.getDataString());
        shadowOf(screen).receiveResult(view, Activity.RESULT_CANCELED, null);
        await(() -> line.size() > 0);
        assertEquals(2, line.code(0));

        // an unknown platform fails before any screen opens
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        Results weibo = new Results();
        sdk.shareWithPlatform(activity, "weibo", info("Come play", null), weibo);
        await(() -> weibo.size() > 0);
        assertEquals(0, weibo.code(0));
        // line still holds one result, which shows the invalid platform did not deliver to the
        // earlier callback.
        assertEquals(1, line.size());
        assertEquals(10009, lastUnity().getInt("code"));
        assertTrue(lastUnity().getString("result").contains("share platform weibo is invalid"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // WeChat share is refused like WeChat login and pay
        assertThrows(IllegalArgumentException.class, () -> sdk.shareWithWeChat(new AbstractSharingContent() {
        }));
    }

    /**
     * Sharing needs init, a login and the server's platform list. The list sets haveEmail after
     * the platforms the picker shows, so this run's list is in once haveEmail is (an earlier
     * test's list set it too).
     */
    private void ready() throws Exception {
        MCConstant.haveEmail = false;
        init();
        Results login = new Results();
        sdk.login(login);
        // The login result can arrive before the platform list, so the await waits for both.
        await(() -> login.size() > 0 && MCConstant.haveEmail);
        assertEquals(1, login.code(0));
    }

    private static MCShareInfoBean info(String text, String image) {
        // The title is always Invite and the url always LINK; only text and image vary, and a null
        // image selects the text-only share paths.
        MCShareInfoBean info = new MCShareInfoBean();
        info.setTitle("Invite");
        info.setText(text);
        info.setUrl(LINK);
        info.setImageUrl(image);
        return info;
    }

    private MCShareActivity shareScreen() {
        return Robolectric.buildActivity(MCShareActivity.class, UtilityJobsTest.startedIntent(activity, MCShareActivity.class))
                .setup().get();
    }

    private static int id(Activity screen, String name) {
        // getIdentifier returns 0 when the package has no id of that name.
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    /** The last message the SDK sent to Unity's ZeusSDKCanvas.Callback. */
    static JSONObject lastUnity() throws Exception {
        // With no UnityPlayer log entries, logs.size() - 1 is -1 and get throws, failing the test.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UnityPlayer");
        String line = logs.get(logs.size() - 1).msg;
        String prefix = "UnitySendMessage ZeusSDKCanvas.Callback: ";
        // The prefix check fails the test when the last UnityPlayer line is some other message,
        // before any JSON parsing is tried.
        assertEquals(prefix, line.substring(0, prefix.length()));
        return new JSONObject(line.substring(prefix.length()));
    }
}
