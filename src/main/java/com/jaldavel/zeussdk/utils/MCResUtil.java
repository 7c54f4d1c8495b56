/*
 * Fetches strings by resource ID through a cached Activity, which is taken from
 * MCApiFactoryControl on first use and then kept. Any failure is logged and yields "".
 */
package com.jaldavel.zeussdk.utils;

import android.app.Activity;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;

public class MCResUtil {
    public static Activity mAct;

    public static String getString(int strId) {
        try {
            if(mAct == null){
                mAct = MCApiFactoryControl.getInstance().getContext();
            }
            return mAct.getString(strId);
        } catch (Exception e) {
            MCLogUtil.e("MCResUtil.getString", "error msg: " + e.getMessage() +
                    MCApiFactoryControl.getInstance().getContext());
            return "";
        }
    }
}
