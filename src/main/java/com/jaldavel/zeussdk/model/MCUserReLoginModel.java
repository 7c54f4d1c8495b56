/*
 * Restores the session of the account stored on this device when the user centre opens without a
 * user id. It logs that account in without the game's login flow (no login callback, no screens
 * closed) and tells the caller once, on the UI thread, whether a user id is now known.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;

import org.json.JSONObject;

public class MCUserReLoginModel {

    private static final String TAG = "MCUserReLoginModel";

    public interface ReLoginCallback {
        void reLoginResult(boolean success);
    }

    private final Handler handler;
    private ReLoginCallback callback;

    public MCUserReLoginModel(Activity activity) {
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The service posts 1 with the reply on success; any other message is a failure.
                if (msg.what == 1) {
                    JSONObject result = ((JSONObject) msg.obj).optJSONObject("result");
                    if (result != null) {
                        MCPersonalCenterModel.getInstance().channelAndGame.setAccount(result.optString("account"));
                        MCPersonalCenterModel.getInstance().channelAndGame.setUserId(result.optString("id"));
                    }
                }
                report(!TextUtils.isEmpty(MCPersonalCenterModel.getInstance().getUserId()));
            }
        };
    }

    public void userToLogin(ReLoginCallback callback) {
        this.callback = callback;
        String account = MCPreSharedUtil.getString("ykaccount1");
        if (TextUtils.isEmpty(account)) {
            MCLogUtil.w(TAG, "no stored account to log in again");
            report(false);
            return;
        }
        MCZeusService.login(account, handler);
    }

    private void report(boolean success) {
        if (callback != null) {
            ReLoginCallback cb = callback;
            callback = null;
            cb.reLoginResult(success);
        }
    }
}
