/*
 * Stand-in for Twitter Kit's AccountService (the real SDK is not served here): verifying the
 * credentials gives the signed-in user.
 */
package com.twitter.sdk.android.core.services;

import android.util.Log;

import com.twitter.sdk.android.core.models.User;

public class AccountService {

    private final User user;

    public AccountService(User user) {
        this.user = user;
    }

    public Call<User> verifyCredentials(Boolean includeEntities, Boolean skipStatus, Boolean includeEmail) {
        Log.i("Twitter", "verify credentials, entities " + includeEntities + ", skip status " + skipStatus + ", email " + includeEmail);
        return new Call<>(user);
    }
}
