/*
 * Stand-in for Twitter Kit's User (the real SDK is not served here): a Twitter user's profile
 * image URL.
 */
package com.twitter.sdk.android.core.models;

public class User {

    public final String profileImageUrl;

    public User(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }
}
