/*
 * Stand-in for the LINE SDK's LineApiError (the real SDK is not served here): the message of a
 * login's error ("" when there was none).
 */
package com.linecorp.linesdk;

public class LineApiError {

    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
