/*
 * Customer service on Freshchat. The Freshchat account comes from the game-info reply; the user is
 * named after the game or role and identified by the SDK user id. Unread state lives in
 * MCConstant.isUnreadMsgFlag: broadcastReceiver refreshes it whenever Freshchat announces a change
 * in the unread count (MCApiFactoryControl.onDestroy unregisters it), and the user centre's red
 * dot follows it.
 */
package com.jaldavel.zeussdk.customerService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatConfig;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.jaldavel.zeussdk.activity.MCPersonalInfoActivity;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class MCCustomerServiceFreshDeskImpl {

    private static final String TAG = "MCCustomerServiceFreshDesk";

    public static BroadcastReceiver broadcastReceiver;

    private Context context() {
        return MCApiFactoryControl.getInstance().getContext();
    }

    private Freshchat freshchat() {
        return Freshchat.getInstance(context());
    }

    void init(String appId, String appKey, String domain) {
        FreshchatConfig config = new FreshchatConfig(appId, appKey);
        config.setDomain(domain);
        freshchat().init(config);

        // A second init replaces the receiver of the first.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context());
        if (broadcastReceiver != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                queryUnreadMsgCount();
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(Freshchat.FRESHCHAT_UNREAD_MESSAGE_COUNT_CHANGED));
    }

    void setUserInfo(String name, String roleId, String serverId) {
        FreshchatUser user = freshchat().getUser();
        user.setFirstName(name);
        freshchat().setUser(user);
        Map<String, String> properties = new HashMap<>();
        properties.put("role_id", roleId);
        properties.put("server_id", serverId);
        freshchat().setUserProperties(properties);
    }

    void setUserInfo(Map<String, String> userInfo) {
        freshchat().setUserProperties(userInfo);
    }

    void onLogin(String userId, String account) {
        freshchat().identifyUser(userId, null);
        Map<String, String> properties = new HashMap<>();
        properties.put("account", account);
        freshchat().setUserProperties(properties);
    }

    void setPushToken(String token, int platformTypeCode) {
        MCLogUtil.i(TAG, "push token of platform " + platformTypeCode);
        freshchat().setPushRegistrationToken(token);
    }

    /**
     * message is the data of a push message; only the check is made, the message is not handled.
     */
    @SuppressWarnings("unchecked")
    boolean isFreshchatNotification(Object message) {
        return message instanceof Map && Freshchat.isFreshchatNotification((Map<String, String>) message);
    }

    void showChat() {
        Freshchat.showConversations(context());
    }

    void showFAQs() {
        Freshchat.showFAQs(context());
    }

    /**
     * With needPull the unread count is pulled now; time is not used.
     */
    void setUnreadMsgFlag(boolean needPull, Object time) {
        if (needPull) {
            queryUnreadMsgCount();
        }
    }

    /**
     * Answers the unread-message callback with unreadMsgFlag 1 or 0, under 10024.
     */
    void getUnreadMsgFlag(String time) {
        MCLogUtil.i(TAG, "getUnreadMsgFlag " + time);
        freshchat().getUnreadCountAsync(count -> {
            updateUnreadFlag(count);
            try {
                JSONObject json = Common.SUCCESS.jsonWithMsg(null);
                json.put("unreadMsgFlag", count > 0 ? 1 : 0);
                MCCallbackBean.success(MCCallbackBean.getInstance().getUnreadMsgCallback(), 10024, json.toString(), new SDKEvent(EventCode.GET_UNREAD_MSG_FLAG, json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    void queryUnreadMsgCount() {
        freshchat().getUnreadCountAsync(this::updateUnreadFlag);
    }

    private void updateUnreadFlag(int unreadCount) {
        MCConstant.isUnreadMsgFlag = unreadCount > 0;
        // The user centre refreshes its red dot only while it is open.
        if (MCPersonalInfoActivity.instance != null) {
            MCPersonalInfoActivity.instance.startRefreshUnreadMsgFlag();
        }
    }
}
