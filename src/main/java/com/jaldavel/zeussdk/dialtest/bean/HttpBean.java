/*
 * Result bean for an HTTP probe that adds the request method.
 */
package com.jaldavel.zeussdk.dialtest.bean;

public class HttpBean extends BaseResultBean {
    private String method;

    public void setMethod(String method) {
        this.method = method;
    }
}
