/*
 * Status codes of real-name verification (block 601-602).
 */
package com.jaldavel.zeussdk.common.StatusCode;

/**
 * Each constant pairs a code from the 601-602 block with its message, which code() and
 * description() expose through BaseStatusCode.
 */
public enum RealName implements BaseStatusCode {
    DATA_FORMAT_INCORRECT(601, "The real-name data has the wrong format."),
    USER_NOT_REAL_NAME(602, "The user has not completed real-name verification.")
    ;

    /**
     * Public as well, so callers may read the value directly; it matches what code() returns.
     */
    public final int code;
    public final String description;

    RealName(int code, String description) {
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
