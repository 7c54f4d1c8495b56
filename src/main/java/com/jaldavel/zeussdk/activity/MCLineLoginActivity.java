/*
 * Runs a LINE sign-in and hands the resulting token and user ID to the backend to log in, bind or
 * unbind, chosen by the "LoginIntention" intent extra (0, 1 or 2). onCreate checks the network and
 * that a LINE channel ID is set, then opens the LINE login screen. onActivityResult reads the LINE
 * result, keeps the token, user ID, name and avatar, and calls MCZeusService with the handler. The
 * handler maps the service's reply codes to MCLoginModel calls. Cancel and error results from LINE
 * go straight to MCLoginModel. The avatar URL lives in a static field read through getAvatar.
 */
package com.jaldavel.zeussdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.view.Loading.Loading;

import java.util.Arrays;

import org.json.JSONObject;

public class MCLineLoginActivity extends MCBaseActivity{

    private String TAG = "MCLineLoginActivity";
    /**
     * Request code for the LINE login screen; onActivityResult matches it as the literal 1001, so
     * the two must change together.
     */
    private int REQUEST_CODE = 1001;
    private String userName = "";
    private String userID = "";
    private String accessToken = "";

    /**
     * Static so getAvatar can return the picture URL after this activity is gone; it keeps its
     * value until a later successful login that returns a profile.
     */
    private static String avatar = "";

    /**
     * 0 means login, 1 bind and 2 unbind; it is read from the intent and defaults to 0, so a
     * missing extra means login.
     */
    private int LoginIntention;

