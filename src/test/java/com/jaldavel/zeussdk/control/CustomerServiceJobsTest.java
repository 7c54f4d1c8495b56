/*
 * Drives customer service, push and FCM messaging through sdk after init, and reads the results
 * back from the Freshchat screens, the Freshchat log tag, Results callbacks and
 * MCConstant.isUnreadMsgFlag. The unread flag is expected to follow the chat: 0 after the player
 * reads it, 1 after a Freshchat push, and 0 again after reading. Asynchronous results are waited
 * for with await, and posted work is run by idling the main looper.
 */
package com.jaldavel.zeussdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaldavel.zeussdk.ZeusTestBase;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.common.MCConstant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Customer service on Freshchat (CS-1 to CS-6), push (CS-7 to CS-9) and FCM messages. */
public class CustomerServiceJobsTest extends ZeusTestBase {

    @Test
    public void chatShowsAnsweredMessagesAndClearsTheUnreadFlag() throws Exception {
        init();
        // Reading the chat first makes the starting unread flag 0.
        readChat();
        Results unread = new Results();
        sdk.getUnreadMsgFlag("", unread);
        await(() -> unread.size() == 1);
        assertEquals(0, unread.json(0).getInt("unreadMsgFlag"));

        Map<String, String> push = push("Your refund is on its way");
        assertTrue(sdk.isCustomerServiceNotification(push));
        // the game's messaging service hands the chat's push to Freshchat
        Freshchat.handleFcmMessage(activity, push);
        sdk.getUnreadMsgFlag("", unread);
        await(() -> unread.size() == 2);
        assertEquals(1, unread.code(1));
        assertEquals(1, unread.json(1).getInt("unreadMsgFlag"));

        assertTrue(readChat().contains("Your refund is on its way"));
        sdk.getUnreadMsgFlag("", unread);
        await(() -> unread.size() == 3);
        assertEquals(0, unread.json(2).getInt("unreadMsgFlag"));
    }

    @Test
    public void faqsAndTheUserCentreRowsOpenFreshchat() throws Exception {
        init();
        sdk.showCustomerServiceFAQs();
        assertEquals("faqs", screen().getStringExtra("screen"));

        Results login = new Results();
        sdk.login(login);
        await(() -> login.size() > 0);
        sdk.showUserInfo(new Results());
        // The user centre is rebuilt from the intent that showUserInfo started, so its rows can be
        // clicked.
        MCPersonalInfoActivity centre = Robolectric.buildActivity(MCPersonalInfoActivity.class,
                UtilityJobsTest.startedIntent(activity, MCPersonalInfoActivity.class)).setup().get();
        centre.findViewById(id(centre, "rl_mch_feedback")).performClick();
        assertEquals("conversations", screen().getStringExtra("screen"));
        centre.findViewById(id(centre, "rl_mch_helper")).performClick();
        assertEquals("faqs", screen().getStringExtra("screen"));
    }

    @Test
    public void userInfoAndPushTokenReachFreshchat() {
        init();
        Map<String, String> info = new HashMap<>();
        info.put("vip", "3");
        sdk.setCustomerServiceUserInfo(info);
        // The array is read as key/value pairs; the odd trailing "dangling" has no value and is
        // dropped.
        sdk.setCustomerServiceUserInfo(new String[]{"uid", "42", "guild", "Owls", "dangling"});
        String properties = lastFreshchatLog("setUserProperties");
        assertTrue(properties.contains("vip=3"));
        assertTrue(properties.contains("uid=42"));
        assertTrue(properties.contains("guild=Owls"));
        assertFalse(properties.contains("dangling"));

        sdk.setCustomerServicePushToken("fcm-token-1", 1);
        assertEquals("setPushRegistrationToken fcm-token-1", lastFreshchatLog("setPushRegistrationToken"));
        sdk.setCustomerServicePushToken(activity, "fcm-token-2", 1);
        assertEquals("setPushRegistrationToken fcm-token-2", lastFreshchatLog("setPushRegistrationToken"));
    }

