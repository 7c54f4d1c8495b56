/*
 * One row of the server's account list that the account picker shows.
 */
package com.jaldavel.zeussdk.bean;

/**
 * Every String field starts null and isYKLogin false, until the code that fills a row calls the
 * setters.
 */
public class MCUserLoginBean {
    private String loginStatus;
    private String userName;
    private String accountUserId;
    private String token;
    /**
     * The setter for this flag is setYKLogin, following the JavaBean rule for boolean fields whose
     * name starts with "is".
     */
    private boolean isYKLogin;
    private String msg;
    private String lastTime;

    public void setLoginStatus(String loginStatus) {
        this.loginStatus = loginStatus;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountUserId() {
        return accountUserId;
    }

    public void setAccountUserId(String accountUserId) {
        this.accountUserId = accountUserId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setYKLogin(boolean isYKLogin) {
        this.isYKLogin = isYKLogin;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The last time is kept as the String it was given; nothing here parses or checks its format.
     */
    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
