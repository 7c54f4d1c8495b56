/*
 * What every status-code enum offers: its number, its sentence, and a fresh {code, msg} result
 * object. Each enum owns its own block of numbers, so a code names exactly one constant:
 * Common 1-11, Init 101, Login 201-205, Bind 301-302, Pay 401-406, Share 501-502,
 * RealName 601-602, AD 701-711.
 */
package com.jaldavel.zeussdk.common.StatusCode;

import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public interface BaseStatusCode {

    int code();

    String description();

    /**
     * A new object on every call, holding the code and msg, or the description when msg is empty
     * (MCTextUtil.isEmpty). Never null.
     */
    default JSONObject jsonWithMsg(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code());
            jsonObject.put("msg", MCTextUtil.isEmpty(msg) ? description() : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
