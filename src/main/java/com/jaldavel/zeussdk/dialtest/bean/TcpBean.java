/*
 * Result bean for a TCP probe that adds the socket connect duration in milliseconds.
 */
package com.jaldavel.zeussdk.dialtest.bean;

public class TcpBean extends BaseResultBean {
    private long connectTime;//ms

    public long getConnectTime() {
        return connectTime;
    }

    public void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

}
