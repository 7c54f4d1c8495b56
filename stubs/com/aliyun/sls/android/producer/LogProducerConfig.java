/*
 * Stand-in for Aliyun SLS producer's LogProducerConfig (the real SDK is not served here): keeps
 * where logs go, the topic and the tags. The batching, network, compression and disk-cache
 * settings have no effect, since the stand-in client "sends" each log at once and keeps it in
 * memory.
 */
package com.aliyun.sls.android.producer;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogProducerConfig {

    final String endpoint;
    final String project;
    final String logstore;
    String topic;
    final Map<String, String> tags = new LinkedHashMap<>();

    public LogProducerConfig(Context context, String endpoint, String project, String logstore,
                             String accessKeyId, String accessKeySecret, String securityToken)
            throws LogProducerException {
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void addTag(String key, String value) {
        tags.put(key, value);
    }

    public void setPacketLogBytes(int bytes) {
    }

    public void setPacketLogCount(int count) {
    }

    public void setPacketTimeout(int millis) {
    }

    public void setMaxBufferLimit(int bytes) {
    }

    public void setSendThreadCount(int count) {
    }

    public void setConnectTimeoutSec(int seconds) {
    }

    public void setSendTimeoutSec(int seconds) {
    }

    public void setDestroyFlusherWaitSec(int seconds) {
    }

    public void setDestroySenderWaitSec(int seconds) {
    }

    public void setCompressType(int type) {
    }

    public void setNtpTimeOffset(int seconds) {
    }

    public void setMaxLogDelayTime(int seconds) {
    }

    public void setDropDelayLog(int drop) {
    }

    public void setDropUnauthorizedLog(int drop) {
    }

    public void setCallbackFromSenderThread(boolean fromSenderThread) {
    }

    public void setPersistent(int persistent) {
    }

    public void setPersistentFilePath(String path) {
    }

    public void setPersistentForceFlush(int forceFlush) {
    }

    public void setPersistentMaxFileCount(int count) {
    }

    public void setPersistentMaxFileSize(int bytes) {
    }

    public void setPersistentMaxLogCount(int count) {
    }
}
