/*
 * Reads a bundled configuration text from the classpath once, when an instance is built, and hands
 * out single game and promoter values from it. Each getter call parses the text as a JSON object
 * again. A missing resource, unparsable text or absent key yields an empty string.
 */
package com.jaldavel.zeussdk.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class MCFileUtil {
    /**
     * Holds the whole resource text, with each line followed by a newline, or "" when it could not
     * be read.
     */
    private String channelAndChannemStr;
    private final String TAG = "MCFileUtil";

    public MCFileUtil() {
        channelAndChannemStr = getStr();
    }

    /**
     * 获取 key 对应的值
     */
    private String getValueByKey(String key) {
        if (MCTextUtil.isEmpty(channelAndChannemStr)) {
            return "";
        }
        String channelValue = "";
        try {
            JSONObject jsonObject = new JSONObject(channelAndChannemStr);
            // getString throws when the key is absent; the exception is swallowed and the empty
            // default is returned.
            channelValue = jsonObject.getString(key);
            MCLogUtil.w(TAG,key+":"+channelValue);
        } catch (JSONException e) {
        }
        return channelValue;
    }

    /**
     * 获取 properties 文件中的 内容
     */
    private String getStr() {
        String data = "";
        StringBuilder sb = new StringBuilder();
        InputStream is = null;
        try {
            //这里要注意 一定要赤裸裸的文件路径
            is = getClass().getResourceAsStream("/META-INF/mch.properties");
            // If the resource is absent, is is null and building the reader fails; the broad catch
            // turns that into an empty result.
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String s = "";
            while ((s = br.readLine()) != null) {
                sb.append(s + "\n");
            }
            data = sb.toString();
        } catch (Exception e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    //返回游戏id
    public String getGameId() {
        return getValueByKey("game_id");
    }

    //返回游戏名称
    public String getGameName() {
        return getValueByKey("game_name");
    }


    //返回游戏appid
    public String getGameAppid() {
        return getValueByKey("game_appid");
    }

    //返回推广员Id
    public String getPromoteId() {
        return getValueByKey("promote_id");
    }

    //返回推广员账号
    public String getPromoteAccount() {
        return getValueByKey("promote_account");
    }


}
