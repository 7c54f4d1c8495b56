/*
 * Passes the remaining-time result that MCZeusService posts to this Handler on to the
 * remaining-time callback stored in MCCallbackBean, using 10035 for both outcomes.
 */
package com.jaldavel.authentication.cn.util;

import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.bean.MCCallbackBean;

import org.json.JSONObject;

/**
 * @ClassName RamainingTimeDialog
 * @Description 剩余防沉迷时间结果回调
 */
public class RamainingTimeDialog {
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 320 is forwarded as success and 321 as failure; any other value is dropped.
            // msg.obj must be a JSONObject, or the cast throws.
            switch (msg.what) {
                case 320:
                    success(((JSONObject) msg.obj).toString());
                    break;
                case 321:
                    fail(((JSONObject) msg.obj).toString());
                    break;
            }
        }
    };

    public static void fail(String json) {
        MCCallbackBean.fail(MCCallbackBean.getInstance().getRemainingTimeCallback(), 10035, json);
    }

    public static void success(String json) {
        MCCallbackBean.success(MCCallbackBean.getInstance().getRemainingTimeCallback(), 10035, json);
    }
}
