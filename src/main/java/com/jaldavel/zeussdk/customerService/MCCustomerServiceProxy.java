/*
 * Front of the customer-service chat. It hands every call to the implementation of the configured
 * type; FreshDesk (Freshchat) is the only one and the default. With any other type the calls do
 * nothing and no message counts as customer service.
 */
package com.jaldavel.zeussdk.customerService;

import java.util.Map;

public class MCCustomerServiceProxy {

    public static final int MC_CustomerServiceProxyType_FreshDesk = 1;

    public static int MC_CustomerServiceProxyType = MC_CustomerServiceProxyType_FreshDesk;

    private static MCCustomerServiceProxy instance;

    private final MCCustomerServiceFreshDeskImpl impl;

    private MCCustomerServiceProxy() {
        impl = MC_CustomerServiceProxyType == MC_CustomerServiceProxyType_FreshDesk ? new MCCustomerServiceFreshDeskImpl() : null;
    }

    public static synchronized MCCustomerServiceProxy getInstance() {
        if (instance == null) {
            instance = new MCCustomerServiceProxy();
        }
        return instance;
    }

    public void init(String appId, String appKey, String domain) {
        if (impl != null) impl.init(appId, appKey, domain);
    }

    /**
     * name is the name the chat shows for the user; role and server go into the user properties.
     */
    public void setUserInfo(String name, String roleId, String serverId) {
        if (impl != null) impl.setUserInfo(name, roleId, serverId);
    }

    public void setUserInfo(Map<String, String> userInfo) {
        if (impl != null) impl.setUserInfo(userInfo);
    }

    public void onLogin(String userId, String account) {
        if (impl != null) impl.onLogin(userId, account);
    }

    public void setPushToken(String token, int platformTypeCode) {
        if (impl != null) impl.setPushToken(token, platformTypeCode);
    }

    public boolean isFreshchatNotification(Object message) {
        return impl != null && impl.isFreshchatNotification(message);
    }

    public void showChat() {
        if (impl != null) impl.showChat();
    }

    public void showFAQs() {
        if (impl != null) impl.showFAQs();
    }

    public void setUnreadMsgFlag(boolean needPull, Object time) {
        if (impl != null) impl.setUnreadMsgFlag(needPull, time);
    }

    public void getUnreadMsgFlag(String time) {
        if (impl != null) impl.getUnreadMsgFlag(time);
    }

    public void queryUnreadMsgCount() {
        if (impl != null) impl.queryUnreadMsgCount();
    }
}
