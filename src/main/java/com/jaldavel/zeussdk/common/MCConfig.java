/*
 * Holds the SDK's server endpoint addresses and a merchant key in one shared object. A caller sets
 * the base address with setIpAddress and then calls initUrlInfo, which joins that base onto fixed
 * relative paths and stores each result in its own field. The getters then hand those strings out.
 * Until initUrlInfo runs, most getters return an empty string, but platformUserThirdLoginUrl,
 * thirdLoginTypeUrl and userInfoUrl return null because they have no initial value.
 */
package com.jaldavel.zeussdk.common;

/**
 * Reached only through getInstance because the constructor is private, so every caller reads and
 * writes the same fields.
 */
public class MCConfig {

    /**
     * Read and written only through getMCHKEY and setMCHKEY; initUrlInfo leaves it untouched.
     */
    private String MCHKEY;
    /**
     * Prefix for every endpoint except translation. The relative paths carry no leading slash, so
     * this value must end with one: "X/" gives "X/game/info", while "X" would give "Xgame/info".
     */
    private String ipAddress;
    private String platformUserLoginUrl = "";
    private String platformUserRegisterUrl = "";
    /**
     * No initializer, so getPlatformUserThirdLoginUrl returns null, not "", before initUrlInfo.
     */
    private String platformUserThirdLoginUrl;
    private String loginVerify = "";
    private String gameInfoUrl = "";
    private String platformUserBindUrl = "";
    private String platformUserBindUrl_v2 = "";
    private String bindList_v2 = "";
    private String uploadRoleUrl = "";
    private String bindList = "";
    private String userUnBindThirdAccount = "";
    private String orderPayGooglePay = "";
    private String subscriptionPayGooglePay = "";
    private String orderGooglePayCall = "";
    private String subscriptionGooglePayCall = "";
    private String thirdLoginTypeUrl;
    private String userInfoUrl;
    /**
     * Type "1" selects the subscription verify endpoint, and any other value, such as "2" or "",
     * selects the order one. A null type throws NullPointerException from equals.
     */
    public String getGooglePayCall(String type) {
        if (type.equals("1")) {
            return subscriptionGooglePayCall;
        }
        return orderGooglePayCall;
    }
    /**
     * Same choice as getGooglePayCall but for the exchange step: "1" gives ipAddress +
     * "subscription/google-exchange", and anything else gives ipAddress + "order/google-exchange".
     */
    public String getPayGooglePay(String type) {
        if (type.equals("1")) {
            return subscriptionPayGooglePay;
        }
        return orderPayGooglePay;
    }
    private String aliOrder = "";
    private String wxOrder = "";
    private String aliVerify = "";
    private String wxVerify = "";

    private static MCConfig instance = null;

    /**
     * Creates the object on the first call and returns that same object on every later call.
     */
    public static MCConfig getInstance() {
        if (instance == null) {
            instance = new MCConfig();
        }
        return instance;
    }
    private MCConfig() {
    }

    /**
     * Must run after setIpAddress. If ipAddress is still null, string concatenation yields URLs
     * starting with "null", for example "nullgame/info". Calling it again after a new base
     * reassigns every endpoint field.
     */
    public void initUrlInfo(){
        initSDKChannelUrl();
    }
    //初始化url
    private void initSDKChannelUrl(){
        gameInfoUrl = ipAddress + "game/info";
        platformUserLoginUrl = ipAddress + "user/login";
        loginVerify = ipAddress + "login/verify";
        platformUserRegisterUrl = ipAddress + "user/register";
        platformUserThirdLoginUrl = ipAddress + "user/third-login";
        platformUserThirdLoginUrl_v2 = ipAddress + "v2/user/third-login";
        platformUserBindUrl = ipAddress + "user/bind-third";
        platformUserBindUrl_v2 = ipAddress + "v2/user/bind-third";
        userUnBindThirdAccount = ipAddress + "user/unbind-third";
        bindList = ipAddress + "user/bind-list";
        bindList_v2 = ipAddress + "v2/user/bind-list";
        userInfoUrl = ipAddress + "user/info";
        uploadRoleUrl = ipAddress + "role/save";
        orderPayGooglePay = ipAddress + "order/google-exchange";
        // The order verify path is the v2 route, while the subscription verify path below has no
        // version segment.
        orderGooglePayCall = ipAddress + "v2/order/google-verify";
        subscriptionPayGooglePay = ipAddress + "subscription/google-exchange";
        subscriptionGooglePayCall = ipAddress + "subscription/google-verify";
        thirdLoginTypeUrl = ipAddress + "user/third-list";
        thirdLoginTypeUrl_v2 = ipAddress + "v2/user/third-list";
        mobileSendUrl = ipAddress + "v2/mobile/send";
        aliOrder = ipAddress + "order/ali-exchange";
        aliVerify = ipAddress + "order/ali-verify";
        wxOrder = ipAddress + "order/wechat-exchange";
        wxVerify = ipAddress + "order/wechat-verify";
        // The only endpoint here not built from ipAddress.
        translation = "https://translation-service.example/rpc/translate";
        realNameUrl = ipAddress + "anti-addiction/identity-check";
        payLimitInfoUrl = ipAddress + "anti-addiction/pay-limit";
        remainingTimeUrl = ipAddress + "anti-addiction/playable";
        getRulesUrl = ipAddress + "anti-addiction/pay-limit-information";
        deleteAccountUrl = ipAddress + "user/unregister";
        getAccountById = ipAddress + "user/third-user";
        robustInfoUrl = ipAddress + "robust-configs/info";
        getAreaCodesUrl = ipAddress + "account/get-area-codes";
        sendSMSUrl = ipAddress + "account/send-sms-captcha";
        loginWithPhoneUrl = ipAddress + "account/login-with-phone";
        quickLoginUrl = ipAddress + "account/login-with-number-verify";
        loginWithEmailUrl = ipAddress + "account/login-with-email";
        snedEmailUrl = ipAddress + "account/send-email-captcha";
        resetPasswordUrl = ipAddress + "account/reset-password";
        registerWithEmailUrl = ipAddress + "account/register-with-email";
        modifyPasswordUrl = ipAddress + "account/modify-password";
    }

