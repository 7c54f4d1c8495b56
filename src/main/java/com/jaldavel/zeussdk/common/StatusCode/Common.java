/*
 * Status codes shared by every job (block 1-11). SUCCESS is 1, not 0, so a result without a code
 * never reads as success.
 */
package com.jaldavel.zeussdk.common.StatusCode;

/**
 * SUCCESS 1 and CANCEL 2 are the same numbers MCCommonCallback uses for success and cancel. The
 * enum has no constant with the callback's failure number 0.
 */
public enum Common implements BaseStatusCode {
    /**
     * SUCCESS.jsonWithMsg(null) gives {"code":1,"msg":"The operation succeeded."}; a non-empty msg
     * replaces that sentence.
     */
    SUCCESS(1, "The operation succeeded."),
    CANCEL(2, "The operation was cancelled."),
    PARAM_ERROR(3, "A required parameter is missing or invalid."),
    SDK_NOT_INIT(4, "The SDK is not initialised; call init first."),
    USER_NOT_LOGIN(5, "No user is logged in; call login first."),
    NETWORK_ERROR(6, "The network request failed."),
    DATA_PARSE_ERROR(7, "The data could not be parsed."),
    ZEUS_SERVICE_FAIL(8, "The server reported an error."),
    ZEUS_SDK_FAIL(9, "The SDK could not complete the operation."),
    THIRD_SDK_RETURN_ERROR_CODE(10, "A third-party SDK returned an error."),
    QUICK_CLICK(11, "Too many taps in a row; please wait a moment and try again.")
    ;

    public final int code;
    public final String description;

    /**
     * The numbers passed here run 1 to 11 in declaration order, but ordinal() runs 0 to 10, so use
     * code(), never ordinal(), to get the status number.
     */
    Common(int code, String description) {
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
