/*
 * Status codes of sharing (block 501-502).
 */
package com.jaldavel.zeussdk.common.StatusCode;

/**
 * Each constant pairs a code from the 501-502 block with its message, returned through
 * BaseStatusCode's code() and description().
 */
public enum Share implements BaseStatusCode {
    SHARE_TYPE_UNAVAILABLE(501, "This share type is not available."),
    SHARE_NOT_OPEN(502, "Sharing is not open for this game.")
    ;

    /**
     * Public, so callers may read it directly; it is the same value code() returns.
     */
    public final int code;
    public final String description;

    Share(int code, String description) {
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
