/*
 * The logged-in user's profile as the user centre shows it. Strings start as "" so callers may call
 * isEmpty() on them.
 */
package com.jaldavel.zeussdk.bean;

/**
 * Every String field starts as "", but the setters take whatever is passed, so a null from a
 * caller would replace that default and break callers that call isEmpty() without a null check.
 */
public class MCChannelAndGameinfoBean {
    private String account = "";
    private String userId = "";
    private String nikeName = "";
    /**
     * The only field without a "" default: as an int it reads 0 until assigned, and this class has
     * no setter for it.
     */
    private int userRegisteType;
    private String real_name = "";
    private String idcard = "";
    private String gameName = "";

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public int getUserRegisteType() {
        return userRegisteType;
    }

    /**
     * real_name, idcard and gameName have getters only in this class, so through its methods they
     * read "".
     */
    public String getReal_name() {
        return real_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getGameName() {
        return gameName;
    }
}
