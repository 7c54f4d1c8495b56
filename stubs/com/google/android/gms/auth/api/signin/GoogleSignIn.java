/*
 * Stand-in for Google Sign-In's GoogleSignIn (the real SDK is not served here). The account is
 * read from the result Intent of StandInSignInActivity (given by a person or a test), extras:
 * "id", "token" (the ID token, kept only when the options asked for one), "name", "photo" (a URL);
 * "error" (int status code) makes the sign-in fail with that code. No "id" is a cancel (12501).
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;

    /** The options of the last sign-in screen started. */
    static GoogleSignInOptions requested = GoogleSignInOptions.DEFAULT_SIGN_IN;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Task<GoogleSignInAccount> task = new Task<>();
        int error = data == null ? 0 : data.getIntExtra("error", 0);
        String id = data == null ? null : data.getStringExtra("id");
        if (error != 0) {
            task.setException(new ApiException(error, "sign-in failed"));
        } else if (id == null) {
            task.setException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        } else {
            String idToken = requested.serverClientId != null ? data.getStringExtra("token") : null;
            task.setResult(new GoogleSignInAccount(id, idToken, data.getStringExtra("name"), data.getStringExtra("photo")));
        }
        Log.i("GoogleSignIn", "sign-in result: " + (task.isSuccessful() ? "account " + id : task.getException()));
        return task;
    }
}
