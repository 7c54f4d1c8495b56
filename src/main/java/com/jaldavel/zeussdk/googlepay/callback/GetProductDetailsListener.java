/*
 * Callback that hands product details to the caller as a JSON array.
 */
package com.jaldavel.zeussdk.googlepay.callback;

import org.json.JSONArray;

public interface GetProductDetailsListener {
    void onResult(JSONArray productDetails);
}
