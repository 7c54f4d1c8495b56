/*
 * The result callback of every public SDK call. code is 1 for success, 0 for failure and 2 for
 * cancel; status is the matching word "Success", "Fail" or "Cancel"; data is the payload, usually
 * a JSON string with "code" and "msg". One abstract method, so games may pass a lambda.
 */
package com.jaldavel.zeussdk.callback;

public interface MCCommonCallback {
    void onResult(int code, String status, String data);
}
