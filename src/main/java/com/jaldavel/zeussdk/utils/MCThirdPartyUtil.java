/*
 * Caches the current account's avatar URL in shared preferences, per third-party login type, and
 * holds an in-memory avatar token. saveAvatar stores "<account>|:|<url>" under the type's key,
 * where <account> is the value kept under "ykaccount1". getAvatar and deleteAvatar split that
 * value back apart and act only when the stored account equals the current one.
 * validateAvatarToken compares against whatever cacheAvatarToken last set, so it returns false
 * until that has been called with a non-empty token.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.activity.MCGoogleLoginActivity;
import com.jaldavel.zeussdk.activity.MCLineLoginActivity;
import com.jaldavel.zeussdk.activity.MCTwitterLoginActivity;
import com.jaldavel.zeussdk.common.LoginType;

import java.util.HashMap;

public class MCThirdPartyUtil {
    private static final String twitterAvatarKey = "twitterAvatar";
    private static final String googleAvatarKey = "googleAvatar";
    private static final String lineAvatarKey = "lineAvatar";
    private static final String splitToken = "|:|";
    private static final String regexToken = "\\|:\\|";

    private static final String TAG = "MCThirdPartyUtil";

    /**
     * A type missing from this map makes every avatar method return early or return "".
     */
    private static final HashMap<Integer,String> avatarKeys = new HashMap<>();
    static{
        avatarKeys.put(LoginType.twitter.value,twitterAvatarKey);
        avatarKeys.put(LoginType.google.value,googleAvatarKey);
        avatarKeys.put(LoginType.line.value,lineAvatarKey);
    }

    private static String avatarToken = "";


    public static void saveAvatar(int type) {
        MCLogUtil.v(TAG, "start save avatar " + type);
        String url = "";
        // The cases are literal numbers; a type whose login activity gives no URL, or any other
        // number, stores nothing.
        switch (type) {
            case 2:
                url = MCTwitterLoginActivity.getAvatar();
                break;
            case 3:
                url = MCLineLoginActivity.getAvatar();
                break;
            case 6:
                url = MCGoogleLoginActivity.getAvatar();
                break;
            default:
                break;
        }

        if (MCTextUtil.isEmpty(url)) {
            return;
        }

        String key = avatarKeys.get(type);
        if (MCTextUtil.isEmpty(key)) {
            return;
        }

        String value = MCPreSharedUtil.getString("ykaccount1");
        // For example, account "u1" and url "a.png" are stored as "u1|:|a.png".
        value += splitToken + url;

        MCLogUtil.d(TAG, value);

        MCPreSharedUtil.setString(key, value);
        MCLogUtil.v(TAG, "save avatar " + type + " over");
    }

    public static boolean validateAvatarToken(String remoteToken) {
        if (MCTextUtil.isEmpty(remoteToken)) {
            return false;
        }

        if (MCTextUtil.isEmpty(avatarToken)) {
            return false;
        }

        return remoteToken.equals(avatarToken);
    }

    /**
     * 得到该账号登陆的头像
     */
    public static String getAvatar(int type) {
        MCLogUtil.i(TAG, "getAvatar");

        String key = avatarKeys.get(type);
        if (MCTextUtil.isEmpty(key)) {
            return "";
        }


        String savedValue = MCPreSharedUtil.getString(key);
        // split takes a regex, hence the escaped form of splitToken. An empty stored value gives
        // one element, and a URL that itself contains "|:|" gives three, so both cases return "".
        String[] saves = savedValue.split(regexToken);
        if (saves.length == 2) {
            if (MCPreSharedUtil.getString("ykaccount1").equals(saves[0])) {
                return saves[1];
            }
        }
        return "";
    }

    /**
     * 删除平台的头像
     */
    public static void deleteAvatar(int type) {
        MCLogUtil.i(TAG, "deleteAvatar " + type);
        String key = avatarKeys.get(type);
        if (MCTextUtil.isEmpty(key)) {
            return;
        }

        String savedValue = MCPreSharedUtil.getString(key);
        String[] split = savedValue.split(regexToken);
        if (split.length == 2) {
            if (MCPreSharedUtil.getString("ykaccount1").equals(split[0])) {
                // Only the current account's avatar is cleared; an entry saved for another account
                // is left as it is.
                MCPreSharedUtil.setString(key, "");
            }
        }
    }

    /**
     * 缓存图片token
     */
    public static void cacheAvatarToken(String token) {
        MCThirdPartyUtil.avatarToken = token;
    }
}
