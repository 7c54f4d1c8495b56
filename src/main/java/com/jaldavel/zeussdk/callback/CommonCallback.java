/*
 * Receives one outcome: success or failure with JSON, or a bare cancel.
 */
package com.jaldavel.zeussdk.callback;

import org.json.JSONObject;

public interface CommonCallback {
    void success(final JSONObject param);
    void fail(final JSONObject param);
    void cancel();
}
