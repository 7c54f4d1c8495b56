/*
 * Small string helpers: emptiness tests, null-tolerant JSON serialization, and turning an
 * exception's stack trace into text.
 */
package com.jaldavel.zeussdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;

public class MCStringUtil {
    public static boolean isEmpty(String target) {
        // The literal text "null" also counts as empty here, while isEmptyStr instead treats
        // whitespace-only text as empty.
        return target == null || target.length() == 0 || "null".equals(target);
    }

    public static boolean isEmptyStr(String str) {
        return str == null || str.trim().equals("");
    }

    public static String convertToJsonData(JSONObject data) {
        String dataStr = "";
        try {
            // A null object serializes as "{}" instead of failing.
            if (data == null) {
                data = new JSONObject();
            }

            dataStr = data.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataStr;
    }

    /**
     * 异常错误转String
     */
    public static String getExceptionInfo(Exception e) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        PrintStream ps = new PrintStream(baos);
        String errorInfo = "";

        try {
            // The stack trace is written into the in-memory buffer and decoded with the platform
            // default charset; if that fails, the exception's message is returned instead.
            e.printStackTrace(ps);
            errorInfo = new String(baos.toByteArray());
            baos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            errorInfo = e.getMessage();
        } finally {
            ps.close();
        }
        return errorInfo;
    }
}
