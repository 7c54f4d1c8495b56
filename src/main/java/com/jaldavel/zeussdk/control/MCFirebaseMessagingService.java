/*
 * The SDK's receiver of FCM messages, declared in the manifest for MESSAGING_EVENT. Each
 * message's data, as JSON, goes to the FCM message callback that the game gave
 * ZeusSDK.setFCMMsgCallback, under 10028.
 */
package com.jaldavel.zeussdk.control;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.jaldavel.zeussdk.bean.MCCallbackBean;

import org.json.JSONObject;

public class MCFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        MCCallbackBean.success(MCCallbackBean.getInstance().getFCMMsgCallback(), 10028,
                new JSONObject(remoteMessage.getData()).toString());
    }
}
