/*
 * Status codes of login (block 201-205). PASS_UNQUALIFY is the user-name check, PASSWORD_UNQUALIFY
 * the password check.
 */
package com.jaldavel.zeussdk.common.StatusCode;

/**
 * The constants run 201 to 205 in order, but ordinal() runs 0 to 4, so the status number must come
 * from code(), not ordinal().
 */
public enum Login implements BaseStatusCode {
    ACCOUNT_BEEN_BENNED(201, "This account has been banned."),
    RESTRICTED_BY_IP_REGION_OPERATOR(202, "Login is restricted in your region or network."),
    LOGIN_FAIL_BY_SERVICE(203, "The server refused the login."),
    PASS_UNQUALIFY(204, "The user name does not meet the requirements."),
    PASSWORD_UNQUALIFY(205, "The password does not meet the requirements.")
    ;

    public final int code;
    public final String description;

    /**
     * Each constant's code and description are set once here and are public final, so they cannot
     * change at run time.
     */
    Login(int code, String description) {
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
