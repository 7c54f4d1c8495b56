/*
 * Wraps two private SharedPreferences files. "INTERACTIVE" is the primary store, and "userInfo" is
 * a legacy store read only as a fallback. init must run before the setters and getBoolean, which
 * use the static references unchecked. getString moves a key found only in the legacy file into
 * the primary one. The saved account list is stored as Gson JSON under USERNAME, newest first, and
 * saveUserInfoList keeps at most five entries.
 */
package com.jaldavel.zeussdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldavel.zeussdk.bean.MCUserInfoBean;

import java.util.LinkedList;

public class MCPreSharedUtil {
    public static final String SHARED_PREFS_FILE="INTERACTIVE";
    private static SharedPreferences sharedPreferences;
    public static final String USERNAME="MENGCHUANG_USERNAME";

    public static final String BACKUP_SHARED_PREFS_FILE = "userInfo";
    private static SharedPreferences backupSharedPreferences;

    public static SharedPreferences init(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        backupSharedPreferences = context.getSharedPreferences(BACKUP_SHARED_PREFS_FILE, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

//自定义存储类型
    public static void setString(String key, String val) {
        MCLogUtil.d("sp","写入INTERACTIVE key: " + key + " value: " + val);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, val);
        editor.apply();
        // Removing the legacy copy means that, even when val is empty, getString cannot fall back
        // to an old legacy value for this key.
        backupSharedPreferences.edit().remove(key).apply();//兼容加的
    }


    public static String getString(String key) {
        // Returns "" before init instead of reading.
        if (sharedPreferences == null) return "";
        String result = sharedPreferences.getString(key, "");
        MCLogUtil.d("sp","从INTERACTIVE key: " + key + " value: " + result);
        //兼容userInfo
        if (MCTextUtil.isEmpty(result)){
            result = backupSharedPreferences.getString(key, "");
            MCLogUtil.d("sp","从userInfo key: " + key + " value: " + result);
            if (!MCTextUtil.isEmpty(result)){
                setString(key, result);
                backupSharedPreferences.edit().remove(key).apply();
                MCLogUtil.d("sp","同步到INTERACTIVE key: " + key + " value: " + result);
            }
        }
        return result;
    }

    public static void setBoolean(String key, Boolean val) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, val);
        editor.apply();
    }

    public static Boolean getBoolean(String key) {

        // Missing keys read as false.
        return sharedPreferences.getBoolean(key, false);
    }

    private static void setUserInfoList(LinkedList<MCUserInfoBean> userInfoList){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (userInfoList == null || userInfoList.size() == 0) {
            // A null or empty list clears every key in INTERACTIVE, not only USERNAME.
            editor.clear();
            editor.apply();
        } else {
            Gson gson = new Gson();
            String userInfoJson = gson.toJson(userInfoList);
            editor.putString(USERNAME, userInfoJson);
            editor.apply();
        }
    }

    public static LinkedList<MCUserInfoBean> getUserInfoList(){
        LinkedList<MCUserInfoBean> result = new LinkedList<>();
        // Returns null before init.
        if (sharedPreferences == null) {
            return null;
        }
        String userInfoJson = sharedPreferences.getString(USERNAME, "");
        if (userInfoJson == null){
            return result;
        }
        Gson gson = new Gson();
        // The TypeToken subclass carries the generic type, so the elements come back as
        // MCUserInfoBean rather than plain maps.
        return gson.fromJson(userInfoJson, new TypeToken<LinkedList<MCUserInfoBean>>() {}.getType());
    }

    /**
     * Adds the account, or moves it, to the head of the saved list.
     */
    public static void saveUserInfoList(MCUserInfoBean bean){
        LinkedList<MCUserInfoBean> userInfoList = getUserInfoList();
        if (userInfoList == null || userInfoList.size() == 0){
            userInfoList = new LinkedList<>();
            userInfoList.add(bean);
        }else{
            for (int i = 0; i < userInfoList.size(); i++) {
                // Every stored entry's password is blanked during the scan, so only the new bean
                // keeps its pwd.
                userInfoList.get(i).setPwd("");
                if (bean.getAccount().equals(userInfoList.get(i).getAccount())){
                    userInfoList.remove(i);
                    // Stepping back rechecks the element that shifted into slot i after the
                    // removal.
                    i--;
                }
            }
            // Drops the oldest entry so the list stays at five. For example, A,B,C,D,E plus F
            // becomes F,A,B,C,D.
            if (userInfoList.size() == 5){
                userInfoList.remove(4);
            }
            userInfoList.addFirst(bean);
        }
        setUserInfoList(userInfoList);
    }
}
