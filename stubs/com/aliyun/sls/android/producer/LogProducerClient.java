/*
 * Stand-in for Aliyun SLS producer's LogProducerClient (the real SDK is not served here): each
 * added log is "sent" at once: kept in the process-wide list below (the client itself is hidden
 * inside the SDK), written to the log with the config's topic and tags, and reported to the
 * callback as a success (result 0) with its size, uncompressed.
 */
package com.aliyun.sls.android.producer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LogProducerClient {

    private static final String TAG = "LogProducerClient";

    public static final List<Log> sent = new ArrayList<>();

    private final LogProducerConfig config;
    private final LogProducerCallback callback;

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        this.config = config;
        this.callback = callback;
    }

    public void addLog(Log log) {
        int bytes = 0;
        for (Map.Entry<String, String> field : log.contents.entrySet()) {
            bytes += String.valueOf(field.getKey()).getBytes(StandardCharsets.UTF_8).length
                    + String.valueOf(field.getValue()).getBytes(StandardCharsets.UTF_8).length;
        }
        synchronized (sent) {
            sent.add(log);
        }
        android.util.Log.i(TAG, config.endpoint + "/" + config.project + "/" + config.logstore
                + " topic:" + config.topic + " tags:" + config.tags + " " + log.contents);
        callback.onCall(0, UUID.randomUUID().toString(), "", bytes, bytes);
    }
}
