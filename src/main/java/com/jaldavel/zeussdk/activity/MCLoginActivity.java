/*
 * Drives the platform login dialog for a host Activity it is handed, and reacts to the dialog's
 * buttons. showLoginDialog prefills the first saved account, wires the callbacks and asks the
 * server which third-party logins to offer; the reply comes through logintypeHandle, which toggles
 * the buttons from MCConstant flags. Account login goes through MCZeusService.login, with failures
 * passed to MCLoginModel. A third-party button swaps the user center callback for a wrapper that
 * runs ZeusSDK.loginThird, closes the screens, then hands code 10011 to that wrapper through
 * success(). Cancel and back close the screen through MCTransparencyActivity.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCUserInfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.callback.MCPlatformLoginCallback;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.jaldavel.zeussdk.view.MCPlatformLoginDialog;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class MCLoginActivity {
    private static final String TAG = "MCLoginActivity";

    private MCPlatformLoginDialog loginDialog;
    /**
     * The host activity; it supplies the dialog context, the fragment manager and string
     * resources.
     */
    private Activity context;
    /**
     * Progress dialog shown on a third-party click; only dismisDialog closes it.
     */
    private ProgressDialog dialog;

    public MCLoginActivity(Activity baseActivity) {
        context = baseActivity;
    }

    public void showLoginDialog() {
        // The first entry of the saved list prefills the account field; a null or empty list
        // leaves it blank.
        LinkedList<MCUserInfoBean> accountList = MCPreSharedUtil.getUserInfoList();
        String account = "";
        if(null != accountList && accountList.size() != 0){
            account = accountList.getFirst().getAccount();
        }
        MCLoginModel.reStartLogin = true;
        loginDialog = new MCPlatformLoginDialog.Builder()
                .setAccount(account)
                .setLoginCallback(mLoginCallback)
                .setThirdLoginClick(thirdLoginClick)
                .setQuickRegisterClick(visitorsLogin)
                .setDialogKeyListener(backKeyListener)
                .setLoginCancelClick(loginCancel)
                .show(context, context.getFragmentManager());
        // The request starts after show, so loginDialog is already assigned when the reply
        // arrives; splitThirdLoginType skips the update while it is null.
        thirdLoginType();
    }

    public void reStartLogin() {
        // Restarts the model's login with true and asks again for the third-party types, which
        // update whatever dialog showLoginDialog last created.
        MCLoginModel.instance().login(true);
        thirdLoginType();
    }

    private void thirdLoginType() {
        MCZeusService.thirdType(logintypeHandle);
    }

    private Handler logintypeHandle = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // Code 83 is success; the reply text is ignored, and the buttons follow the
                // MCConstant flags as they stand when the message is handled.
                case 83:
                    splitThirdLoginType(message.obj.toString());
                    break;
                // Code 84 is only logged, so the buttons keep whatever state the dialog gave them.
                case 84:
                    MCLogUtil.w(TAG, message.obj + "");
                    break;
            }
        }
    };

    private void splitThirdLoginType(String data) {
        if (loginDialog != null) {
            loginDialog.setThirdLoginButtonShow(MCConstant.haveFacebook
                    , MCConstant.haveTwitter
                    , MCConstant.haveLine
                    , MCConstant.haveGoogle);
        }
    }


    private View.OnClickListener loginCancel = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            exitThisActivity();
        }
    };

    private View.OnClickListener visitorsLogin = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Guest login calls the model with false, unlike the restart path, which passes true.
            MCLoginModel.instance().login(false);
        }
    };

    View.OnClickListener thirdLoginClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // A click within 500 ms of the previous one is ignored, so a double tap cannot start
            // two logins.
            if (!MCNetUtil.isFastDoubleClick(500)) {
                // The view tag names the provider; a tag that matches no case leaves thirdType at
                // 0.
                String type = (String) view.getTag();
                int thirdType = 0;
                // The progress dialog is shown before the type is known and stays up until
                // dismisDialog.
                dialog = new ProgressDialog(context);
                dialog.setMessage(String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_Loading"))));
                dialog.show();
                switch (type) {
                    case "google":
                        thirdType = LoginType.google.value;
                        break;
                    case "facebook":
                        thirdType = LoginType.facebook.value;
                        break;
                    case "twitter":
                        thirdType = LoginType.twitter.value;
                        break;
                    case "line":
                        thirdType = LoginType.line.value;
                        break;
                }

                // An unknown provider closes the screen and any open user center without starting
                // a login.
                if (thirdType == 0) {
                    exitThisActivity();
                    if (MCPersonalInfoActivity.instance != null) MCPersonalInfoActivity.instance.finish();
                } else {
                    // Wraps the current user center callback. When the wrapper fires, it runs the
                    // third-party login and forwards that result to the original callback. On code
                    // 1 it adds accountChanged and currentUserId to the earlier result. If that
                    // result is not valid JSON, it is forwarded unchanged. Opened by the game's
                    // startlogin (no user center), the original callback is the game's login callback.
                    final MCCommonCallback callback = MCPersonalInfoActivity.instance != null
                            ? MCCallbackBean.getInstance().getUserCenterCallback() : MCCallbackBean.getInstance().getLoginCallback();
                    final int finalType = thirdType;
                    MCCallbackBean.getInstance().setUserCenterCallback(new MCCommonCallback() {
                        @Override
                        public void onResult(int code, String msg, String result) {
                            ZeusSDK.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), finalType, new MCCommonCallback() {
                                @Override
                                public void onResult(int loginCode, String loginMsg, String data) {
                                    try {
                                        if (loginCode == 1) {
                                            JSONObject jsonObject = new JSONObject(result);
                                            jsonObject.put("accountChanged", true);
                                            // currentUserId is read from the saved "ykaccount1"
                                            // value when loginThird reports back, not at the time
                                            // of the click.
                                            jsonObject.put("currentUserId", MCPreSharedUtil.getString("ykaccount1"));
                                            callback.onResult(loginCode, loginMsg, jsonObject.toString());
                                        } else {
                                            callback.onResult(loginCode, loginMsg, result);
                                        }
                                    } catch (JSONException e) {
                                        callback.onResult(loginCode, loginMsg, result);
                                    }
                                }
                            });
                        }
                    });
                    // The wrapper is installed first, then the screens close, and success() last
                    // fires it, which is what starts the third-party login.
                    exitThisActivity();
                    if (MCPersonalInfoActivity.instance != null) MCPersonalInfoActivity.instance.finish();
                    success();
                }
            }
        }
    };


    MCPlatformLoginCallback mLoginCallback = new MCPlatformLoginCallback() {
        @Override
        public void onPlatformLoginResult(String userId) {
            // The account chosen in the dialog goes straight to MCZeusService.login; results come
            // back through myHandler.
            startUserLogin(userId);
        }


    };

    DialogInterface.OnKeyListener backKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back reports a cancel once, on key up (the header's back button passes no event),
            // closes the screen and returns true, so the dialog does not handle the key itself.
            if (keyCode == KeyEvent.KEYCODE_BACK && (event == null || event.getAction() == KeyEvent.ACTION_UP)) {
                MCLoginModel.instance().loginCancel(Common.CANCEL.jsonWithMsg("backKey click close activity"));
                exitThisActivity();
                return true;
            }
            return false;
        }
    };

    private void exitThisActivity() {
        // With no MCTransparencyActivity instance, nothing is closed.
        if (MCTransparencyActivity.instance != null) {
            MCTransparencyActivity.instance.closeActivity();
        }
    }

    private void startUserLogin(String account) {
        MCLogUtil.w(TAG, "string_name = " + account);
        MCZeusService.login(account, myHandler);
    }

    private Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 259 and 2 both count as failure; any other reply code gets no handling
                // here.
                case 259:
                case 2: {
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj);
                    break;
                }
            }
        }

    };

    /**
     * If the first dismiss throws, the second is skipped; the exception is only printed and
     * logged.
     */
    public void dismisDialog() {
        try {
            if (null != dialog) {
                dialog.dismiss();
            }
            if (null != loginDialog) {
                MCDialogUtil.dismiss(loginDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MCLogUtil.e(TAG, "dismisDialog error:" + e.toString());
        }
    }

    private void success() {
        try {
            // The success JSON carries the saved account as currentUserId and the unread flag as 1
            // or 0.
            JSONObject result = Common.SUCCESS.jsonWithMsg(null);
            result.put("currentUserId", MCPreSharedUtil.getString("ykaccount1"));
            result.put("unreadMsgFlag", MCConstant.isUnreadMsgFlag ? 1 : 0);
            // Goes to whatever user center callback is set at this moment; on a third-party click
            // that is the wrapper installed above, under code 10011.
            MCCallbackBean.success(MCCallbackBean.getInstance().getUserCenterCallback(), 10011, MCStringUtil.convertToJsonData(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
