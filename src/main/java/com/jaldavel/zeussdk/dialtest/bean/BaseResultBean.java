/*
 * Result of one dial-test probe: the target, protocol, timeout (ms), the content sent, the round
 * trip (ms) and the outcome, written by Error.packError (a later pack overwrites an earlier one).
 */
package com.jaldavel.zeussdk.dialtest.bean;

public class BaseResultBean {
    private String url;
    private String protocol;
    private int timeout;
    private String content;
    private long rtt;
    private int errorCode;
    private String errorMessage;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRtt(long rtt) {
        this.rtt = rtt;
    }

    public enum Error {
        SUCCESS(0, "success"),
        URL_MALFORMED_ERROR(1, "malformed url"),
        IO_ERROR(2, "io error"),
        UNKNOWN_ERROR(3, "unknown error");

        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public void packError(BaseResultBean bean) {
            bean.errorCode = code;
            bean.errorMessage = message;
        }
    }
}
