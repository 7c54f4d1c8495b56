/*
 * Delivers a single boolean result to the caller through onResult.
 */
package com.jaldavel.zeussdk.callback;

public interface MCConfirmCallback {
    void onResult(boolean flag);
}
