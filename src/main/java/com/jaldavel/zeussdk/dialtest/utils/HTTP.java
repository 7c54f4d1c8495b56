/*
 * Makes one timed HTTP request and records the outcome in an HttpBean: target, method, timeout,
 * round-trip time and an error code. A malformed URL returns early with a URL error, and any
 * IOException while connecting, writing or reading the response gives an IO error. Otherwise the
 * bean is marked as a success whatever the response status is.
 */
package com.jaldavel.zeussdk.dialtest.utils;

import com.jaldavel.zeussdk.dialtest.bean.BaseResultBean;
import com.jaldavel.zeussdk.dialtest.bean.HttpBean;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HTTP {
    private static final String METHOD_POST  = "POST";
    private static final String TAG = "DialTest.HTTP";

    private final String URL;
    private final String METHOD;
    /**
     * In milliseconds; used as both the connect and the read timeout.
     */
    private final int TIMEOUT;
    private final String CONTENT;

    public HTTP(String url,String method,int timeOut,String content) {
        this.URL = url;
        this.METHOD = method;
        this.TIMEOUT = timeOut;
        this.CONTENT = content;

    }

    public HttpBean execute() {
        HttpBean httpBean = new HttpBean();
        httpBean.setUrl(this.URL);
        httpBean.setProtocol("HTTP");
        httpBean.setTimeout(this.TIMEOUT);
        httpBean.setMethod(this.METHOD);
        URL mURL = null;
        HttpURLConnection httpConnection = null;
        OutputStreamWriter out = null;
        try {
            mURL = new URL(URL);
        } catch (MalformedURLException e) {
            MCLogUtil.e(TAG, "MalformedURLException");
            BaseResultBean.Error.URL_MALFORMED_ERROR.packError(httpBean);
            e.printStackTrace();
            return httpBean;
        }
        try {
            // The timer starts before the connection is opened, so the RTT covers connection
            // setup, any body upload and the wait for the status line.
            long t = System.currentTimeMillis();
            httpConnection = (HttpURLConnection) mURL.openConnection();
            httpConnection.setRequestMethod(METHOD);//指定HTTP请求方式
            httpConnection.setConnectTimeout(TIMEOUT);//指定到服务器的连接上指定毫秒后如果还没有连接上，着超时连接将异常
            httpConnection.setReadTimeout(TIMEOUT);//指定从服务器读取数据的超时时间，单位为毫秒，如果连接上并且开始有数据响应后，读取数据过程中超过指定时间仍然没有响应数据，着异常
            // A body is sent only for POST with non-empty content. Other methods, and POST without
            // content, just connect.
            if( METHOD_POST.equals(METHOD) && !MCTextUtil.isEmpty(this.CONTENT) ) {
                httpBean.setContent(CONTENT);
                httpConnection.setDoOutput(true);
                out = new OutputStreamWriter(httpConnection.getOutputStream());
                out.write(CONTENT);
                out.flush();
            }else {
                httpConnection.connect();//只是建立连接，没有真正发请求
            }
            // getResponseCode sends the request if needed and blocks until the status line arrives
            // or the read timeout expires; the RTT ends here.
            int resp_code = httpConnection.getResponseCode();
            t = System.currentTimeMillis() - t;
            httpBean.setRtt(t);

            // Any status that is received, including 4xx or 5xx, counts as success; the code is
            // only logged.
            BaseResultBean.Error.SUCCESS.packError(httpBean);

            MCLogUtil.v(TAG, String.format("HttpCheck resp_code:%d", resp_code));
        } catch (IOException e) {
            MCLogUtil.e(TAG, "Http connect ioexception");
            BaseResultBean.Error.IO_ERROR.packError(httpBean);
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return httpBean;
    }
}
