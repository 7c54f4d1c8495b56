/*
 * Reply of robust-configs/info: whether remote log upload is on, and the hosts the dial test
 * probes. Each host maps onto MCHostCheck.Builder: protocol "HTTP" (url is an http(s) URL,
 * method e.g. "GET" or "POST", content the POST body) or "TCP" (url is host:port, content the
 * line sent), and timeout in seconds.
 */
package com.jaldavel.zeussdk.net.service.dto;

import java.util.List;

public class RobustInfoDto extends BaseDto<RobustInfoDto.Result> {

    public static class Result {
        private boolean log_enable;
        private List<Host> hosts;

        public boolean isLog_enable() {
            return log_enable;
        }

        public List<Host> getHosts() {
            return hosts;
        }
    }

    public static class Host {
        private String protocol;
        private String url;
        private String method;
        private String content;
        private int timeout;

        public String getProtocol() {
            return protocol;
        }

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        public String getContent() {
            return content;
        }

        public int getTimeout() {
            return timeout;
        }
    }
}
