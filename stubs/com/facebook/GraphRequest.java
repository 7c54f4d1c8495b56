/*
 * Stand-in for the Facebook SDK's GraphRequest (the real SDK is not served here). No network: the
 * "me" request answers from the profile the signed-in AccessToken holds (id, name, email, picture,
 * friends as the login result gave them), or with an error (190) when the token has none. The
 * callback is posted on the main Looper after executeAsync returns.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        Log.i("GraphRequest", "me?fields=" + parameters.getString("fields"));
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = null;
            try {
                if (accessToken != null && accessToken.me() != null) {
                    me = new JSONObject(accessToken.me());
                }
            } catch (JSONException e) {
                me = null;
            }
            callback.onCompleted(me, new GraphResponse(
                    me == null ? new FacebookRequestError(190, "Invalid OAuth access token.") : null));
        });
    }
}
