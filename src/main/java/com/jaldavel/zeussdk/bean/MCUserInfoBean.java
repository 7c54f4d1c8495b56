/*
 * One saved account of this device, stored by Gson as JSON in the preferences; the field names
 * are the JSON keys.
 */
package com.jaldavel.zeussdk.bean;

public class MCUserInfoBean {
    private String account;
    private String pwd;

    public String getAccount() {
        return account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
