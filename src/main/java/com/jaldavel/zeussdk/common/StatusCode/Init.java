/*
 * Status codes of initialisation (block 101).
 */
package com.jaldavel.zeussdk.common.StatusCode;

/**
 * Init's block holds a single code, 101.
 */
public enum Init implements BaseStatusCode {
    GAME_SERVER_CLOSED(101, "The game server is closed.")
    ;

    /**
     * GAME_SERVER_CLOSED.jsonWithMsg("maintenance") keeps "maintenance" as msg; an empty msg gives
     * the description instead.
     */
    public final int code;
    public final String description;

    Init(int code, String description) {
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
