/*
 * Debug hook that hands the game a log of each network request: a title, the request URL and the
 * response body (or the error text).
 */
package com.jaldavel.zeussdk.callback;

public interface MCTextLogCallback {
    void onLogResult(String title, String url, String dataJson);
}
