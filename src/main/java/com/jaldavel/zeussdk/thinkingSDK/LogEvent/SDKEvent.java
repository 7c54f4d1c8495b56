/*
 * One SDK event for MCZeusLogger: the event name and code (from EventCode), the status code and
 * result the job ended with, and the endpoint name, platform code and server code a failure
 * carries. Built from an EventCode and its status JSON, or field by field through the setters.
 */
package com.jaldavel.zeussdk.thinkingSDK.LogEvent;

import com.jaldavel.zeussdk.common.EventCode;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKEvent {
    private String eventName;
    private String eventCode;
    private String zeusCode;
    private String zeusResult;
    private String netName;
    private String nativeCode;
    private String backendCode;

    public SDKEvent() {
    }

    public SDKEvent(String eventName, String eventCode, String zeusCode, String zeusResult,
                    String netName, String nativeCode, String backendCode) {
        this.eventName = eventName;
        this.eventCode = eventCode;
        this.zeusCode = zeusCode;
        this.zeusResult = zeusResult;
        this.netName = netName;
        this.nativeCode = nativeCode;
        this.backendCode = backendCode;
    }

    public SDKEvent(EventCode code) {
        this(code.description, String.valueOf(code.code), null, null, null, null, null);
    }

    /**
     * The status JSON gives the status code ("code"), the result (the whole JSON) and, when
     * present, "net_name", "native_code" and "backend_code". A null JSON leaves them unset.
     */
    public SDKEvent(EventCode code, JSONObject json) {
        this(code.description, String.valueOf(code.code),
                opt(json, "code"), json == null ? null : json.toString(),
                opt(json, "net_name"), opt(json, "native_code"), opt(json, "backend_code"));
    }

    private static String opt(JSONObject json, String key) {
        return json == null || !json.has(key) ? null : json.optString(key);
    }

    public SDKEvent setEventName(String eventName) {
        this.eventName = eventName;
        return this;
    }

    public SDKEvent setEventCode(String eventCode) {
        this.eventCode = eventCode;
        return this;
    }

    public SDKEvent setZeusCode(String zeusCode) {
        this.zeusCode = zeusCode;
        return this;
    }

    public SDKEvent setZeusResult(String zeusResult) {
        this.zeusResult = zeusResult;
        return this;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * The tracking properties; unset values are left out.
     */
    public JSONObject toProperties() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("event_code", eventCode);
            properties.put("zeus_code", zeusCode);
            properties.put("zeus_result", zeusResult);
            properties.put("net_name", netName);
            properties.put("native_code", nativeCode);
            properties.put("backend_code", backendCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return properties;
    }
}
