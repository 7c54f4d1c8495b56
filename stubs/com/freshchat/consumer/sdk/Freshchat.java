/*
 * Stand-in for Freshchat's Freshchat (the real SDK, which talks to the Freshchat servers, is not
 * served here). It keeps the config, user, user properties, identity, push token and received
 * messages in memory and logs each of them. A push message is Freshchat's when its data holds
 * source=freshchat; a handled one is kept as unread (its "body") and announced with the
 * FRESHCHAT_UNREAD_MESSAGE_COUNT_CHANGED local broadcast. The unread count is the number of
 * messages not yet shown; showConversations shows them and marks them read, showFAQs shows the
 * FAQ screen, both in FreshchatActivity.
 */
package com.freshchat.consumer.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Freshchat {

    public static final String FRESHCHAT_UNREAD_MESSAGE_COUNT_CHANGED = "com.freshchat.consumer.sdk.UNREAD_MESSAGE_COUNT_CHANGED";

    private static final String TAG = "Freshchat";
    private static Freshchat instance;

    private final Context appContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> userProperties = new LinkedHashMap<>();
    private final List<String> messages = new ArrayList<>();
    private FreshchatUser user = new FreshchatUser();
    private int unreadCount = 0;

    private Freshchat(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat(context.getApplicationContext());
        }
        return instance;
    }

    public void init(FreshchatConfig config) {
        Log.i(TAG, "init " + config);
    }

    public synchronized FreshchatUser getUser() {
        return user;
    }

    public synchronized void setUser(FreshchatUser user) {
        this.user = user;
        Log.i(TAG, "setUser " + user);
    }

    public synchronized void setUserProperties(Map<String, String> properties) {
        if (properties != null) {
            userProperties.putAll(properties);
        }
        Log.i(TAG, "setUserProperties " + userProperties);
    }

    public void identifyUser(String externalId, String restoreId) {
        Log.i(TAG, "identifyUser externalId=" + externalId + " restoreId=" + restoreId);
    }

    public void setPushRegistrationToken(String token) {
        Log.i(TAG, "setPushRegistrationToken " + token);
    }

    public static boolean isFreshchatNotification(Map<String, String> data) {
        return data != null && "freshchat".equals(data.get("source"));
    }

    public static void handleFcmMessage(Context context, Map<String, String> data) {
        Freshchat freshchat = getInstance(context);
        synchronized (freshchat) {
            freshchat.messages.add(data.get("body"));
            freshchat.unreadCount++;
            Log.i(TAG, "message received, unread " + freshchat.unreadCount);
        }
        freshchat.notifyUnreadCountChanged();
    }

    /**
     * Answers on the main thread.
     */
    public void getUnreadCountAsync(final UnreadCountCallback callback) {
        final int count;
        synchronized (this) {
            count = unreadCount;
        }
        mainHandler.post(() -> callback.onResult(count));
    }

    public static void showConversations(Context context) {
        FreshchatActivity.start(context, FreshchatActivity.CONVERSATIONS);
    }

    public static void showFAQs(Context context) {
        FreshchatActivity.start(context, FreshchatActivity.FAQS);
    }

    /**
     * The conversation screen has shown every message, so none is unread any more.
     */
    synchronized List<String> readMessages() {
        if (unreadCount > 0) {
            unreadCount = 0;
            mainHandler.post(this::notifyUnreadCountChanged);
        }
        return new ArrayList<>(messages);
    }

    private void notifyUnreadCountChanged() {
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(new Intent(FRESHCHAT_UNREAD_MESSAGE_COUNT_CHANGED));
    }
}
