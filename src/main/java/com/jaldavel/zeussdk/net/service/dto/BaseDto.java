/*
 * The game server's reply envelope {error_no, message, result} as Gson reads it, with the result
 * typed by the subclass. Error holds the outcomes the caller reports itself: SUCCESS is the
 * server's error_no 0; the SDK's own failures use negative codes no server number takes.
 */
package com.jaldavel.zeussdk.net.service.dto;

public class BaseDto<T> {
    private int error_no;
    private String message;
    private T result;

    public int getError_no() {
        return error_no;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    public enum Error {
        SUCCESS(0, "The request succeeded."),
        NETWORK_ERROR(-100, "The network request failed."),
        GSON_PARSE_ERROR(-101, "The reply could not be parsed.");

        private final int code;
        private final String message;

        Error(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
