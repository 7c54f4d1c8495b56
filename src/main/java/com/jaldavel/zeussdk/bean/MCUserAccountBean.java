/*
 * One row of the local account table (user: account, password).
 */
package com.jaldavel.zeussdk.bean;

public class MCUserAccountBean {
    public String account;
    public String password;
}
