/*
 * Runs Google sign-in in a short-lived activity and sends the signed-in account to the SDK server
 * for login, bind or unbind, chosen by the LoginIntention extra (0, 1 or 2). onCreate checks the
 * network, builds a GoogleSignInClient and launches its sign-in intent. onActivityResult reads the
 * account, stores its photo URL in the static avatar and calls MCZeusService with the instance
 * handler. The handler reports the server's reply to MCLoginModel, updates MCConstant.isBindGoogle
 * and finishes the activity, while Google-side failures are reported and finished directly in
 * onActivityResult.
 */
package com.jaldavel.zeussdk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MCGoogleLoginActivity extends MCBaseActivity {

    private final static String TAG = "MCGoogleLoginActivity";
    /**
     * The request code onActivityResult uses to recognise the sign-in result; results for any
     * other code are only logged.
     */
    private final static int RC_SIGN_IN = 9001;

    private GoogleSignInClient mGoogleSignInClient;

    /**
     * Static, so the last photo URL survives after the activity finishes. An account with no
     * photo leaves it empty.
     */
    private static String avatar = "";

    public static String getAvatar() {
        return avatar;
    }

    private String userName;

    private int LoginIntention;

    public MCGoogleLoginActivity() {
        userName = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 0, the login path.
        LoginIntention = getIntent().getIntExtra("LoginIntention", 0);
        // With no network the activity shows a toast and finishes, and no MCLoginModel method is
        // called.
        if (!MCNetUtil.isNetworkAvailable(this)) {
            MCToastUtil.show(this, String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Net_Error"))));
            finish();
        } else {
            MCLogUtil.start3rdCall("google", "login");

            // The client ID decides whether an ID token is requested; without one the builder
            // leaves out requestIdToken.
            if (!MCTextUtil.isEmptyStr(MCConstant.GOOGLE_CLIENT_ID)) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().requestId().requestIdToken(MCConstant.GOOGLE_CLIENT_ID).requestProfile().build();
                mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
                // Every intention except unbind (2) signs out before the chooser is shown; unbind
                // keeps the current sign-in.
                if (LoginIntention != 2) {
                    mGoogleSignInClient.signOut();
                }
            } else {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail().requestId().requestProfile().build();
                mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
                if (LoginIntention != 2) {
                    mGoogleSignInClient.signOut();
                }
            }

            // The activity stays open while the chooser runs, and the result arrives in
            // onActivityResult under RC_SIGN_IN.
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
            MCLogUtil.end3rdCall("google", "login");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RC_SIGN_IN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult throws ApiException when sign-in fails, which sends control to the
                    // catch block with Google's status code.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    String googleUserID = account.getId();
                    String token = account.getIdToken();
                    userName = account.getDisplayName();
                    Uri uri = account.getPhotoUrl();
                    // avatar is reset first, so an account without a photo never keeps the
                    // previous account's URL.
                    avatar = "";
                    if (null != uri)
                        avatar = uri.toString();
                    else
                        MCLogUtil.w(TAG, "Google login success,but avatar is nil");
                    MCLogUtil.i(TAG, "Google login success~，userID:" + googleUserID);

                    // LoginIntention: 0 login, 1 bind, 2 unbind; account type 6 is Google
                    switch (LoginIntention) {
                        case 0:
                            MCZeusService.thirdLogin(LoginType.google.value, token, googleUserID, "", handler);
                            break;
                        case 1:
                            MCZeusService.thirdBind(LoginType.google.value, token, googleUserID, "", handler);
                            break;
                        case 2:
                            MCZeusService.thirdUnBind(LoginType.google.value, token, googleUserID, "", handler);
                            break;
                    }
                } catch (ApiException e) {
                    int googleErrorCode = e.getStatusCode();
                    String thirdErrorMsg = e.getMessage();

                    MCLogUtil.w(TAG, "Google signInResult:failed code=" + e.getStatusCode());
                    // Google sign-in status codes
                    if (googleErrorCode == 12501) {
                        thirdErrorMsg = "The sign in was cancelled by the user.";
                    } else if (googleErrorCode == 12502) {
                        thirdErrorMsg = "A sign in process is currently in progress and the current one cannot continue. e.g. the user clicks the SignInButton multiple times and more than one sign in intent was launched.";
                    } else if (googleErrorCode == 12500) {
                        thirdErrorMsg = "The sign in attempt didn't succeed with the current account.";
                    } else if (googleErrorCode == 7) {
                        thirdErrorMsg = "A network error occurred.";
                    } else if (googleErrorCode == 5) {
                        thirdErrorMsg = "The client attempted to connect to the service with an invalid account name specified.";
                    } else if (googleErrorCode == 8) {
                        thirdErrorMsg = "An internal error occurred. Retrying should resolve the problem.\n";
                    }

                    // Only 12501 is treated as a cancel and goes to the Cancel methods with the
                    // CANCEL status; every other code is reported as a failure.
                    if (googleErrorCode == 12501) {
                        JSONObject cancelData = Common.CANCEL.jsonWithMsg(thirdErrorMsg);
                        switch (LoginIntention) {
                            case 0:
                                MCLoginModel.instance().loginCancel(cancelData);
                                break;
                            case 1:
                                MCLoginModel.instance().bindCancel(cancelData);
                                break;
                            case 2:
                                MCLoginModel.instance().unbindCancel(cancelData);
                                break;
                        }
                    } else {
                        JSONObject errData = null;
                        try {
                            errData = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(thirdErrorMsg);
                            // The raw Google status code travels as native_code beside the
                            // message, e.g. 7 gives native_code 7 with the network-error text.
                            errData.put("native_code", googleErrorCode);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                        switch (LoginIntention) {
                            case 0:
                                MCLoginModel.instance().loginFail(errData);
                                break;
                            case 1:
                                MCLoginModel.instance().bindFail(errData);
                                break;
                            case 2:
                                MCLoginModel.instance().unbindFail(errData);
                                break;
                        }
                    }
                    // Every Google-side failure ends the activity here, after the model has been
                    // notified.
                    finish();
                }
                break;
            default:
                // Results for any other request code are only logged.
                MCLogUtil.w("Google Login ERROR", "Unsupported Request:" + resultCode);
                break;
        }
    }

    /**
     * An instance handler, so finish() below closes this activity. Every message, whatever its
     * code, ends with finish(), and codes not listed do nothing else.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                case 131:
                    // The bound flag is cleared here, and set under 260, before the model is
                    // notified, so MCConstant already matches when listeners run.
                    MCConstant.isBindGoogle = false;
                    MCLoginModel.instance().unbindSuccess(Common.SUCCESS.jsonWithMsg("Google " + MCResUtil.getString(R.string.XG_unbind_succ)));
                    break;
                case 260:

                    MCLogUtil.i(TAG, "Google bind success");
                    MCConstant.isBindGoogle = true;
                    MCLoginModel.instance().bindSuccess(Common.SUCCESS.jsonWithMsg("Google " + MCResUtil.getString(R.string.XG_bind_succ)));

                    break;
                case 262:

                    MCLogUtil.i(TAG, "Google bind repeat");
                    // Unlike the Facebook handler, a repeat bind forwards msg.obj as the payload.
                    MCLoginModel.instance().bindRepeat((JSONObject) msg.obj);

                    break;
                case 259:
                    MCLogUtil.i(TAG, "Google login fail");
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj);
                    break;
                case 132:
                    MCLoginModel.instance().unbindFail((JSONObject) msg.obj);
                    break;
                case 261:

                    MCLogUtil.i(TAG, "Google bind fail");
                    MCLoginModel.instance().bindFail((JSONObject) msg.obj);
                    break;
            }
            finish();
        }
    };

}
