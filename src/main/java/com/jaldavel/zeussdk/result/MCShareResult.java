/*
 * Outcome of a share: 1 shared, 0 cancelled, -1 failed, with the platform it went to.
 */
package com.jaldavel.zeussdk.result;

public class MCShareResult {
    public int mResultCode;
    public String mShareType;
}
