/*
 * Stand-in for Play services' ApiException (the real library is not served here): a failed call
 * with its status code, e.g. 12501 when the user cancelled a sign-in.
 */
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
