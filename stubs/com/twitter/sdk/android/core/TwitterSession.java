/*
 * Stand-in for Twitter Kit's TwitterSession (the real SDK is not served here): the signed-in
 * account as the sign-in result gave it; the API client answers from its profile image URL.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final TwitterAuthToken authToken;
    private final long userId;
    private final String userName;
    final String profileImageUrl;

    public TwitterSession(TwitterAuthToken authToken, long userId, String userName, String profileImageUrl) {
        this.authToken = authToken;
        this.userId = userId;
        this.userName = userName;
        this.profileImageUrl = profileImageUrl;
    }

    public TwitterAuthToken getAuthToken() {
        return authToken;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
