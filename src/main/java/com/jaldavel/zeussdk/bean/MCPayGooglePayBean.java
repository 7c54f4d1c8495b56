/*
 * Mutable holder pairing a googleKey string with an order id; both start null and the setters
 * store values without checks.
 */
package com.jaldavel.zeussdk.bean;

public class MCPayGooglePayBean {
    private String googleKey;
    private String orderId;

    public String getGoogleKey() {
        return googleKey;
    }

    public void setGoogleKey(String googleKey) {
        this.googleKey = googleKey;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
