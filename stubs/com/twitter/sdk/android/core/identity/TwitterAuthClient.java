/*
 * Stand-in for Twitter Kit's TwitterAuthClient (the real SDK is not served here). The sign-in
 * screen is StandInAuthActivity, started for a result; the activity hands the result to
 * onActivityResult, which calls the callback. The account is read from the result Intent (given by
 * a person or a test), extras: "id" (long), "token", "secret", "name", "photo" (a URL). As with the
 * real kit, a cancel (not RESULT_OK, or no "id") and an "error" (a message) both reach failure().
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    private static final int REQUEST_CODE = 140;

    private Callback<TwitterSession> pending;

    public void cancelAuthorize() {
        pending = null;
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        pending = callback;
        activity.startActivityForResult(new Intent(activity, StandInAuthActivity.class), REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        Callback<TwitterSession> callback = pending;
        pending = null;
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            callback.failure(new TwitterException(error));
        } else if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra("id")) {
            callback.failure(new TwitterException("Authorization failed, request was canceled."));
        } else {
            TwitterAuthToken token = new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret"));
            callback.success(new Result<>(new TwitterSession(token, data.getLongExtra("id", 0),
                    data.getStringExtra("name"), data.getStringExtra("photo"))));
        }
    }
}
