package com.jaldavel.authentication.cn.RealName;

/**
 * @InterfaceName RealNameCallBack
 * @Description 实名认证结果回调
 */
public interface RealNameCallBack {
    /**
     * Receives the popup outcome as a code and a message.
     */
    void onRealNameResult(int code, String message);
}
