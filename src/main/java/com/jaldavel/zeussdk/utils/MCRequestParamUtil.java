/*
 * Builds request payloads from string maps. The signed builders add version fields, sort entries
 * by key, fill a JSON object and concatenate each key and value into one string. That string plus
 * MCConfig's MCHKEY goes through MCPaykeyUtil.stringToMD5 to form "sign". getRequestParamString
 * encodes the JSON through MCBase64. sendCallbackRequestParamriginalString hands it to a Handler
 * and MCCallbackBean. getRequestParamPlainString neither sorts nor signs. All three write the
 * added fields into the caller's map.
 */
package com.jaldavel.zeussdk.utils;

import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCBase64;
import com.jaldavel.zeussdk.common.MCConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MCRequestParamUtil {
    private static final String TAG = "MCRequestParamUtil";

    /**
     * 生成http get参数字符串
     */
    public static String getRequestParamString(Map<String, String> map) {
        // A null or empty map gives "" and is left unmodified.
        if (map == null || map.size() < 1) return "";
        // These entries go into the caller's map, replace any existing values, and are signed like
        // the other entries.
        map.put("sdk_version", "3.0.18");
        map.put("platform", "android");
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        // Sorting makes the signed string independent of map order. For example, {uid=7} yields
        // "platformandroidsdk_version3.0.18uid7" before the key is appended.
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            // 升序排序
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        JSONObject jsonObject = new JSONObject();
        try {
            String st = "";
            for (Map.Entry<String, String> mapping : list) {
                // Keys are trimmed but values are not.
                String key = mapping.getKey().trim();
                String value = mapping.getValue();
                jsonObject.put(key, value);
                st += key + value;
            }

            // trim strips whitespace only from the ends of the concatenated pairs, before the key
            // is appended.
            String md5Sign = st.trim() + MCConfig.getInstance().getMCHKEY();
            MCLogUtil.i(TAG, MCResUtil.getString(R.string.param_md5unencrypto) + st);
            // "sign" is added after the string is built, so it is never part of its own input.
            jsonObject.put("sign", MCPaykeyUtil.stringToMD5(md5Sign));
            MCLogUtil.i(TAG, MCResUtil.getString(R.string.sendParam) + jsonObject.toString());
            return MCBase64.encode(jsonObject.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
    /**
     * 取得游戏服务器回调信息
     *
     * @param map ;
     */
    public static void sendCallbackRequestParamriginalString(Map<String, String> map, Handler handler) {
        if (map == null || map.size() < 1) return;
        // This variant stamps sdk_version "1" and adds no platform field.
        map.put("sdk_version", "1");
        List<Map.Entry<String, String>> list = new ArrayList<Map.Entry<String, String>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
            // 升序排序
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        JSONObject jsonObject = new JSONObject();
        try {
            String st = "";
            for (Map.Entry<String, String> mapping : list) {
                String key = mapping.getKey().trim();
                String value = mapping.getValue();
                jsonObject.put(key, value);
                st += key + value;
            }
            String md5Sign = st.trim() + MCConfig.getInstance().getMCHKEY();
            jsonObject.put("sign", MCPaykeyUtil.stringToMD5(md5Sign));
            // The JSON also carries, under keys read from string resources, the game-info URL and
            // a text holding the signed string and the key.
            jsonObject.put(MCResUtil.getString(R.string.requestURL), MCConfig.getInstance().getGameInfoUrl());
            jsonObject.put("param", MCResUtil.getString(R.string.param_md5unencrypto) + st + MCResUtil.getString(R.string.key4encrypto) + MCConfig.getInstance().getMCHKEY());

            Message message = new Message();
            // The handler gets the JSON text as obj. A null handler skips this step, but the
            // callback below still fires.
            message.what = 7;
            message.obj = jsonObject.toString();
            if (handler != null)
                handler.sendMessage(message);

            MCCallbackBean.success(null, 10002, jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成http get参数字符串 ，没有排序，没有sign
     *
     * @return
     */
    public static String getRequestParamPlainString(Map<String, String> map) {
        if (map == null || map.size() < 1) return "";
        // Entries are copied in the map's own iteration order.
        map.put("sdk_version", "1");
        JSONObject jsonObject = new JSONObject();
        try {
            for (String key : map.keySet()) {
                String value = map.get(key);
                jsonObject.put(key, value);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
