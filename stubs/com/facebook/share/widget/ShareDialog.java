/*
 * Stand-in for Facebook Share's ShareDialog (the real SDK is not served here). The share screen is
 * StandInShareActivity, started for a result with the content's text as extra "content"; the
 * activity hands the result to its CallbackManager, which calls the registered FacebookCallback:
 * RESULT_OK is posted, "error" (a message) in the result is an error, anything else a cancel.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog {

    private static final int REQUEST_CODE = 64207;

    /** Results reach the callback through the CallbackManager, so the activity is not kept. */
    public ShareDialog(Activity activity) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String error = data == null ? null : data.getStringExtra("error");
            if (error != null) {
                callback.onError(new FacebookException(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public static void show(Activity activity, ShareContent content) {
        Log.i("ShareDialog", "share " + content);
        activity.startActivityForResult(new Intent(activity, StandInShareActivity.class)
                .putExtra("content", content.toString()), REQUEST_CODE);
    }
}
