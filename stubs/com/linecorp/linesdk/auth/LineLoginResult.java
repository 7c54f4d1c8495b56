/*
 * Stand-in for the LINE SDK's LineLoginResult (the real SDK is not served here): how a login
 * ended; credential and profile only on SUCCESS, an error (maybe empty) always.
 */
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {

    private final LineApiResponseCode responseCode;
    private final LineApiError errorData;
    private final LineCredential lineCredential;
    private final LineProfile lineProfile;

    LineLoginResult(LineApiResponseCode responseCode, LineApiError errorData, LineCredential lineCredential,
                    LineProfile lineProfile) {
        this.responseCode = responseCode;
        this.errorData = errorData;
        this.lineCredential = lineCredential;
        this.lineProfile = lineProfile;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineApiError getErrorData() {
        return errorData;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }
}
