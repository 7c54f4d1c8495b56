/*
 * The HTTP front end of MCZeusService. post sends an entity asynchronously through one shared
 * OkHttpClient (system DNS with DoH fallback): its pairs, encoded and signed by
 * MCRequestParamUtil, as the form field "data", or its preset JSON body and headers. Every HTTP
 * reply, whatever its status, reaches onResponse; network failures and requests that cannot be
 * built (empty or malformed URL) reach onFailure only. NetUtil never notifies the entity's handler
 * or callback itself.
 */
package com.jaldavel.zeussdk.net;

import android.os.Handler;
import android.os.Message;

import com.jaldavel.zeussdk.net.bean.MCHttpEntity;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCRequestParamUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class NetUtil {
    private static final String TAG = "NetUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .dns(new MCNetUtil.OkHttpDns())
            .build();

    public static void post(MCHttpEntity entity, final Callback callback) {
        RequestBody body = entity.getParamForm() != null
                ? RequestBody.create(JSON, entity.getParamForm())
                : new FormBody.Builder()
                .add("data", MCRequestParamUtil.getRequestParamString(entity.getParams()))
                .build();
        final Request request;
        try {
            // url() rejects an empty, null or malformed URL; header() a null value.
            Request.Builder builder = new Request.Builder().url(entity.getUrl()).post(body);
            for (Map.Entry<String, String> header : entity.getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            request = builder.build();
        } catch (IllegalArgumentException | NullPointerException e) {
            // No Call exists for a request that cannot be built; the failure still arrives on
            // OkHttp's own threads, as a network failure would.
            MCLogUtil.e(TAG, "bad request to " + entity.getUrl() + ": " + e.getMessage());
            final IOException failure = new IOException("bad request: " + e.getMessage(), e);
            client.dispatcher().executorService().execute(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(null, failure);
                }
            });
            return;
        }
        client.newCall(request).enqueue(callback);
    }

    /**
     * Sends what/obj to the handler; a null handler gets nothing.
     */
    public static void noticeResult(int what, Object obj, Handler handler) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        if (handler != null)
            handler.sendMessage(message);
    }

    /**
     * The short endpoint name: the URL without scheme and host, e.g. "game/info" for
     * "http://127.0.0.1:8080/game/info". Never throws; null gives "".
     */
    public static String splitUrl(String url) {
        if (url == null) return "";
        int scheme = url.indexOf("://");
        int path = scheme < 0 ? -1 : url.indexOf('/', scheme + 3);
        return path < 0 ? url : url.substring(path + 1);
    }
}
