/*
 * Stand-in for Aliyun SLS producer's LogProducerCallback: told the outcome of each send.
 */
package com.aliyun.sls.android.producer;

public interface LogProducerCallback {

    void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes);
}
