/*
 * Runs a list of host checks one after another on a new background thread. It waits for the start
 * delay first and then two seconds after each check, and hands each non-null result to the
 * listener on that same thread. Each start() call spawns its own thread, so overlapping calls run
 * their checks at the same time.
 */
package com.jaldavel.zeussdk.dialtest;

import com.jaldavel.zeussdk.dialtest.bean.BaseResultBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import java.util.List;

/**
 * 网络连接测试类
 */
public class MCDialTest {

    private static final String TAG = "MCDialTest";

    private static final int interval = 2000;//上报间隔2s

    private static MCDialTest instance;

    private MCDialTest(){}

    public static MCDialTest getInstance() {
        if (instance == null ) {
            instance = new MCDialTest();
        }
        return instance;
    }

    public interface CheckResultListener {
        void onResult(BaseResultBean resultBean);
    }

    /**
     *
     * @param hosts 列表
     * @param delayMillionSecond 开始测试时的延时，毫秒
     * @param listener 每个检测结果的回调
     */
    public void start(final List<MCHostCheck> hosts, final long delayMillionSecond, final CheckResultListener listener) {

        new Thread(new Runnable() {
            // Holds only the latest result, since every iteration overwrites it.
            BaseResultBean resultBean = null;

            @Override
            public void run() {
                // A null or empty list ends the thread before the delay.
                if (hosts == null || hosts.size() == 0) return;
                // 延时
                try {
                    Thread.sleep(delayMillionSecond);
                } catch (InterruptedException e) {
                    // An interrupted delay is only logged, and the checks still run.
                    e.printStackTrace();
                    MCLogUtil.e(TAG, "start delay thread sleep error");
                }
                for (MCHostCheck dtc : hosts) {
                    resultBean = dtc.check();
                    // Null results are skipped; check() returns null for an unknown protocol.
                    if( listener != null && resultBean != null ) listener.onResult(resultBean);
                    // 上报一次后间隔2s
                    try {
                        // The pause also follows the last host, so the thread ends about 2 s after
                        // the final check.
                        Thread.sleep(interval);
                    } catch (InterruptedException e) {
                        MCLogUtil.e(TAG, "thread sleep interrupted in dialtest loop");
                    }
                }
            }
        }).start();

    }

}
