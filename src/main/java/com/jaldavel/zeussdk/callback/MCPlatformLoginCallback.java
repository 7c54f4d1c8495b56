/*
 * Tells the login screen's owner which account the user chose to log in with.
 */
package com.jaldavel.zeussdk.callback;

public interface MCPlatformLoginCallback {
    void onPlatformLoginResult(String account);
}
