/*
 * Status codes of payment (block 401-406).
 */
package com.jaldavel.zeussdk.common.StatusCode;

/**
 * Pay owns 401 to 406; jsonWithMsg("") on CREATE_ORDER_FAIL gives {"code":405,"msg":"The order
 * could not be created."}.
 */
public enum Pay implements BaseStatusCode {
    BILLING_CLIENT_NOT_READY(401, "The billing client is not ready."),
    BILLING_SERVICE_DISCONNECTED(402, "The billing service is disconnected."),
    NOT_SUPPORT_SUBSCRIPTION(403, "Subscriptions are not supported on this device."),
    /**
     * Unlike the other five codes, the description of 404 says the payment itself succeeded; only
     * the consume step after it did not.
     */
    PAY_SUCCESS_CONSUME_FAIL(404, "The payment succeeded but the purchase could not be consumed."),
    CREATE_ORDER_FAIL(405, "The order could not be created."),
    SYSTEM_NOT_SUPPORT(406, "This system does not support the payment method.")
    ;

    public final int code;
    public final String description;

    Pay(int code, String description) {
        this.code = code;
        this.description = description;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String description() {
        return description;
    }
}
