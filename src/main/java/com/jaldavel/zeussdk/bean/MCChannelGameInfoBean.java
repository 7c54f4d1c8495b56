/*
 * The game's identity as the SDK sends it to the server. The game id is the one the game passed to
 * ZeusSDK.init, which MCApiFactoryControl.setParams keeps under "paysdk_gameappid".
 */
package com.jaldavel.zeussdk.bean;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;

public class MCChannelGameInfoBean {

    private static MCChannelGameInfoBean instance;

    private MCChannelGameInfoBean() {
    }

    public static synchronized MCChannelGameInfoBean getInstance() {
        if (instance == null) {
            instance = new MCChannelGameInfoBean();
        }
        return instance;
    }

    /**
     * Returns "" until init has stored the game id.
     */
    public String getGameAppId() {
        String gameAppId = MCApiFactoryControl.getInstance().getMap().get("paysdk_gameappid");
        return gameAppId == null ? "" : gameAppId;
    }

    @Override
    public String toString() {
        return "MCChannelGameInfoBean{gameAppId='" + getGameAppId() + "'}";
    }
}
