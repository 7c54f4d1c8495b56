/*
 * Singleton facade over the logged-in user's channel and game info and over the SDK's login and
 * bind flags. The getters return an empty string when channelAndGame is null and otherwise pass
 * its values through. clearFlags resets the shared flag state. clearUserLoginInfo and
 * switchAccount call it and report success to the caller, and switchAccount then opens the
 * transparent activity. reStartConfirm starts a new login through MCLoginModel.
 */
package com.jaldavel.zeussdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jaldavel.zeussdk.activity.MCLoginActivity;
import com.jaldavel.zeussdk.activity.MCTransparencyActivity;
import com.jaldavel.zeussdk.bean.MCChannelAndGameinfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;

public class MCPersonalCenterModel {
    /**
     * Public and mutable; the getters' null checks cover it being set to null from outside.
     */
    public MCChannelAndGameinfoBean channelAndGame = new MCChannelAndGameinfoBean();
    private static MCPersonalCenterModel instance;
    private MCLoginActivity loginActivity;

    /**
     * Lazily creates the instance on the first call.
     */
    public static MCPersonalCenterModel getInstance() {
        if (instance == null) {
            instance = new MCPersonalCenterModel();
        }
        return instance;
    }

    public String getAccount() {
        if (channelAndGame == null) {
            return "";
        }
        return channelAndGame.getAccount();
    }

    public String getReal_name() {
        if (channelAndGame == null) {
            return "";
        }
        return channelAndGame.getReal_name();
    }

    public String getIdcard() {
        if (channelAndGame == null) {
            return "";
        }
        return channelAndGame.getIdcard();
    }

    public String getGameName() {
        if (channelAndGame == null) {
            return "";
        }
        return channelAndGame.getGameName();
    }

    public String getUserId() {
        if (channelAndGame == null) {
            return "";
        }
        return channelAndGame.getUserId();
    }

    /**
     * 清除点击标志和绑定标志
     */
    public void clearFlags() {
        // flag is set to true while every login, jump and bind flag is set to false and the bind
        // count to 0.
        MCFlagControl.flag = true;
        MCFlagControl.isLogin = false;
        MCConstant.isLogin = false;
        MCFlagControl.isStart = false;
        MCFlagControl.isJump = false;
        MCFlagControl.isJump2 = false;
        MCFlagControl.isJumpFromBaseToBase = false;
        MCConstant.BindCount = 0;
        MCConstant.isBindGoogle = false;
        MCConstant.isBindFacebook = false;
        MCConstant.isBindLine = false;
        MCConstant.isBindMobile = false;
        MCConstant.isBindTwitter = false;
        MCConstant.isBindEmail = false;
        MCConstant.isBindQQ = false;
        MCConstant.isBindWX = false;

    }

    /*已登陆时清除登陆标志并回调*/
    public void clearUserLoginInfo(Activity activity, MCCommonCallback commonCallback) {

        // Does nothing, and sends no callback, when no user ID is set.
        if (TextUtils.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
            return;
        }
        clearFlags();
        if (commonCallback != null) {
            commonCallback.onResult(1, "Success", MCStringUtil.convertToJsonData(null));
        }
    }

    /*回调切换结果并清除标志，然后打开透明页面重新登陆*/
    public void switchAccount(Activity activity, MCCommonCallback commonCallback) {
        // The success callback and the flag reset happen only when a callback is given; the
        // transparent activity is started either way.
        if (commonCallback != null) {
            commonCallback.onResult(1, "Success", MCStringUtil.convertToJsonData(null));
            clearFlags();
        }
        // Uses the control's stored context rather than the activity passed in.
        Context context = MCApiFactoryControl.getInstance().getContext();
        context.startActivity(new Intent(context, MCTransparencyActivity.class));

    }

    /*关闭登陆弹窗*/
    public void closeLoginActivity() {
        // Does nothing when no login activity is held.
        if (loginActivity != null) {
            loginActivity.dismisDialog();
        }
    }

    /**
     * 关闭个人信息页面并重新发起登陆
     */
    public void reStartConfirm(final Activity activity, final MCCommonCallback commonCallback) {
        // Needs a logged-in user; otherwise it logs an error and returns without starting login.
        if (TextUtils.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
            MCLogUtil.e("sdk", "userId is null !");
            return;
        }
        MCLogUtil.i("sdk", "context的路径：" + activity.getClass().toString());
        // Compares the result of Class.toString(), which starts with "class ", against a fixed
        // name; only that activity is finished before login restarts.
        if (activity.getClass().toString().equals("class com.mchsdk.paysdk.activity.MCPersonalInfoActivity")) {
            activity.finish();
        }
        // login(true) runs first, then thirdLoginType.
        MCLoginModel.instance().login(true);
        MCLoginModel.instance().thirdLoginType();
    }
}
