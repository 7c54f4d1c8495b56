/*
 * Stand-in for the LINE SDK's LineCredential (the real SDK is not served here): the credential of
 * a login.
 */
package com.linecorp.linesdk;

public class LineCredential {

    private final LineAccessToken accessToken;

    public LineCredential(LineAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public LineAccessToken getAccessToken() {
        return accessToken;
    }
}
