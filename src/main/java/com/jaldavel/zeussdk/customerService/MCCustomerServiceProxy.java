/*
 * Front of the customer-service chat. It hands every call to the FreshDesk (Freshchat)
 * implementation, the only type there is; the callers check MC_CustomerServiceProxyType for it.
 */
package com.jaldavel.zeussdk.customerService;

import java.util.Map;

public class MCCustomerServiceProxy {

    public static final int MC_CustomerServiceProxyType_FreshDesk = 1;

    public static int MC_CustomerServiceProxyType = MC_CustomerServiceProxyType_FreshDesk;

    private static MCCustomerServiceProxy instance;

    private final MCCustomerServiceFreshDeskImpl impl = new MCCustomerServiceFreshDeskImpl();

    private MCCustomerServiceProxy() {
    }

    public static synchronized MCCustomerServiceProxy getInstance() {
        if (instance == null) {
            instance = new MCCustomerServiceProxy();
        }
        return instance;
    }

    public void init(String appId, String appKey, String domain) {
        impl.init(appId, appKey, domain);
    }

    /**
     * name is the name the chat shows for the user; role and server go into the user properties.
     */
    public void setUserInfo(String name, String roleId, String serverId) {
        impl.setUserInfo(name, roleId, serverId);
    }

    public void setUserInfo(Map<String, String> userInfo) {
        impl.setUserInfo(userInfo);
    }

    public void onLogin(String userId, String account) {
        impl.onLogin(userId, account);
    }

    public void setPushToken(String token, int platformTypeCode) {
        impl.setPushToken(token, platformTypeCode);
    }

    public boolean isFreshchatNotification(Object message) {
        return impl.isFreshchatNotification(message);
    }

    public void showChat() {
        impl.showChat();
    }

    public void showFAQs() {
        impl.showFAQs();
    }

    public void setUnreadMsgFlag(boolean needPull, Object time) {
        impl.setUnreadMsgFlag(needPull, time);
    }

    public void getUnreadMsgFlag(String time) {
        impl.getUnreadMsgFlag(time);
    }

    public void queryUnreadMsgCount() {
        impl.queryUnreadMsgCount();
    }
}