    @Test
    public void unreadFlagPullAndTheReceiverOnDestroy() {
        init();
        readChat();
        // Runs the work posted to the main looper so the flag has settled before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MCConstant.isUnreadMsgFlag);
        // After onDestroy, a chat push no longer raises the flag, so the receiver is gone.
        sdk.onDestroy();
        Freshchat.handleFcmMessage(activity, push("Anything else?"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MCConstant.isUnreadMsgFlag);
        sdk.setUnreadMsgFlag(false, 30);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MCConstant.isUnreadMsgFlag);
        sdk.setUnreadMsgFlag(true, 30);
        await(() -> MCConstant.isUnreadMsgFlag);

        // Both an empty map and a value that is not a map are rejected.
        assertFalse(sdk.isCustomerServiceNotification(new HashMap<String, String>()));
        assertFalse(sdk.isCustomerServiceNotification("not a push"));
    }

    @Test
    public void pushTokenComesWithTheUserId() throws Exception {
        init();
        Results login = new Results();
        sdk.login(login);
        await(() -> login.size() > 0);
        String userId = login.json(0).getJSONObject("result").getString("id");
        Results token = new Results();
        sdk.getPushToken(token);
        await(() -> token.size() == 1);
        assertEquals(1, token.code(0));
        assertEquals(FirebaseMessaging.getInstance().getToken().getResult(), token.json(0).getString("token"));
        assertEquals(userId, token.json(0).getString("user_id"));

        // each login hands the token to the game again
        Results again = new Results();
        sdk.login(again);
        // Waits for both the second login and the second token callback that it brings.
        await(() -> again.size() > 0 && token.size() == 2);
        assertEquals(userId, token.json(1).getString("user_id"));

        sdk.subscribeFCMTopic("guild-42");
        assertTrue(FirebaseMessaging.getInstance().topics.contains("guild-42"));
    }

    @Test
    public void fcmMessagesReachTheGamesCallback() throws Exception {
        init();
        Results messages = new Results();
        sdk.setFCMMsgCallback(messages);
        // FCM finds the app's receiver by its action and starts it with each message's data
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(activity.getPackageName());
        ResolveInfo receiver = activity.getPackageManager().resolveService(event, 0);
        Class<? extends Service> service = Class.forName(receiver.serviceInfo.name).asSubclass(Service.class);
        // Each service is created and started with a different startId, with one data extra each.
        Robolectric.buildService(service, new Intent(event).putExtra("gift", "gems-50")).create().startCommand(0, 1);
        Robolectric.buildService(service, new Intent(event).putExtra("raid", "dragon")).create().startCommand(0, 2);
        await(() -> messages.size() == 2);
        assertEquals(1, messages.code(0));
        // Each message's data reaches the callback as a JSON object built from the intent's
        // extras.
        assertEquals("{\"gift\":\"gems-50\"}", messages.json(0).toString());
        assertEquals("{\"raid\":\"dragon\"}", messages.json(1).toString());
    }

    private static Map<String, String> push(String body) {
        Map<String, String> push = new HashMap<>();
        push.put("source", "freshchat");
        push.put("body", body);
        return push;
    }

    /** Opens the chat as the player does and returns what it shows. */
    private String readChat() {
        sdk.showCustomerServiceChat();
        FreshchatActivity chat = Robolectric.buildActivity(FreshchatActivity.class, screen()).setup().get();
        // The chat's content root holds a ScrollView whose first child is the TextView with the
        // messages.
        ScrollView scroll = (ScrollView) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) scroll.getChildAt(0)).getText().toString();
    }

    private Intent screen() {
        // The intent of the most recent start of FreshchatActivity.
        return UtilityJobsTest.startedIntent(activity, FreshchatActivity.class);
    }

    private static int id(Activity screen, String name) {
        // Looks up a view id by its resource name; getIdentifier returns 0 when there is none.
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    private static String lastFreshchatLog(String prefix) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Freshchat");
        // Scans newest first, so the latest matching message wins.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith(prefix)) {
                return logs.get(i).msg;
            }
        }
        throw new AssertionError("Freshchat never logged " + prefix);
    }
}
