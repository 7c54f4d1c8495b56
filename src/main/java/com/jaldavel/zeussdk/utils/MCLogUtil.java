/*
 * Logging facade for the SDK. Each level method writes to logcat under one fixed tag, prefixing
 * the caller's name, and forwards the bare message to MCLogReporter. A message prints when isDebug
 * is set or when level is below the method's rank (v 1 up to e 5). With the default of 3, only w
 * and e print. The interface helpers format fixed banners and all route through i, so they are
 * reported even when not printed. logWithUserInfo adds the public static roleId, userId and
 * deviceId.
 */
package com.jaldavel.zeussdk.utils;

import android.util.Log;

import com.jaldavel.zeussdk.logreport.MCLogReporter;

public class MCLogUtil {
    private static final String TAG = "SDK2.0";
    private static final String FACADE_TAG = "ZeusSDK";

    /**
     * 调试模式开启
     */
    public static boolean isDebug = false;
    /**
     * Printing threshold: raising it silences more levels, and isDebug overrides it.
     */
    private static int level = 3;

    /**
     * 角色ID
     */
    public static  String roleId="";
    /**
     * 用户ID
     */
    public static  String userId="";
    /**
     * 设备ID
     */
    public static  String deviceId="";

    public static void v(String className,String msg) {
        if (isDebug || level < 1) {
            Log.v(TAG, getExtraInfoWithTag(className, msg));
        }
        // Reporting happens whether or not the line printed, and sends msg without className.
        reportLog(msg);
    }

    /**
     * Uses the same print gating as v but never reaches MCLogReporter.
     */
    public static void verboseWithoutReport(String className,String msg) {
        if (isDebug || level < 1) {
            Log.v(TAG, getExtraInfoWithTag(className, msg));
        }
    }

    public static void i(String className,String msg) {
        if (isDebug || level < 2) {
            Log.i(TAG, getExtraInfoWithTag(className, msg));
        }
        reportLog(msg);
    }

    public static void d(String className,String msg) {
        if (isDebug || level < 3) {
            Log.d(TAG, getExtraInfoWithTag(className, msg));
        }
        reportLog(msg);
    }

    public static void w(String className,String msg) {
        if (isDebug || level < 4) {
            Log.w(TAG, getExtraInfoWithTag(className, msg));
        }
        reportLog(msg);
    }

    public static void e(String className,String msg) {
        if (isDebug || level < 5) {
            Log.e(TAG, getExtraInfoWithTag(className, msg));
        }
        reportLog(msg);
    }

    // 接口相关log

    public static void startLog(String methodName) {
        // FACADE_TAG takes the place of a class name, so methodName "login" logs "ZeusSDK:======
        // login start ======".
        i(FACADE_TAG, String.format("====== %s start ======", methodName));
    }

    public static void cbLog(String methodName, int resultCode, String msg, String result) {
        i(FACADE_TAG, String.format("====== %s callback ======resultCode:%d|msg:%s|result:%s", methodName, resultCode, msg, result));
    }

    public static void endLog(String methodName) {
        i(FACADE_TAG, String.format("====== %s end ======", methodName));
    }

    public static void start3rdCall(String thirdName, String methodName) {
        i(FACADE_TAG, String.format("======3rd %s start ======:%s", thirdName, methodName));
    }

    public static void end3rdCall(String thirdName, String methodName) {
        i(FACADE_TAG, String.format("======3rd %s end ======:%s", thirdName, methodName));
    }

    public static void apiRetLog(String className, String url, String res) {
        i(className, String.format("======response URL:%s ====== Result:%s", url, res));
    }

    private static void reportLog(String msg) {
        MCLogReporter.getInstance().log(msg);
    }

    /**
     * Any int is accepted. Values below 1 print every level, and values above 4 print none unless
     * isDebug is set.
     */
    public static void setLevel(int level) {
        MCLogUtil.level = level;
    }

    /**
     * 拼接tag与消息
     */
    private static String getExtraInfoWithTag(String tag,String msg) {
        StringBuffer sb = new StringBuffer();
        sb.append(tag).append(":").append(msg);
        return sb.toString();
    }

    /**
     * 带用户信息的Info Log
     * @param className 当前方法名
     * @param params 其他需要打印的信息
     */
    public static void logWithUserInfo(String className, String... params) {
        StringBuilder builder = new StringBuilder();
        builder.append("MethodName: " + className);
        // Each id is added only when it is non-null and non-empty, so unset ids leave no empty
        // fields.
        if (userId != null && !userId.isEmpty()) builder.append(" | UserID: ").append(userId);
        if (roleId != null && !roleId.isEmpty()) builder.append(" | RoleID: ").append(roleId);
        if (deviceId != null && !deviceId.isEmpty()) builder.append(" | DeviceID: ").append(deviceId);
        for (int i = 0; i < params.length; i++) {
            // Extra params are numbered from 1. For example, ("pay", "a", "b") with no ids set
            // yields "MethodName: pay | p1: a | p2: b".
            builder.append(" | p").append(i + 1).append(": ").append(params[i]);
        }
        i(FACADE_TAG, builder.toString());
    }


}
