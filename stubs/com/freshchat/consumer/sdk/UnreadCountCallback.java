/*
 * Stand-in for Freshchat's UnreadCountCallback (the real SDK is not served here): receives the
 * number of chat messages the user has not read.
 */
package com.freshchat.consumer.sdk;

public interface UnreadCountCallback {
    void onResult(int unreadCount);
}
