/*
 * Stand-in for Facebook Login's LoginManager (the real SDK is not served here). The login screen
 * is StandInLoginActivity, started for a result; the activity hands the result to its
 * CallbackManager, which calls the registered FacebookCallback. The account is read from the
 * result Intent (given by a person or a test), extras: "id", "token", "name", "email", "photo"
 * (a URL) and "friends" (a JSON array of {id, name, ...}); "error" (a message) makes it an error.
 * A result that is not RESULT_OK or has no "id" is a cancel.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    private static final String TAG = "LoginManager";
    private static final int REQUEST_CODE = 64206;
    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        Log.i(TAG, "logOut");
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("id") == null) {
                callback.onCancel();
            } else {
                try {
                    String id = data.getStringExtra("id");
                    callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra("token"), id, me(id, data).toString())));
                } catch (JSONException e) {
                    callback.onError(new FacebookException("Bad login result: " + e.getMessage()));
                }
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "login screen, permissions " + permissions);
        activity.startActivityForResult(new Intent(activity, StandInLoginActivity.class), REQUEST_CODE);
    }

    /** The signed-in profile in Graph "me" form. */
    private static JSONObject me(String id, Intent data) throws JSONException {
        String friends = data.getStringExtra("friends");
        JSONObject me = new JSONObject()
                .put("id", id)
                .put("name", data.getStringExtra("name"))
                .put("email", data.getStringExtra("email"))
                .put("friends", new JSONObject().put("data", friends == null ? new JSONArray() : new JSONArray(friends)));
        if (data.getStringExtra("photo") != null) {
            me.put("picture", new JSONObject().put("data", new JSONObject().put("url", data.getStringExtra("photo"))));
        }
        return me;
    }
}
