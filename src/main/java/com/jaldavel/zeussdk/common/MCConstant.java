/*
 * The SDK's shared state: flags set by init, login and the bind list, and the game configuration
 * read from the game-info reply. Strings start as "" so callers may call isEmpty() on them.
 */
package com.jaldavel.zeussdk.common;

/**
 * Only static fields and no methods. Fields marked volatile give every thread the latest written
 * value; the plain ones (isDebug, SDK_SHOW_DIALOG, languageCode, the URLs and the whole game
 * configuration) carry no such guarantee, so a value written on one thread may be seen late on
 * another.
 */
public class MCConstant {
    // SDK state
    public static volatile boolean isInit = false;
    public static volatile boolean isLogin = false;
    /**
     * isDebug and SDK_SHOW_DIALOG are plain statics, unlike the volatile state flags around them.
     */
    public static boolean isDebug = false;
    public static boolean SDK_SHOW_DIALOG = true;
    public static volatile boolean SKIP_AD = false;
    public static volatile boolean isUnreadMsgFlag = false;
    /**
     * Holds "" rather than null while no user id has been stored, so isEmpty() can be called on
     * it.
     */
    public static volatile String currentUserId = "";
    /**
     * Defaults to "en" until something assigns another language code.
     */
    public static String languageCode = "en";

    // login types the server enabled (user/third-list)
    public static volatile boolean HaveRequested = false;
    public static volatile boolean haveFacebook = false;
    public static volatile boolean haveGoogle = false;
    public static volatile boolean haveTwitter = false;
    public static volatile boolean haveLine = false;
    public static volatile boolean haveMobile = false;
    public static volatile boolean haveEmail = false;
    public static volatile boolean haveQQ = false;
    public static volatile boolean haveQuickLogin = false;
    public static volatile boolean haveWX = false;

    // bind state (user/bind-list)
    public static volatile boolean isBindFacebook = false;
    public static volatile boolean isBindTwitter = false;
    public static volatile boolean isBindLine = false;
    public static volatile boolean isBindGoogle = false;
    public static volatile boolean isBindQQ = false;
    public static volatile boolean isBindWX = false;
    public static volatile boolean isBindMobile = false;
    public static volatile boolean isBindEmail = false;
    public static volatile boolean isBindListRefresh = false;
    /**
     * volatile makes each new count visible to other threads, but BindCount++ is still a separate
     * read and write, so two threads updating it at once can lose a step.
     */
    public static volatile int BindCount = 0;

    // agreement links of the login window
    public static String UserServiceURL = "";
    /**
     * Both agreement links start as "", an empty link, until a value is assigned.
     */
    public static String UserSecretURL = "";

    // game configuration (game/info)
    public static String THINKING_ID = "";
    public static String THINKING_HOST = "";
    public static String TWITTER_KEY = "";
    public static String TWITTER_SECRET = "";
    public static String WXAPPID = "";
    public static String QQAPPID = "";
    public static String LINEAPPID = "";
    public static String FB_APPID = "";
    public static String FB_CLIENT_TOKEN = "";
    public static String GOOGLE_CLIENT_ID = "";
    public static String CUSTOMER_APPID = "";
    public static String CUSTOMER_APPKEY = "";
    public static String CUSTOMER_DOMAIN = "";
    /**
     * A float starting at 0f, so it reads 0 until the game configuration sets it.
     */
    public static float SAMPLING_RATE = 0f;
    public static String GAME_ID = "";
    public static String GAME_NAME = "";
    public static String GAME = "";
    public static String SERVICE_MAIL = "";
    public static String BUSINESS_ID = "";
    /**
     * All six pay switches start false, so a payment method stays off unless something sets its
     * switch to true.
     */
    public static boolean PAY_STATUS_XSOLLA = false;
    public static boolean PAY_STATUS_ALI = false;
    public static boolean PAY_STATUS_IOS = false;
    public static boolean PAY_STATUS_RECHARGE = false;
    public static boolean PAY_STATUS_WECHAT = false;
    public static boolean PAY_STATUS_GOOGLE = false;
    public static String APPLOVIN_SDK_KEY = "";
    public static String APPLOVIN_REWARD_AD_UNIT_ID = "";
    public static String APPLOVIN_INTERSTITIAL_AD_UNIT_ID = "";
    public static String ADMOB_SDK_KEY = "";
    public static String ADMOB_REWARD_AD_UNIT_ID = "";
    public static String ADMOB_INTERSTITIAL_AD_UNIT_ID = "";
    public static String ADMOB_REWARD_INTERSTITIAL_AD_UNIT_ID = "";
}
