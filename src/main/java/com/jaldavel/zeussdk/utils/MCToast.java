/*
 * The SDK's toast: a Toast whose makeText returns this type, so MCToastUtil can keep one instance
 * and change its text.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.widget.Toast;

public class MCToast extends Toast {

    public MCToast(Context context) {
        super(context);
    }

    public static MCToast makeText(Context context, String text, int duration) {
        MCToast toast = new MCToast(context);
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }
}
