/*
 * Shows short toasts only when MCConstant.SDK_SHOW_DIALOG is set. A single MCToast is reused, so a
 * new message replaces the visible text instead of stacking another toast.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.jaldavel.zeussdk.common.MCConstant;

/**
 * 吐司工具类
 */

public class MCToastUtil {
    protected static MCToast toast = null;
    private static long oldTime = 0;
    private static long currentTime = 0;
    /**
     * oldMsg is set only when the text changes, not when the toast is created, so the second
     * message goes through setText even if it matches the first.
     */
    private static String oldMsg;

    public static void show(Context context, String message) {
        if (MCConstant.SDK_SHOW_DIALOG) {
            showToast(context, message);
        }
    }

    private static void showToast(Context mContext, String text) {

        // The first call's context creates the shared toast; later calls ignore the context they
        // are given.
        if (toast == null) {
            toast = MCToast.makeText(mContext, text, Toast.LENGTH_SHORT);
            toast.show();
            oldTime = System.currentTimeMillis();
        } else {
            currentTime = System.currentTimeMillis();
            if (text.equals(oldMsg)) {
                if (currentTime - oldTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = text;
                toast.setText(text);
                toast.show();
            }
        }
        oldTime = currentTime;
    }
}
