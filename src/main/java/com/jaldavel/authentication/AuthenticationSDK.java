package com.jaldavel.authentication;

import com.jaldavel.authentication.cn.AuthenticationCN;
import com.jaldavel.authentication.interfaces.IAuthentication;
import com.jaldavel.authentication.jap.AuthenticationJap;
import com.jaldavel.zeussdk.callback.MCCommonCallback;

public class AuthenticationSDK implements IAuthentication {


    private static IAuthentication instance;
    private static IAuthentication baseInstance;

    public static String countryCode;
    public static final String CN = "CN";
    public static final String JP = "JP";

    /**
     * select country: CN or JP
     */
    public static void selectCountry(String countryCode){
        AuthenticationSDK.countryCode = countryCode;
        // Clearing the delegate makes the next getInstance build one for the new country. The
        // delegating methods call getInstance first, so a kept wrapper gets one too.
        instance = null;
    }

    /**
     * @return the shared instance that delegates to the selected country's implementation
     */
    public static IAuthentication getInstance(){
        // Null must be rejected before the switch, because switching on a null String throws
        // NullPointerException. Codes other than CN and JP fail in the default branch.
        if(countryCode == null){
            throw new RuntimeException("please select country first.");
        }
        if (instance == null){
            switch (countryCode) {
                case CN:
                    instance = new AuthenticationCN();
                    break;
                case JP:
                    instance = new AuthenticationJap();
                    break;
                default:
                    throw new RuntimeException("please select country first.");
            }
        }
        // The wrapper is created once and never replaced. Each call reads the current delegate, so
        // it follows country changes.
        if (baseInstance == null){
            baseInstance = new AuthenticationSDK();
        }
        return baseInstance;
    }

    @Override
    public void realName(MCCommonCallback callback) {
        getInstance();
        instance.realName(callback);
    }

    @Override
    public void timeLimit(MCCommonCallback callback){
        getInstance();
        instance.timeLimit(callback);
    }

    @Override
    public void payLimit(int paymentAmount, MCCommonCallback callback) {
        getInstance();
        instance.payLimit(paymentAmount, callback);
    }

    @Override
    public void remainingTime(MCCommonCallback callback){
        getInstance();
        instance.remainingTime(callback);
    }

}
