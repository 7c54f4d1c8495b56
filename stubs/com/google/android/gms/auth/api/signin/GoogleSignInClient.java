/*
 * Stand-in for Google Sign-In's GoogleSignInClient (the real SDK is not served here): the sign-in
 * screen is StandInSignInActivity, started for a result with getSignInIntent().
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        // The account read back from the result follows these options (an ID token only when
        // one was asked for).
        GoogleSignIn.requested = options;
        Log.i("GoogleSignIn", "sign-in screen, scopes " + options.scopes + ", ID token for " + options.serverClientId);
        return new Intent(activity, StandInSignInActivity.class);
    }

    public Task<Void> signOut() {
        Log.i("GoogleSignIn", "signOut");
        Task<Void> task = new Task<>();
        task.setResult(null);
        return task;
    }
}
