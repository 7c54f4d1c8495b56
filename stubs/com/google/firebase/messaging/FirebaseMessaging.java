/*
 * Stand-in for Firebase Cloud Messaging (the real SDK is not served here): one instance per
 * process. The registration token is a random UUID made once per install and kept in the app's
 * SharedPreferences; it reaches the caller through a completed Task. Subscribed topics are kept
 * in memory; they and the auto-init flag are written to the log. Like the real SDK, it finds the
 * app by itself (here through ActivityThread.currentApplication).
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public final class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;

    public final Set<String> topics = new LinkedHashSet<>();

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE);
            String token;
            synchronized (this) {
                token = prefs.getString("token", null);
                if (token == null) {
                    token = UUID.randomUUID().toString();
                    prefs.edit().putString("token", token).apply();
                }
            }
            Log.i(TAG, "token " + token);
            task.setResult(token);
        } catch (Exception e) {
            Log.w(TAG, "no token", e);
            task.setException(e);
        }
        return task;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (this) {
            topics.add(topic);
        }
        Log.i(TAG, "subscribed to " + topic);
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }

    public void setAutoInitEnabled(boolean enabled) {
        Log.i(TAG, "autoInitEnabled " + enabled);
    }
}
