/*
 * Status codes of account binding (block 301-302).
 */
package com.jaldavel.zeussdk.common.StatusCode;

/**
 * Bind's numbers, 301 and 302, lie outside the Common block, so a code in a result names only one
 * of these constants.
 */
public enum Bind implements BaseStatusCode {
    ACCOUNTS_REACHED_LIMIT(301, "The number of bound accounts has reached the limit."),
    BIND_LIST_NOT_REFRESH(302, "The bind list has not been refreshed yet; fetch it first.")
    ;

    /**
     * jsonWithMsg falls back to this description when msg is empty:
     * ACCOUNTS_REACHED_LIMIT.jsonWithMsg("") gives {"code":301,"msg":"The number of bound accounts
     * has reached the limit."}.
     */
    public final int code;
    public final String description;

    Bind(int code, String description) {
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