    public String getUserUnBindThirdAccount() {
        return userUnBindThirdAccount;
    }

    public String getBindList(){ return bindList; }

    public String getPlatformUserLoginUrl() {
        return platformUserLoginUrl;
    }

    public String getLoginVerify(){ return loginVerify; }

    public String getPlatformUserBindUrl() {
        return platformUserBindUrl;
    }

    public String getPlatformUserRegisterUrl() {
        return platformUserRegisterUrl;
    }

    public String getUserInfoUrl() {
        return userInfoUrl;
    }

    public String getMCHKEY() {
        return MCHKEY;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    /**
     * Stores the prefix only. Endpoint fields keep the previous prefix until initUrlInfo runs
     * again.
     */
    public void setIpAddress(String ip) {
        ipAddress = ip;
    }

    public void setMCHKEY(String MCHKEY){this.MCHKEY = MCHKEY;}

    public String getThirdLoginTypeUrl(){return thirdLoginTypeUrl;}
    public String getUploadRoleUrl(){return uploadRoleUrl;}
    public String getGameInfoUrl(){return gameInfoUrl;}
    public String getPlatformUserThirdLoginUrl(){return platformUserThirdLoginUrl;}
    /**
     * Assigned in initSDKChannelUrl even though it is declared here. Field position in the class
     * does not matter because every assignment happens at run time.
     */
    private String mobileSendUrl = "";
    public String getMobileSendUrl(){return mobileSendUrl;}

    private String platformUserThirdLoginUrl_v2 = "";
    public String getPlatformUserThirdLoginUrl_v2(){return platformUserThirdLoginUrl_v2;}
    public String getPlatformUserBindUrl_v2() {
        return platformUserBindUrl_v2;
    }
    public String getBindList_v2(){ return bindList_v2; }
    public String getThirdLoginTypeUrl_v2(){return thirdLoginTypeUrl_v2;}
    private String thirdLoginTypeUrl_v2 = "";
    public String getAliOrder(){return aliOrder;}
    public String getAliVerify(){return aliVerify;}
    public String getWXOrder(){return wxOrder;}
    public String getWxVerify(){return wxVerify;}

    private String translation = "";
    public String getTranslation(){return translation;}
    /**
     * The only endpoint with a setter; it must be called after initUrlInfo to survive.
     */
    public void setTranslation(String translation){this.translation = translation;}

    /**
     * Anti-addiction and account endpoints stay "" until initUrlInfo fills them.
     */
    private String realNameUrl = "";
    private String payLimitInfoUrl = "";
    private String remainingTimeUrl = "";
    private String getRulesUrl = "";
    private String deleteAccountUrl = "";
    private String getAccountById = "";
    private String robustInfoUrl = "";

    public String getRealNameUrl() {
        return realNameUrl;
    }
    public String getPayLimitInfoUrl() {
        return payLimitInfoUrl;
    }
    public String getRemainingTimeUrl() {
        return remainingTimeUrl;
    }
    public String getGetRulesUrl() {
        return getRulesUrl;
    }
    public String getDeleteAccountUrl() { return deleteAccountUrl; }
    public String getGetAccountById() { return getAccountById; }
    public String getRobustInfoUrl() {
        return robustInfoUrl;
    }

    /**
     * Like the phone and email login endpoints below, it comes from the "account/" path group and
     * reads "" before initialisation.
     */
    private String getAreaCodesUrl = "";
    public String getGetAreaCodesUrl(){return getAreaCodesUrl;}

    private String sendSMSUrl = "";
    public String getSendSMSUrl(){return sendSMSUrl;}

    private String loginWithPhoneUrl = "";
    public String getLoginWithPhoneUrl(){return loginWithPhoneUrl;}

    private String quickLoginUrl = "";
    public String getQuickLoginUrl(){return quickLoginUrl;}

    private String loginWithEmailUrl = "";
    private String snedEmailUrl = "";
    private String resetPasswordUrl = "";
    private String registerWithEmailUrl = "";
    private String modifyPasswordUrl = "";
    public String getSnedEmailUrl(){return snedEmailUrl;}
    public String getResetPasswordUrl(){return resetPasswordUrl;}
    public String getLoginWithEmailUrl() { return loginWithEmailUrl; }
    public String getRegisterWithEmailUrl(){return registerWithEmailUrl;}
    public String getModifyPasswordUrl(){ return modifyPasswordUrl; }
}
