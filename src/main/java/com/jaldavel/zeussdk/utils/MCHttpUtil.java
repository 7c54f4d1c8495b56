/*
 * Blocking HTTP GET for the DNS-over-HTTPS fallback. It has its own plain OkHttpClient with the
 * system DNS, since a client resolving through OkHttpDns would fall back into itself.
 */
package com.jaldavel.zeussdk.utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MCHttpUtil {
    private static final String TAG = "MCHttpUtil";
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the body of a 2xx reply, or null for any other reply or failure; never throws.
     */
    public static String syncGet(String url, HashMap<String, String> headers) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                return response.isSuccessful() ? response.body().string() : null;
            }
        } catch (Exception e) {
            MCLogUtil.e(TAG, "syncGet " + url + " failed: " + e);
            return null;
        }
    }
}
