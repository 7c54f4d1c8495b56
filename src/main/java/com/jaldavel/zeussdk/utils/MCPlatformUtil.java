/*
 * Returns the host app's package name from the context held by MCApiFactoryControl, or "" when no
 * context is set yet.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;

public class MCPlatformUtil {


    /**
     * 获取客户端程序包
     * @return
     *          客户端程序包名字符串
     */
    public static String getPackageName(){
        Context context = MCApiFactoryControl.getInstance()
                .getContext();
        if(context != null){
            return context.getPackageName();
        }else{
            return "";
        }
    }
}
