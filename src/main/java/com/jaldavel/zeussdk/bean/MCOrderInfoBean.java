/*
 * Holds the data for one purchase order: product, price, amount and currency, server and role,
 * subscription flag, notify url and product name. Most string fields start as "", so their getters
 * return "" until set. oldPurchaseId starts as null, and amount starts as null but getAmount turns
 * it into zero on read. Setters store values as given, so a caller can still set null.
 */
package com.jaldavel.zeussdk.bean;

import java.math.BigDecimal;

public class MCOrderInfoBean {
    private String product_id = "";
    /**
     * Unlike the other strings, this starts as null, so getOldPurchaseID returns null until it is
     * set.
     */
    private String oldPurchaseId = null;
    private int price = 0;
    private BigDecimal amount = null;
    private String currency="";
    private String extendInfo = "";
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleVIP = "";
    private String roleLevel = "";
    /**
     * A string flag: isSubs is true only for exactly "1", so "true" or " 1" both give false. The
     * default "0" gives false.
     */
    private String isSubscription = "0";
    private String payNotifyUrl="";

    private String productName = "";


    public String getProductID() {
        return this.product_id;
    }
    public void setProductID(String productId) {
        this.product_id = productId;
    }

    public String getOldPurchaseID() {
        return this.oldPurchaseId;
    }
    public void setOldPurchaseID(String oldPurchaseId) {
        this.oldPurchaseId = oldPurchaseId;
    }

    public String getServerName(){
        return serverName;
    }

    public void setServerName(String serverName){
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleVIP() {
        return roleVIP;
    }

    public void setRoleVIP(String roleVIP) {
        this.roleVIP = roleVIP;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getIsSubscription() {
        return isSubscription;
    }

    public boolean isSubs(){
        return "1".equals(isSubscription);
    }

    public void setIsSubscription(String isSubscription) {
        this.isSubscription = isSubscription;
    }

    /**
     * Gives only the decimal string of price, with no unit conversion: 600 gives "600", and the
     * default gives "0".
     */
    public String getPriceFen(){
        return ""+getPrice();
    }

    public String getPayNotifyUrl(){
        return payNotifyUrl;
    }

    public void setPayNotifyUrl(String payNotifyUrl){
        this.payNotifyUrl = payNotifyUrl;
    }

    /**
     * Reading fills a null amount with BigDecimal zero and keeps it. After the first read,
     * toString shows 0 instead of null. setAmount(null) followed by a read gives a fresh zero.
     */
    public BigDecimal getAmount(){
        if(null == amount){
            amount = new BigDecimal(0);
        }
        return amount;
    }

    public void setAmount(BigDecimal amount){
        this.amount = amount;
    }

    public String getCurrency(){ return this.currency; }

    public void setCurrency(String currency){
        this.currency = currency;
    }

    public void setProductName(String name){
        this.productName = name;
    }

    public String getProductName(){
        return this.productName;
    }

    /**
     * Prints every field, with nulls shown as "null" and amount in BigDecimal's own string form.
     */
    @Override
    public String toString() {
        return "MCOrderInfoBean{" +
                "product_id='" + product_id + '\'' +
                ", oldPurchaseId='" + oldPurchaseId + '\'' +
                ", price=" + price +
                ", amount=" + amount +
                ", currency='" + currency + '\'' +
                ", extendInfo='" + extendInfo + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleVIP='" + roleVIP + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", isSubscription='" + isSubscription + '\'' +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", productName='" + productName + '\'' +
                '}';
    }

}
