/*
 * UI flow flags that the login, relogin, personal-centre and pay paths reset together: flag starts
 * true and the rest false, the same values those resets write.
 */
package com.jaldavel.zeussdk.common;

public class MCFlagControl {
    public static boolean flag = true;
    public static boolean isLogin = false;
    public static boolean isStart = false;
    public static boolean isJump = false;
    public static boolean isJump2 = false;
    public static boolean isJumpFromBaseToBase = false;
}
