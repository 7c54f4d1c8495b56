/*
 * Stand-in for the Facebook SDK's GraphResponse (the real SDK is not served here): the error of a
 * Graph request, or null.
 */
package com.facebook;

public class GraphResponse {

    private final FacebookRequestError error;

    GraphResponse(FacebookRequestError error) {
        this.error = error;
    }

    public FacebookRequestError getError() {
        return error;
    }
}
