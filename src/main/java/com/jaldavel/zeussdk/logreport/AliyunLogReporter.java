/*
 * Sends SDK log entries to Alibaba Cloud Log Service through its Android producer client. init
 * builds a producer config with the endpoint, project, credentials, identifying tags, batching,
 * timeouts and local file-cache settings, then creates the client. log wraps a string or a
 * key-value map in a Log and queues it. If init failed or has not run, client is null and log
 * calls drop the entry without any error.
 */
package com.jaldavel.zeussdk.logreport;

import android.content.Context;

import com.aliyun.sls.android.producer.Log;
import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AliyunLogReporter implements ILogReporter {
    private static final String LOGSTORE = "zeussdk-log";
    private static final String PROJECT = "zeussdk-log";
    private static final String ENDPOINT = "https://cn-hongkong.log.aliyuncs.com";

    private static final String ACCESS_KEY_ID = "YOUR_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_ACCESS_KEY_SECRET";
    private static final String ACCESS_KEY_TOKEN = ""; // STS 临时凭证，为空表示不使用

    private static final String DEFAULT_LOG_KEY = "single-log";
    private static final String FILENAME = "zeus_log_data.dat"; // 缓存文件
    private static final String TAG = "AliyunLogReporter";

    /**
     * Stays null until init succeeds; both log methods check it before adding an entry.
     */
    private LogProducerClient client = null;
    /**
     * Running sum of the logBytes values reported by the producer callback, shown in each callback
     * log line.
     */
    private long totalLogBytes = 0;

    @Override
    public void init(Context context) {
        try {
            LogProducerConfig config = new LogProducerConfig(
                    context,
                    ENDPOINT,
                    PROJECT,
                    LOGSTORE,
                    ACCESS_KEY_ID,
                    ACCESS_KEY_SECRET,
                    ACCESS_KEY_TOKEN);

            config.setTopic("zeus-client-android");

            // 设置自定义参数，以标识用户,游戏等
            config.addTag("game_id", MCConstant.GAME_ID);
            config.addTag("game_name", MCConstant.GAME_NAME);
            MCPersonalCenterModel model = MCPersonalCenterModel.getInstance();
            // The user id is read once here, so the tag keeps whatever value it had when init ran.
            config.addTag("userid", model.channelAndGame.getUserId());
            config.addTag("sdk_version", "3.0.18");// 用于标识sdk版本号

            // A batch is sent once it reaches 1 MiB (1024*1024 bytes), 1024 entries or 3000 ms,
            // whichever comes first.
            config.setPacketLogBytes(1024 * 1024); //设置LogProducer发送一个数据包的最大log字节数，单位Byte。
            config.setPacketLogCount(1024); //设置LogProducer发送一个数据包的最大log条数。
            config.setPacketTimeout(3000); //设置LogProducer发送一个数据包的等待时长，单位毫秒。
            // 64 * 1024 * 1024 = 67,108,864 bytes, which is 64 MiB of buffered logs.
            config.setMaxBufferLimit(64 * 1024 * 1024); //设置LogProducer缓存的最大log字节数，单位Byte。
            config.setSendThreadCount(1); //设置并发发送的线程个数。
            config.setConnectTimeoutSec(10); //设置连接超时时间，单位秒。
            config.setSendTimeoutSec(10); //设置发送超时时间，单位秒。
            config.setDestroyFlusherWaitSec(2); //设置关闭LogProducer时flusher线程的最大等待时长，单位秒。
            config.setDestroySenderWaitSec(2); //设置关闭LogProducer时最大的等待发送网络的时长，单位秒。
            config.setCompressType(1); //设置压缩方式；0表示不压缩，1表示使用LZ4压缩。
            config.setNtpTimeOffset(3); //设置本地时间与标准时间的误差修正，单位秒。
            config.setMaxLogDelayTime(7 * 24 * 3600); //设置日志允许延迟上传的最长时间，单位秒，此处为7天。
            config.setDropDelayLog(0); //设置丢弃延迟的日志，0表示不开启，1表示开启。
            config.setDropUnauthorizedLog(0); //设置丢弃未经授权的日志，0表示不开启，1表示开启。
            config.setCallbackFromSenderThread(false); //设置回调函数是否在SENDER线程上执行。

            config.setPersistent(1); //设置是否开启本地缓存，0代表关闭本地缓存，1代表开启本地缓存。
            // Example: a files directory of /data/data/pkg/files gives
            // /data/data/pkg/files/zeus_log_data.dat.
            config.setPersistentFilePath(context.getFilesDir() + String.format("%s%s", File.separator, FILENAME)); //设置本地持久化缓存存储文件的路径。
            config.setPersistentForceFlush(0); //设置立即将本地缓存数据刷新到文件，0代表不开启，1代表开启。
            config.setPersistentMaxFileCount(10); //设置本地持久化缓存文件的最大数量。
            // Ten files of at most 1 MiB each bound the on-disk cache to about 10 MiB, together
            // with the cap of 65536 entries.
            config.setPersistentMaxFileSize(1024 * 1024); //设置本地持久化缓存文件的最大文件大小，单位Byte。
            config.setPersistentMaxLogCount(65536); //设置本地持久化缓存的最大条数。

            // 设置日志回调
            LogProducerCallback callback = new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    // Added for every send result, including failed ones, because resultCode is
                    // not checked here.
                    totalLogBytes += logBytes;
                    MCLogUtil.verboseWithoutReport(TAG, String.format("resultCode: %d, reqId: %s, errorMessage: %s, logBytes: %d, compressedBytes: %d, totalBytes: %d",
                            resultCode, reqId, errorMessage, logBytes, compressedBytes, totalLogBytes));
                }
            };

            this.client = new LogProducerClient(config, callback);
        } catch (LogProducerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void log(String msg) {
        Log log = new Log();
        // A plain string is stored under the single key "single-log".
        log.putContent(DEFAULT_LOG_KEY, msg);
        if (null != this.client) {
            this.client.addLog(log);
        }
    }

    @Override
    public void log(HashMap<String, String> msg) {
        Log log = new Log();
        // Each map entry becomes one field of the same log entry; an empty map gives an entry with
        // no fields.
        for (Map.Entry<String, String> item : msg.entrySet()) {
            log.putContent(item.getKey(), item.getValue());
        }
        if (null != this.client) {
            this.client.addLog(log);
        }
    }
}
