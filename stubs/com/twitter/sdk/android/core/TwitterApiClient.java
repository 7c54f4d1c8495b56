/*
 * Stand-in for Twitter Kit's TwitterApiClient (the real SDK is not served here): no network; its
 * account service answers from the signed-in session.
 */
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

    private final TwitterSession session;

    TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService(new User(session.profileImageUrl));
    }
}
