/*
 * Stand-in for the LINE SDK's LineLoginApi (the real SDK is not served here). The login screen is
 * StandInLoginActivity, started for a result. The account is read from the result Intent (given by
 * a person or a test), extras: "id", "token", "name", "photo" (a URL); "error" names the
 * LineApiResponseCode of a failed login (e.g. "SERVER_ERROR"). No Intent, or no "id", is a CANCEL.
 */
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public final class LineLoginApi {

    private LineLoginApi() {
    }

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        Log.i("LineLoginApi", "login screen, channel " + channelId + ", scopes " + params.scopes);
        return new Intent(context, StandInLoginActivity.class);
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        String error = data == null ? null : data.getStringExtra("error");
        if (error != null) {
            return new LineLoginResult(LineApiResponseCode.valueOf(error), new LineApiError(error), null, null);
        }
        if (data == null || data.getStringExtra("id") == null) {
            return new LineLoginResult(LineApiResponseCode.CANCEL, new LineApiError("The login was canceled."), null, null);
        }
        return new LineLoginResult(LineApiResponseCode.SUCCESS, new LineApiError(""),
                new LineCredential(new LineAccessToken(data.getStringExtra("token"))),
                new LineProfile(data.getStringExtra("id"), data.getStringExtra("name"), data.getStringExtra("photo")));
    }
}
