/*
 * The outcome of one DNS-over-HTTPS fallback lookup: the host, error 0 (resolved) or 1 (failed),
 * a message and the addresses found, sent as a JSON string.
 */
package com.jaldavel.zeussdk.thinkingSDK.LogEvent;

import com.google.gson.Gson;

import java.util.List;

public class DoHEvent {
    private String host;
    private int error;
    private String message;
    private List<String> ips;

    public void setHost(String host) {
        this.host = host;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }
}
