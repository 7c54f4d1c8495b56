/*
 * Formats SDK results as JSON strings for Unity and checks phone numbers. getFormatJsonStrToUnity
 * runs the result text through strToJsonStr and then addRestartLoginFlag. That step either adds
 * the current MCLoginModel.reStartLogin value or wraps text that is not an object. The outcome is
 * stored as a string field of the outer object.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.model.MCLoginModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MCTextUtil {
    private static final String JSON_RESULT_RESTART_LOGIN = "reStartLogin";
    private static final String JSON_CODE = "code";
    private static final String JSON_RESULT_CODE = "resultCode";
    private static final String JSON_MSG = "msg";
    private static final String JSON_RESULT = "result";

    /**
     * 判断字符串是否为空
     *
     * @param target 字符串
     * @return true为空，否则返回false
     */
    public static boolean isEmpty(String target) {
        return target == null || target.length() == 0 || "null".equals(target);
    }

    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().equals("");
    }

    /**
     * 向Unity3D发送数据格式化
     */
    public static String getFormatJsonStrToUnity(int code, int resultCode, String msg, String result) {

        String resultJson = "";
        try {
            // A null or blank msg skips everything and returns "".
            if (!MCTextUtil.isEmptyStr(msg)) {
                JSONObject resultObject = new JSONObject();
                resultObject.put(JSON_CODE, code);
                resultObject.put(JSON_RESULT_CODE, resultCode);
                resultObject.put(JSON_MSG, msg);
                String resultResultStr = strToJsonStr(result);
                resultResultStr = addRestartLoginFlag(resultResultStr);
                // The result goes in as a JSON string, so it arrives escaped inside the outer
                // object: result "abc" becomes {"result":"abc"} and ends up as
                // "result":"{\"result\":\"abc\"}".
                resultObject.put(JSON_RESULT, resultResultStr);

                resultJson = resultObject.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultJson;
    }

    /**
     * string转Json格式的字符串
     */
    public static String strToJsonStr(String str) {
        // Text already wrapped in braces or brackets is returned unchanged without being parsed. A
        // null str throws here, and the catch in getFormatJsonStrToUnity then turns that into "".
        if (str.startsWith("{") && str.endsWith("}")) {
            return str;
        }

        if (str.startsWith("[") && str.endsWith("]")) {
            return str;
        }

        String resultStr = str;
        try {
            JSONObject resultObject = new JSONObject(str);
            resultStr = resultObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * 为json字符串加入重新登录标记
     */
    private static String addRestartLoginFlag(String resultJsonStr) {

        try {
            // Only a JSON object gets the flag; arrays and plain text fail to parse and are
            // wrapped as {"result": text} without it.
            JSONObject resultJson = new JSONObject(resultJsonStr);
            resultJson.put(JSON_RESULT_RESTART_LOGIN, MCLoginModel.reStartLogin);
            resultJsonStr = resultJson.toString();
        } catch (Exception e) {
            e.printStackTrace();

            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put(JSON_RESULT, resultJsonStr);
                resultJsonStr = resultObject.toString();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return resultJsonStr;
    }

    /**
     * 将k:v转换为json串，即{k:v}
     */
    public static String kv2JSONStr(String k, Object v) {
        JSONObject object = new JSONObject();
        try {
            // putOpt does nothing when the key or the value is null, so such calls return "{}".
            object.putOpt(k, v);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * 电话号码校验
     */
    public static boolean checkPhoneNumber(String mobileNo) {

        // matches() requires the whole string to be 7 to 14 digits, with no plus sign, spaces or
        // dashes.
        String regex = "^\\d{7,14}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobileNo);
        return m.matches();
    }

    /**
     * 国内电话号码校验
     */
    public static boolean checkPhoneNumber_CN(String mobileNo) {
        // The whole string must be 11 digits beginning with 1, for example "13800138000"; a null
        // number throws.
        String regex = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(mobileNo);
        return m.matches();
    }
}
