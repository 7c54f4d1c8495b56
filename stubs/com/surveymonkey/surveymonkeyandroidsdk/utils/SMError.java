/*
 * Stand-in for SurveyMonkey's SMError (the real SDK is not served here): why a survey gave no
 * respondent. It is Serializable (as every Throwable), so it can travel in an Intent extra.
 */
package com.surveymonkey.surveymonkeyandroidsdk.utils;

public class SMError extends Error {

    public enum ErrorType {
        ERROR_CODE_USER_CANCELED(1);

        final int code;

        ErrorType(int code) {
            this.code = code;
        }
    }

    public final String domain;
    public final int errorCode;
    public final String description;

    public SMError(String domain, ErrorType errorType, Exception exception, String description) {
        super(description, exception);
        this.domain = domain;
        this.errorCode = errorType.code;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
