/*
 * Uploads the game's role to the server and reports the reply to the caller's callback: success
 * as 10017, failure as 10018 (the key of uploadRole's own parameter check).
 */
package com.jaldavel.zeussdk.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.Role;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MCUploadRoleModel {

    private static final String TAG = "MCUploadRoleModel";

    private final Role role;
    private final MCCommonCallback callback;

    public MCUploadRoleModel(String serverID, String serverName, String gameRoleID, String gameRoleName,
                             String gameRoleLevel, String vipLevel, MCCommonCallback callback) {
        // Role takes vipLevel before gameRoleLevel, the reverse of this constructor's parameter
        // order, so keep both orders in step when either signature changes.
        this.role = new Role(serverID, serverName, gameRoleID, gameRoleName, vipLevel, gameRoleLevel);
        this.callback = callback;
    }

    public void upload() {
        // Returns at once. The service later posts the reply to handler, which runs on the main
        // looper, so the game's callback is always called on the UI thread.
        MCZeusService.uploadRole(role, handler);
    }

    /**
     * The service posts 102 with the reply on success and 103 with the failure JSON.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only 102 and 103 are handled; any other message code reaches no callback.
            switch (msg.what) {
                case 102:
                    try {
                        // The reply object is changed in place, so the "code" added below is also
                        // in the JSON attached to the event.
                        JSONObject json = (JSONObject) msg.obj;
                        // Overwrites any "code" the server sent, so the game always sees
                        // Common.SUCCESS's code in a success payload.
                        json.put("code", Common.SUCCESS.code);
                        MCLogUtil.i(TAG, "upload role success");
                        MCCallbackBean.success(callback, 10017, MCStringUtil.convertToJsonData(json), new SDKEvent(EventCode.UPLOAD_ROLE, json));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 103:
                    // Unlike success, the failure JSON is passed on unchanged, with no code added.
                    JSONObject json = (JSONObject) msg.obj;
                    MCLogUtil.w(TAG, "upload role fail: " + json);
                    MCCallbackBean.fail(callback, 10018, MCStringUtil.convertToJsonData(json), new SDKEvent(EventCode.UPLOAD_ROLE, json));
                    break;
            }
        }
    };
}
