/*
 * Lazily created singleton that gates all log reporting. Entries reach the Aliyun-backed reporter
 * only after init has run and setEnable(true) has been called, in either order.
 */
package com.jaldavel.zeussdk.logreport;

import android.content.Context;

import java.util.HashMap;

public class MCLogReporter {
    private static MCLogReporter instance;

    private boolean inited = false; // 是否已经初始化
    private boolean enable = false; // 是否开启上传
    private ILogReporter reporter;

    private MCLogReporter() {
    }
    public static MCLogReporter getInstance() {
        if (null == instance) {
            instance = new MCLogReporter();
        }
        return instance;
    }

    public void init(Context context){
        // Repeat calls are ignored, so the first Context passed is the one used and only one
        // reporter is ever built.
        if (inited) {
            return;
        }
        inited = true;

        this.reporter = new AliyunLogReporter();
        this.reporter.init(context);
    }

    public void setEnable(boolean enabled){
        this.enable = enabled;
    }

    public void log(String msg) {
        // Entries logged before init or while disabled are dropped, not queued.
        if (!inited || !enable) {
            return;
        }
        this.reporter.log(msg);
    }

    public void log(HashMap<String, String> msg) {
        if (!inited || !enable) {
            return;
        }
        this.reporter.log(msg);
    }
}
