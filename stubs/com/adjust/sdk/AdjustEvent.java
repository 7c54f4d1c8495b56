/*
 * Stand-in for Adjust's AdjustEvent: holds the event token and what is set on it.
 */
package com.adjust.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdjustEvent {

    public final String eventToken;
    public Double revenue;
    public String currency;
    public String orderId;
    public String callbackId;
    public final Map<String, String> callbackParameters = new LinkedHashMap<>();
    public final Map<String, String> partnerParameters = new LinkedHashMap<>();

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * This accepts null or empty keys and values, which the SDK skips; a repeated key overwrites,
     * as there.
     */
    public void addCallbackParameter(String key, String value) {
        callbackParameters.put(key, value);
    }

    public void addPartnerParameter(String key, String value) {
        partnerParameters.put(key, value);
    }
}
