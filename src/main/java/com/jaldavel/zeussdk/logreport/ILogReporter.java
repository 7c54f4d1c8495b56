/*
 * Log backend contract: setup with a Context, then string or key-value entries.
 */
package com.jaldavel.zeussdk.logreport;

import android.content.Context;

import java.util.HashMap;

public interface ILogReporter {
    void init(Context context); // 初始化

    void log(String msg);

    void log(HashMap<String, String> msg);
}
