/*
 * A user-related notice: an error code and its message.
 */
package com.jaldavel.zeussdk.result;

public class MCUserResult {
    private int mErrCode;
    private String msg;

    public void setmErrCode(int mErrCode) {
        this.mErrCode = mErrCode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
