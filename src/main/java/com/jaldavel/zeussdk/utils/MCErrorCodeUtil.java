/*
 * Turns numeric error codes into display messages and builds small JSON error strings. getErrorMsg
 * maps every code from 1001 to 1086, plus 500, to a string resource read through
 * MCResUtil.getString, and gives one shared fallback resource for any other value. getErrorJson
 * wraps any code and message into an object with the keys error_no and message. notLoginJson,
 * urlEmptyJson and paramsEmptyJson produce that same shape with the fixed codes 2001, 2002 and
 * 2003 and English messages. Each JSON builder also carries a hard-coded literal that it returns
 * if building the object throws.
 */
package com.jaldavel.zeussdk.utils;

import com.jaldavel.zeussdk.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MCErrorCodeUtil {

    /**
     * Looks up the message for error_no through one switch. Each matched case reads exactly one
     * R.string id through MCResUtil.getString. Several codes share a resource, so a message cannot
     * be traced back to a single code.
     */
    public static String getErrorMsg(int error_no) {
        // The empty initial value never reaches the caller, because every branch, default
        // included, assigns msg before the return.
        String msg = "";
        switch (error_no) {
            // Codes 1001 to 1086 form one unbroken run. Each case reads exactly one resource and
            // breaks, with no fall-through between cases.
            case 1001:
                msg = MCResUtil.getString(R.string.XG_data_cantnull);
                break;
            case 1002:
                msg = MCResUtil.getString(R.string.XG_sign_validate_fail);
                break;
            case 1003:
                msg = MCResUtil.getString(R.string.XG_token_validate_fail);
                break;
            case 1004:
                msg = MCResUtil.getString(R.string.XG_userisnullorblack);
                break;
            case 1005:
                msg = MCResUtil.getString(R.string.XG_password_err);
                break;
            case 1006:
                msg = MCResUtil.getString(R.string.XG_old_password_err);
                break;
            case 1007:
                msg = MCResUtil.getString(R.string.XG_username_isnull);
                break;
            case 1008:
                msg = MCResUtil.getString(R.string.XG_send_sms_conf_null);
                break;
            case 1009:
                msg = MCResUtil.getString(R.string.XG_pay_conf_null);
                break;
            case 1010:
                msg = MCResUtil.getString(R.string.XG_sendcodefail_retry);
                break;
            case 1011:
                msg = MCResUtil.getString(R.string.XG_charge_numerr);
                break;
            case 1012:
                msg = MCResUtil.getString(R.string.XG_modify_fail);
                break;
            case 1013:
                msg = MCResUtil.getString(R.string.XG_unbind_fail);
                break;
            case 1014:
                msg = MCResUtil.getString(R.string.XG_gift_received);
                break;
            case 1015:
                msg = MCResUtil.getString(R.string.XG_gift_null);
                break;
            case 1016:
                msg = MCResUtil.getString(R.string.XG_emailcant_null);
                break;
            case 1017:
                msg = MCResUtil.getString(R.string.XG_user_exsit);
                break;
            case 1018:
                msg = MCResUtil.getString(R.string.XG_send_fail);
                break;
            case 1019:
                msg = MCResUtil.getString(R.string.XG_codecant_null);
                break;
            case 1020:
                msg = MCResUtil.getString(R.string.XG_getcode);
                break;
            case 1021:
                msg = MCResUtil.getString(R.string.XG_code_timeout);
                break;
            case 1022:
                msg = MCResUtil.getString(R.string.XG_code_err);
                break;
            case 1023:
                msg = MCResUtil.getString(R.string.XG_reg_fail);
                break;
            case 1024:
                msg = MCResUtil.getString(R.string.XG_somuch_code);
                break;
            case 1025:
                msg = MCResUtil.getString(R.string.XG_username_invalid);
                break;
            case 1026:
                msg = MCResUtil.getString(R.string.XG_ugly_word);
                break;
            // 1027 reads the same XG_reg_fail resource as 1023, so both codes give the same
            // message.
            case 1027:
                msg = MCResUtil.getString(R.string.XG_reg_fail);
                break;
            case 1028:
                msg = MCResUtil.getString(R.string.XG_unknown_err);
                break;
            case 1029:
                msg = MCResUtil.getString(R.string.XG_phonenumisnull);
                break;
            case 1030:
                msg = MCResUtil.getString(R.string.XG_uc_user_no_w);
                break;
            case 1031:
                msg = MCResUtil.getString(R.string.XG_update_fail);
                break;
            case 1032:
                msg = MCResUtil.getString(R.string.XG_expired_relogin);
                break;
            case 1033:
                msg = MCResUtil.getString(R.string.XG_data_null);
                break;
            case 1034:
                msg = MCResUtil.getString(R.string.XG_game_null);
                break;
            case 1035:
                msg = MCResUtil.getString(R.string.XG_serverlist_null);
                break;
            case 1036:
                msg = MCResUtil.getString(R.string.XG_comment_long);
                break;
            case 1037:
                msg = MCResUtil.getString(R.string.XG_comment_null);
                break;
            case 1038:
                msg = MCResUtil.getString(R.string.XG_uc_user_unsupport);
                break;
            case 1039:
                msg = MCResUtil.getString(R.string.XG_user_unbindphone);
                break;
            case 1040:
                msg = MCResUtil.getString(R.string.XG_gametype_null);
                break;
            case 1041:
                // XG_game_null2 is a separate resource from the XG_game_null used by 1034 and
                // 1057, so its text can differ from theirs.
                msg = MCResUtil.getString(R.string.XG_game_null2);
                break;
            case 1042:
                msg = MCResUtil.getString(R.string.XG_gamename_null);
                break;
            case 1043:
                msg = MCResUtil.getString(R.string.XG_operate_fail);
                break;
            case 1044:
                msg = MCResUtil.getString(R.string.XG_unstore_game);
                break;
            case 1045:
                // 1045 reuses XG_serverlist_null from 1035, so both codes give identical text.
                msg = MCResUtil.getString(R.string.XG_serverlist_null);
                break;
            case 1046:
                msg = MCResUtil.getString(R.string.XG_chapter_null);
                break;
            case 1047:
                msg = MCResUtil.getString(R.string.XG_gift_record_null);
                break;
            case 1048:
                msg = MCResUtil.getString(R.string.XG_game_version_err);
                break;
            case 1049:
                msg = MCResUtil.getString(R.string.XG_addr_err);
                break;
            case 1050:
                msg = MCResUtil.getString(R.string.XG_origin_pkg_null);
                break;
            case 1051:
                msg = MCResUtil.getString(R.string.XG_del_fail);
                break;
            case 1052:
                msg = MCResUtil.getString(R.string.XG_add_fail);
                break;
            case 1053:
                msg = MCResUtil.getString(R.string.XG_edit_fail);
                break;
            case 1054:
                // 1054 reuses XG_del_fail from 1051.
                msg = MCResUtil.getString(R.string.XG_del_fail);
                break;
            case 1055:
                msg = MCResUtil.getString(R.string.XG_product_err);
                break;
            case 1056:
                msg = MCResUtil.getString(R.string.XG_pay_option_null);
                break;
            case 1057:
                // 1057 reads XG_game_null, the same resource as 1034.
                msg = MCResUtil.getString(R.string.XG_game_null);
                break;
            case 1058:
                msg = MCResUtil.getString(R.string.XG_reward_null);
                break;
            case 1059:
                msg = MCResUtil.getString(R.string.XG_today_signed);
                break;
            case 1060:
                msg = MCResUtil.getString(R.string.XG_buy_fail);
                break;
            case 1061:
                msg = MCResUtil.getString(R.string.XG_record_null);
                break;
            case 1062:
                // XG_data_null2 is distinct from the XG_data_null used by 1033 and 1082.
                msg = MCResUtil.getString(R.string.XG_data_null2);
                break;
            case 1063:
                msg = MCResUtil.getString(R.string.XG_exchange_fail);
                break;
            case 1064:
                // 1064 reuses XG_record_null from 1061.
                msg = MCResUtil.getString(R.string.XG_record_null);
                break;
            case 1065:
                msg = MCResUtil.getString(R.string.XG_upload_fail);
                break;
            case 1066:
                msg = MCResUtil.getString(R.string.XG_userdata_exception);
                break;
            case 1067:
                msg = MCResUtil.getString(R.string.XG_sms_isnot_enough);
                break;
            case 1068:
                msg = MCResUtil.getString(R.string.XG_api_fail);
                break;
            case 1069:
                msg = MCResUtil.getString(R.string.XG_userdata_unmatch);
                break;
            case 1070:
                msg = MCResUtil.getString(R.string.XG_userdata_update_fail);
                break;
            case 1071:
                msg = MCResUtil.getString(R.string.XG_goto_wechat_openplat);
                break;
            case 1072:
                msg = MCResUtil.getString(R.string.XG_get_data_fail);
                break;
            case 1073:
                msg = MCResUtil.getString(R.string.XG_uc_username_exist);
                break;
            case 1074:
                msg = MCResUtil.getString(R.string.XG_info_isnt_explicit);
                break;
            case 1075:
                msg = MCResUtil.getString(R.string.XG_uc_userdata_exception);
                break;
            case 1076:
                msg = MCResUtil.getString(R.string.XG_balance_isnt_enough);
                break;
            case 1077:
                msg = MCResUtil.getString(R.string.XG_chargestatusmodify_fail);
                break;
            case 1078:
                msg = MCResUtil.getString(R.string.XG_charge_fail);
                break;
            case 1079:
                msg = MCResUtil.getString(R.string.XG_pay_account_null);
                break;
            case 1080:
                msg = MCResUtil.getString(R.string.XG_uc_user_unsupport_now);
                break;
            case 1081:
                msg = MCResUtil.getString(R.string.XG_chargetype_isnt_explicit);
                break;
            case 1082:
                // 1082 reads XG_data_null, the same resource as 1033.
                msg = MCResUtil.getString(R.string.XG_data_null);
                break;
            case 1083:
                msg = MCResUtil.getString(R.string.XG_wechatlogin_conf_err);
                break;
            case 1084:
                // 1084 reads XG_getcode, the same resource as 1020.
                msg = MCResUtil.getString(R.string.XG_getcode);
                break;
            case 1085:
                msg = MCResUtil.getString(R.string.XG_realname_unopen);
                break;
            case 1086:
                // 1086 reuses XG_charge_fail from 1078.
                msg = MCResUtil.getString(R.string.XG_charge_fail);
                break;
            // 500 is the only handled code outside the 1001 to 1086 run. The braces form a plain
            // block, and the break after the block still ends the case.
            case 500: {
                msg = MCResUtil.getString(R.string.XG_wechatpay_conf_err);
            }
            break;
            // Any unlisted value lands here and gets XG_unknown_code. That includes 0, negative
            // numbers, 1087 and above, and the 2001 to 2003 codes the helpers below produce.
            default:
                msg = MCResUtil.getString(R.string.XG_unknown_code);
                break;
        }
        return msg;
    }

    /**
     * Serializes error_no and message into a compact JSON string; for example, (1005, "bad") gives
     * {"error_no":1005,"message":"bad"}. The message is used as given, and toString escapes quotes
     * and control characters inside it.
     */
    public static String getErrorJson(int error_no, String message) {
        // Starts null, but both the try path and the catch path assign it, so the method never
        // returns null.
        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_no", error_no);
            // With Android's JSONObject, putting a null message removes the key, so the output
            // then holds only error_no.
            jsonObject.put("message", message);
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // The fallback literal reports code 1003 and "System error!" whatever error_no was
            // passed in, so the caller's code is lost on this path.
            json = "{\"error_no\":1003,\"message\":\"System error!\"}";
        }

        return json;
    }

    /**
     * Returns the fixed not-logged-in error, code 2001, in the same two-key shape as getErrorJson.
     * The catch branch returns the same text as a literal, so the output does not depend on which
     * path ran.
     */
    public static String notLoginJson() {
        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_no", 2001);
            jsonObject.put("message", "System error, please login");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "{\"error_no\":2001,\"message\":\"System error, please login\"}";
        }

        return json;
    }

    /**
     * Follows the same pattern as notLoginJson, using code 2002 for an empty URL.
     */
    public static String urlEmptyJson() {
        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_no", 2002);
            jsonObject.put("message", "System error, Url is empty!");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "{\"error_no\":2002,\"message\":\"System error, Url is empty!\"}";
        }

        return json;
    }

    /**
     * Follows the same pattern, using code 2003 for empty parameters.
     */
    public static String paramsEmptyJson() {
        String json = null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("error_no", 2003);
            jsonObject.put("message", "System error, Params is empty!");
            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            json = "{\"error_no\":2003,\"message\":\"System error, Params is empty!\"}";
        }

        return json;
    }
}
