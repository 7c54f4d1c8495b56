/*
 * Describes one host to probe and runs the probe. A Builder collects the target, protocol, method,
 * payload and timeout, and check() passes them to the HTTP or TCP prober chosen by protocol,
 * returning that prober's result bean.
 */
package com.jaldavel.zeussdk.dialtest;

import com.jaldavel.zeussdk.dialtest.bean.BaseResultBean;
import com.jaldavel.zeussdk.dialtest.utils.HTTP;
import com.jaldavel.zeussdk.dialtest.utils.TCP;

public class MCHostCheck {

    /**
     * These are the protocol values matched in check(); the match is case-sensitive.
     */
    public static final String HTTP = "HTTP";
    public static final String TCP = "TCP";

    private String url;
    private String protocol;
    private String method;
    private String content;
    private int timeout;

    public static class Builder {
        private static final int DEFAULT_TIMEOUT = 3000;
        private String url;
        private String protocol;
        private String method;
        private String content;
        private int timeout;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public MCHostCheck build() {
            // Builder.build() is the only way to create instances, because the constructor is
            // private.
            MCHostCheck dtc = new MCHostCheck();
            dtc.url = url;
            dtc.protocol = protocol;
            dtc.method = method;
            dtc.content = content;
            // The builder timeout is in seconds and is converted to milliseconds. For example,
            // setTimeout(5) gives 5000, while 0, a negative value or an unset timeout gives 3000.
            dtc.timeout = timeout > 0 ? timeout * 1000 : DEFAULT_TIMEOUT;
            return dtc;
        }
    }

    /**
     * private default constructor
     */
    private MCHostCheck() {
    }

    public BaseResultBean check() {
        BaseResultBean resultBean = null;
        // Any other protocol string returns null. A null protocol makes the string switch throw a
        // NullPointerException.
        switch (this.protocol) {
            case HTTP:
                HTTP httpCheck = new HTTP(url,method,timeout,content);
                resultBean = httpCheck.execute();
                break;
            case TCP:
                // The TCP prober takes no method, so the method only matters for HTTP.
                TCP tcpCheck = new TCP(url,timeout,content);
                resultBean = tcpCheck.execute();
                break;
        }
        return resultBean;
    }
}
