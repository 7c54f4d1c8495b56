/*
 * One request for NetUtil.post: the URL, the form pairs (kept in the order added, a repeated key
 * overwriting the earlier value), or a preset body with its headers (translation), plus the
 * handler, failure code and callback the service method works with.
 */
package com.jaldavel.zeussdk.net.bean;

import android.os.Handler;

import com.jaldavel.zeussdk.net.service.MCZeusService;

import java.util.LinkedHashMap;
import java.util.Map;

public class MCHttpEntity {
    private String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String paramForm;
    private Handler handler;
    private int callBackCode;
    private MCZeusService.HandleCallback callback;

    /**
     * A null value is sent as "", so the signed text and the sent JSON hold the same pairs.
     */
    public MCHttpEntity add(String key, String value) {
        params.put(key, value == null ? "" : value);
        return this;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setParamForm(String paramForm) {
        this.paramForm = paramForm;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCallBackCode(int callBackCode) {
        this.callBackCode = callBackCode;
    }

    public void setCallback(MCZeusService.HandleCallback callback) {
        this.callback = callback;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getParamForm() {
        return paramForm;
    }
}
