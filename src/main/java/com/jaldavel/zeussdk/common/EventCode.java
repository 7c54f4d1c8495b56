/*
 * Lists the SDK's event kinds, each pairing a number with a short name, and turns one into a JSON
 * result through jsonWithMsg. The numbers run 1 to 52 with no gaps or repeats, so each code names
 * exactly one constant. Callers get a fresh object on every call, holding the code and either
 * their own message or the constant's name.
 */
package com.jaldavel.zeussdk.common;

import com.jaldavel.zeussdk.utils.MCTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public enum EventCode {
    INIT(1, "init"),
    LOGIN(2, "login"),
    RE_LOGIN(3, "relogin"),
    LOGIN_VIEW(4, "login_view"),
    LOGOUT(5, "logout"),
    DELETE_ACCOUNT(6, "delete_account"),
    GET_IN_APP_SKU_DETAIL(7, "get_in_app_sku_detail"),
    GET_SUBS_SKU_DETAIL(8, "get_subs_sku_detail"),
    GET_GOODS_LIST(9, "get_goods_list"),
    PAY(10, "pay"),
    ALIPAY(11, "alipay"),
    WXPAY(12, "wxpay"),
    SHARE(13, "share"),
    SHARE_WITH_PLATFORM(14, "share_with_platform"),
    UPLOAD_ROLE(15, "upload_role"),
    GET_BIND_LIST(16, "get_bind_list"),
    THIRD_LOGIN(17, "third_login"),
    BIND(18, "bind"),
    USER_CENTER(19, "user_center"),
    SDK_SHOW_DIALOG(20, "sdk_show_dialog"),
    EXIT_DIALOG(21, "exit_dialog"),
    SHOW_CUSTOMER_SERVICE_CHAT(22, "show_customer_service_chat"),
    SHOW_CUSTOMER_SERVICE_FAQS(23, "show_customer_service_faqs"),
    SET_CUSTOMER_SERVICE_USER_INFO(24, "set_customer_service_user_info"),
    QUESTIONNAIRE(25, "questionnaire"),
    OPEN_SUBSCRIPTION(26, "open_subscription"),
    TRANSLATION(27, "translation"),
    REVIEW(28, "review"),
    REVIEW_IN_APP(29, "review_in_app"),
    GET_UNREAD_MSG_FLAG(30, "get_unread_msg_flag"),
    GET_CURRENT_FCM_TOKEN(31, "get_current_fcm_token"),
    REAL_NAME(32, "real_name"),
    TIME_LIMIT(33, "time_limit"),
    PAY_LIMIT(34, "pay_limit"),
    GET_REMAINING_TIME(35, "get_remaining_time"),
    IS_GOOGLE_CONNECTED(36, "is_google_connected"),
    OPEN_MAX_DEBUGGER(37, "open_max_debugger"),
    PRELOAD_APPLOVIN_AD(38, "preload_applovin_ad"),
    SET_ADULT_FLAG(39, "set_adult_flag"),
    SET_CONSENT_FLAG(40, "set_consent_flag"),
    SET_DO_NOT_SELL_FLAG(41, "set_do_not_sell_flag"),
    SHOW_APPLOVIN_MAX_REWARD_AD(42, "show_applovin_max_reward_ad"),
    DEFER_APPLOVIN_INIT(43, "defer_applovin_init"),
    DO_APPLOVIN_INIT(44, "do_applovin_init"),
    RECOVER_ORDER(45, "recover_order"),
    IS_JAIL_BROKEN(46, "is_jail_broken"),
    PAY_CONSUME(47, "pay_consume"),
    FACEBOOK_INFO(48, "facebook_info"),
    WX_SHARE(49, "wx_share"),
    REGISTER(50, "register"),
    SHOW_APPLOVIN_MAX_INTERSTITIAL_AD(51, "show_applovin_max_interstitial_ad"),
    SHOW_AD(52, "show_ad")
    ;

    /**
     * code is separate from ordinal(): PAY has code 10 but ordinal 9, because codes start at 1.
     */
    public final int code;
    public final String description;

    EventCode(int code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * msg wins unless MCTextUtil.isEmpty reports it empty, in which case description fills in; for
     * example LOGIN.jsonWithMsg("timeout") yields code 2 and msg "timeout", while an empty message
     * yields msg "login". A JSONException is only printed, and the object is still returned even
     * if a put did not happen, so the result is never null.
     */
    public JSONObject jsonWithMsg(String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("msg", MCTextUtil.isEmpty(msg) ? description : msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
