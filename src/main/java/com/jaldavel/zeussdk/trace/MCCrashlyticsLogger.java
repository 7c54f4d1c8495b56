/*
 * Sends a diagnostic snapshot to Firebase Crashlytics. Each Log call builds one message from the
 * SDK init and login flags, the startup time point and the dump of recent trace events. It writes
 * that message to the Crashlytics log, then records a non-fatal exception so the log travels with
 * a report. The setters attach the account, user id and a fixed SDK version string to later
 * reports.
 */
package com.jaldavel.zeussdk.trace;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class MCCrashlyticsLogger {

    // constant
    private static final String TAG = MCCrashlyticsLogger.class.getSimpleName();

    // 记录日志
    public static void Log(String str) {
        String message = String.format("%s,message:%s,isInitialized:%b,isLogin:%b,startUpTime:%d,EventQueue:%s",
                TAG,
                str,
                MCConstant.isInit,
                MCConstant.isLogin,
                MCTimePoints.StartUp,
                MCTrackQueue.getMessages()
        );
        FirebaseCrashlytics.getInstance().log(message);
        FirebaseCrashlytics.getInstance().recordException(new Exception("ZeusException"));
        MCLogUtil.v(TAG, message);
    }

    public static void setAccount(String account){
        FirebaseCrashlytics.getInstance().setUserId(account);
    }
    public static void setUserID(String userId){
        FirebaseCrashlytics.getInstance().setCustomKey("zeussdk_uid",userId);
    }
    public static void setSDKVersion(){
        FirebaseCrashlytics.getInstance().setCustomKey("zeussdk_version","3.0.18");
    }
}