    /**
     * Maps reply codes from MCZeusService to MCLoginModel callbacks, and finishes the activity
     * after every message, including codes that no case lists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 7 only logs the login info and reports no result, though the activity still
                // finishes below.
                case 7:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                case 260: {
                    MCLogUtil.i(TAG,"line bind success");
                    // Records the bind state in MCConstant.isBindLine for other code to read;
                    // unbind success (131) sets it back to false.
                    MCConstant.isBindLine = true;
                    MCLoginModel.instance().bindSuccess(Common.SUCCESS.jsonWithMsg("Line " + MCResUtil.getString(R.string.XG_bind_succ)));
                }
                break;
                case 262: {
                    MCLogUtil.i(TAG,"Facebook bind repeat");
                    MCLoginModel.instance().bindRepeat(((JSONObject)msg.obj));
                    break;
                }
                case 261: {
                    MCLogUtil.i(TAG, "Line " + MCResUtil.getString(R.string.XG_bind_fail));
                    MCLoginModel.instance().bindFail(((JSONObject)msg.obj));
                    break;
                }
                case 259: {
                    MCLogUtil.i(TAG,"line login fail");
                    MCLoginModel.instance().loginFail(((JSONObject)msg.obj));
                }
                break;
                case 131: {
                    MCConstant.isBindLine = false;
                    MCLoginModel.instance().unbindSuccess(Common.SUCCESS.jsonWithMsg("Line " + MCResUtil.getString(R.string.XG_unbind_succ)));
                }
                break;
                case 132: {
                    MCLoginModel.instance().unbindFail(((JSONObject)msg.obj));
                    break;
                }

            }
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to 0 when the extra is absent.
        LoginIntention = getIntent().getIntExtra("LoginIntention", 0);
        // Without a network, a toast is shown and the activity finishes before any LINE call, so
        // no MCLoginModel callback fires in this case.
        if(!MCNetUtil.isNetworkAvailable(this)){
            MCToastUtil.show(this, String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Net_Error"))));
            finish();
            return;
        }

        // An empty LINE channel ID also ends here with a toast and no MCLoginModel callback.
        if (!MCTextUtil.isEmptyStr(MCConstant.LINEAPPID)){
            loginLine(MCConstant.LINEAPPID);
        }else {
            MCToastUtil.show(this, String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Loginfail"))));
            finish();
        }
    }

    private void loginLine(String appId){
        // Only the PROFILE scope is asked for; it supplies the user ID, display name and picture
        // read in onActivityResult.
        LineAuthenticationParams lineAuthenticationParams = new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build();
        // start3rdCall and end3rdCall bracket only the launch of the LINE screen, because
        // startActivityForResult returns at once.
        MCLogUtil.start3rdCall("line","login");
        Intent loginIntent = LineLoginApi.getLoginIntent(
                this,
                appId,
                lineAuthenticationParams);
        startActivityForResult(loginIntent, REQUEST_CODE);
        MCLogUtil.end3rdCall("line","login");
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        switch(requestCode) {
            case 1001: {
                LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
                result.getErrorData().getMessage();
                LineApiResponseCode responseCodeLine = result.getResponseCode();
                // On success the credential and the profile are each checked for null; a missing
                // one leaves its fields at their earlier values, which start as "".
                if (responseCodeLine == LineApiResponseCode.SUCCESS) {
                    LineCredential lineCredential = result.getLineCredential();
                    if (lineCredential != null) {
                        accessToken = lineCredential.getAccessToken().getTokenString();
                    }
                    LineProfile profile = result.getLineProfile();
                    if (profile != null) {
                        userID = profile.getUserId();
                        userName = result.getLineProfile().getDisplayName();
                        // The avatar becomes "" when the profile has no picture URL.
                        avatar = result.getLineProfile().getPictureUrl() != null ? result.getLineProfile().getPictureUrl().toString() : "";
                    }

                    MCLogUtil.i("sdk", "Line login success~，userID:" + userID);

                    // An intention other than 0, 1 or 2 sends nothing to the backend, and the
                    // activity still finishes below with no result reported.
                    switch (LoginIntention) {
                        case 0: {
                            // The handler passed last receives the backend reply; all three calls
                            // pass "" as the fourth argument.
                            MCZeusService.thirdLogin(LoginType.line.value, accessToken, userID, "", handler);
                        }
                        break;

                        case 1: {
                            MCZeusService.thirdBind(LoginType.line.value, accessToken, userID, "", handler);
                        }
                        break;
                        case 2: {
                            MCZeusService.thirdUnBind(LoginType.line.value, accessToken, userID, "", handler);
                        }
                        break;
                    }
                } else {
                    JSONObject lineLoginStatus = null;
                    try {
                        // AUTHENTICATION_AGENT_ERROR is reported as a cancel, not a failure, with
                        // its own message in place of the default one.
                        if ((responseCodeLine == LineApiResponseCode.CANCEL)
                                || (responseCodeLine == LineApiResponseCode.AUTHENTICATION_AGENT_ERROR)) {
                            String cancelMsg = "LINE Login Canceled by user."; // responseCodeLine == LineApiResponseCode.CANCEL
                            if(responseCodeLine == LineApiResponseCode.AUTHENTICATION_AGENT_ERROR)
                                cancelMsg = "The login failed because the user tapped the Cancel or Back button on the consent screen.";
                            lineLoginStatus = Common.CANCEL.jsonWithMsg(cancelMsg);
                            MCLogUtil.w("ERROR", "LINE Login Canceled by user.");
                            switch (LoginIntention) {
                                case 0:
                                    MCLoginModel.instance().loginCancel(lineLoginStatus);
                                    break;
                                case 1:
                                    MCLoginModel.instance().bindCancel(lineLoginStatus);
                                    break;
                                case 2:
                                    MCLoginModel.instance().unbindCancel(lineLoginStatus);
                                    break;
                            }
                        } else {
                            // SERVER_ERROR, NETWORK_ERROR and INTERNAL_ERROR become
                            // THIRD_SDK_RETURN_ERROR_CODE with the LINE code under "native_code".
                            // For codes with no case here, lineLoginStatus stays null and null is
                            // passed to the fail callback.
                            switch (responseCodeLine) {
                                case SERVER_ERROR: {
                                    lineLoginStatus = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("The login failed due to a server-side error.");
                                    lineLoginStatus.put("native_code", responseCodeLine);
                                }
                                break;
                                case NETWORK_ERROR: {
                                    lineLoginStatus = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("The login failed because the SDK could not connect to the LINE Platform.");
                                    lineLoginStatus.put("native_code", responseCodeLine);
                                }
                                break;
                                case INTERNAL_ERROR: {
                                    lineLoginStatus = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("The login failed due to an unknown error.");
                                    lineLoginStatus.put("native_code", responseCodeLine);
                                }
                                break;
                                case SUCCESS: {
                                    lineLoginStatus = Common.SUCCESS.jsonWithMsg("The login was successful.");
                                }
                                break;
                                case CANCEL: {
                                    lineLoginStatus = Common.CANCEL.jsonWithMsg("The login failed because the user canceled the login process.");
                                }
                                break;
                                default: {

                                }
                                break;
                            }

                            switch (LoginIntention) {
                                case 0:
                                    MCLoginModel.instance().loginFail(lineLoginStatus);
                                    break;
                                case 1:
                                    MCLoginModel.instance().bindFail(lineLoginStatus);
                                    break;
                                case 2:
                                    MCLoginModel.instance().unbindFail(lineLoginStatus);
                                    break;
                            }
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every result with this request code finishes the activity without waiting for
                // the backend; its reply reaches MCLoginModel through the handler whenever it is
                // delivered.
                finish();
            } break;
            default:
                // Other request codes are only logged, and the activity stays open.
                MCLogUtil.w("ERROR", "Unsupported Request" + requestCode);
        }
    }

    public static String getAvatar() {
        return avatar;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the shared Loading indicator when this screen goes away.
        Loading.getInstance().hide();
    }


}
