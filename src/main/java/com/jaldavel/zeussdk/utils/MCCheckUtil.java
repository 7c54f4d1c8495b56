/*
 * Static validators for account input and SDK state. Regexes classify an account as phone or email
 * and check password shapes. Other checks read MCConstant flags to confirm init and which share
 * platforms the console enabled. Problems are reported through return values or a warning log,
 * never by throwing.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.common.MCConstant;

public class MCCheckUtil {

    private static final String CHECK_PHONE = "\\d{6,14}$";//手机号码
    private static final String CHECK_EMAIL = "^[a-zA-Z\\d._%!#$&'*+\\-/=?^`{|}~]+@[a-zA-Z\\d.-]+\\.[a-zA-Z]{2,}$";//邮箱
    private static final String CHECK_PASSWORD = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$";//密码(字母与数字必须同时存在，6-16位),
    private static final String CHECK_PASSWORD4_20 = "^[a-zA-Z0-9!@#$%^&*()-_+=<>?/\\|'\":;,.~+<=>]{4,20}$";//密码(4-20个字符,大小写、字符与数字都可以)

    public static final int UNKNOW = 0;
    public static final int PHONE = 1;
    public static final int EMAIL = 2;

    private static final String TAG = MCCheckUtil.class.getName();

    /**
     * 检测手机号码或者邮箱
     *
     * @param account
     * @return 返回检测类型
     */
    public static int passCheck(String account) {
        // String.matches must match the whole string, so this acts as exactly 6–14 digits, and
        // phone is tried first: "123456" gives PHONE, while "12345" falls through to the email
        // test and then UNKNOW. A null account throws.
        if (account.matches(CHECK_PHONE)) return PHONE;
        if (account.matches(CHECK_EMAIL)) return EMAIL;
        return UNKNOW;
    }

    /**
     * 检测密码 6-16位，必须同时含有字母和数字
     *
     * @param password
     * @return
     */
    public static boolean passwordCheck(String password) {
        // The lookaheads reject all-digit and all-letter strings: "abc123" passes, while "abcdef"
        // and the five-character "abc12" fail.
        return password.matches(CHECK_PASSWORD);
    }

    public static boolean passwordCheck4_20(String password) {
        return password.matches(CHECK_PASSWORD4_20);
    }

    /**
     * Logs one warning at the first empty entry and stops; an empty array logs nothing.
     */
    public static void checkGameInfo(String account, String[] appInfo) {
        for (String info : appInfo) {
            if (MCTextUtil.isEmpty(info)) {
                MCLogUtil.w(TAG, String.format("%s's config is uncomplete in zeus-admin-console.if you don't need this capability,ignore this tip!", account));
                return;
            }
        }
    }

    public static String checkSharePlatform(String platform) {
        String errorMessage = "";
        if (MCTextUtil.isEmpty(platform)) {
            errorMessage = "fun#share platform is empty";
            return errorMessage;
        }

        // The switch is case-sensitive, so "Line" reaches default and is reported invalid. "all"
        // is accepted with no flag check, and success returns the empty string.
        switch (platform) {
            case "all":
                break;
            case "line":
                if (!MCConstant.haveLine) {
                    errorMessage = String.format("share platform %s is not login type setting in zeus admin console", platform);
                }
                break;
            case "facebook":
                if (!MCConstant.haveFacebook) {
                    errorMessage = String.format("share platform %s is not login type setting in zeus admin console", platform);
                }
                break;
            case "twitter":
                if (!MCConstant.haveTwitter) {
                    errorMessage = String.format("share platform %s is not login type setting in zeus admin console", platform);
                }
                break;
            default:
                errorMessage = String.format("share platform %s is invalid", platform);
                break;
        }

        return errorMessage;
    }

    public static boolean checkNonInit() {
        return !MCConstant.isInit;
    }

    public static boolean checkNULL(Object object) {
        return object == null;
    }
}
