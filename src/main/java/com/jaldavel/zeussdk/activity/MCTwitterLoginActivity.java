/*
 * Runs a Twitter OAuth sign-in and passes the resulting token, secret and user ID to MCZeusService
 * to log in, bind or unbind, as chosen by the LoginIntention extra. onCreate checks the network
 * and the configured key pair, initializes the Twitter SDK and starts authorize. The auth client
 * needs onActivityResult forwarded to finish that flow. A separate credentials call stores the
 * profile image URL in the static avatar. Server replies reach handler, which reports them through
 * MCLoginModel and then finishes the activity.
 */
package com.jaldavel.zeussdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
import com.jaldavel.zeussdk.utils.MCThirdPartyUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.models.User;

import org.json.JSONObject;

public class MCTwitterLoginActivity extends MCBaseActivity {

    private String TAG = "MCTwitterLoginActivity";
    private TwitterAuthClient mTwitterAuthClient;

    /**
     * 0 is login, 1 is bind and 2 is unbind. Any other value authorizes but sends no server
     * request on success.
     */
    private int LoginIntention;
    private String userName = "";
    /**
     * Static so getAvatar can return it after this activity is gone. Each sign-in empties it, and
     * it stays empty until the credentials call succeeds, which may happen after the login reply.
     */
    private static String avatar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginIntention = getIntent().getIntExtra("LoginIntention", 0);
        // Both early exits show a toast and finish without calling any MCLoginModel callback.
        if (!MCNetUtil.isNetworkAvailable(this)) {
            MCToastUtil.show(this, String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Net_Error"))));
            finish();
            return;
        } else {
            if (MCTextUtil.isEmptyStr(MCConstant.TWITTER_KEY)
                    || MCTextUtil.isEmptyStr(MCConstant.TWITTER_SECRET)) {
                MCToastUtil.show(this, String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Loginfail"))));
                finish();
                return;
            } else {
                MCLogUtil.start3rdCall("twitter", "login");
                // Twitter is initialized again with the configured key pair on every launch.
                TwitterAuthConfig authConfig = new TwitterAuthConfig(MCConstant.TWITTER_KEY, MCConstant.TWITTER_SECRET);
                Twitter.initialize(new TwitterConfig.Builder(this).twitterAuthConfig(authConfig).build());
                mTwitterAuthClient = new TwitterAuthClient();
                try {
                    // Clears any pending authorization on the new client before starting one; a
                    // failure here is only printed.
                    mTwitterAuthClient.cancelAuthorize();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mTwitterAuthClient.authorize(this, new com.twitter.sdk.android.core.Callback<TwitterSession>() {
                    @Override
                    public void success(Result<TwitterSession> result) {
                        // The token, secret and user ID are what the server calls take, and the
                        // token also gates the avatar save below.
                        TwitterAuthToken authToken = result.data.getAuthToken();
                        String secret = authToken.secret;
                        String token = authToken.token;
                        String userId = String.valueOf(result.data.getUserId());
                        userName = result.data.getUserName();
                        avatar = "";
                        result.data.getAuthToken();
                        MCLogUtil.i("sdk", "Twitter login success~，userID:" + userId);
                        // Runs asynchronously and apart from the server call below; its result
                        // affects only the avatar, not the login outcome.
                        TwitterCore.getInstance().getApiClient(result.data).getAccountService().verifyCredentials(true, true, true).enqueue(new com.twitter.sdk.android.core.Callback<User>() {
                            @Override
                            public void success(Result<User> result) {
                                MCLogUtil.v(TAG, "twitter avatar:" + result.data.profileImageUrl);
 
                                avatar = result.data.profileImageUrl;
                                
                                // Saves the avatar with the same type passed to the MCZeusService
                                // calls, and only when MCThirdPartyUtil accepts the token captured
                                // in this login.
                                if (MCThirdPartyUtil.validateAvatarToken(token)) {
                                    MCThirdPartyUtil.saveAvatar(LoginType.twitter.value);
                                }
                            }

                            @Override
                            public void failure(TwitterException e) {
                                MCLogUtil.v(TAG, "fetch twitter avatar fail");
                            }
                        });

                        // Each call passes the Twitter type first and reports back through
                        // handler, which then finishes the activity.
                        switch (LoginIntention) {
                            case 0:
                                MCZeusService.thirdLogin(LoginType.twitter.value, token, userId, secret, handler);
                                break;
                            case 1:
                                MCZeusService.thirdBind(LoginType.twitter.value, token, userId, secret, handler);
                                break;
                            case 2:
                                MCZeusService.thirdUnBind(LoginType.twitter.value, token, userId, secret, handler);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void failure(TwitterException e1) {
                        MCLogUtil.w("sdk", "Twitter login fail~" + e1.toString());
                        // An auth failure becomes THIRD_SDK_RETURN_ERROR_CODE with the Twitter
                        // message and goes to the fail callback that matches the intent.
                        JSONObject result = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(e1.getMessage());
                        switch (LoginIntention) {
                            case 0:
                                MCLoginModel.instance().loginFail(result);
                                break;
                            case 1:
                                MCLoginModel.instance().bindFail(result);
                                break;
                            case 2:
                                MCLoginModel.instance().unbindFail(result);
                                break;
                            default:
                                break;
                        }
                        finish();
                    }
                });
                // Logged as soon as authorize has been started, before either callback runs.
                MCLogUtil.end3rdCall("twitter", "login");
            }
        }
    }

    public static String getAvatar() {
        return avatar;
    }

    /**
     * Turns MCZeusService replies into MCLoginModel callbacks. Codes 131/132 and 260/261 are
     * success/fail pairs for unbind and bind, and each success sets MCConstant.isBindTwitter. 259
     * reports a login fail, 262 a repeat bind, and 7 passes msg.obj's text to loginInfoLog. The
     * fail and repeat codes cast msg.obj to JSONObject, so those replies have to carry one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 259:
                    MCLogUtil.i(TAG, "Twitter login fail");
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj);
                    break;

                case 131:
                    MCConstant.isBindTwitter = false;
                    MCLoginModel.instance().unbindSuccess(Common.SUCCESS.jsonWithMsg("Twitter " + MCResUtil.getString(R.string.XG_unbind_succ)));
                    break;
                case 132:
                    MCLoginModel.instance().unbindFail((JSONObject) msg.obj);
                    break;

                case 260:
                    MCLogUtil.i(TAG, "Twitter bind success");
                    MCConstant.isBindTwitter = true;
                    MCLoginModel.instance().bindSuccess(Common.SUCCESS.jsonWithMsg("Twitter " + MCResUtil.getString(R.string.XG_bind_succ)));
                    break;
                case 261:
                    MCLogUtil.i(TAG, "Twitter bind fail");
                    MCLoginModel.instance().bindFail((JSONObject) msg.obj);
                    break;
                case 262:
                    MCLogUtil.i(TAG, "Facebook bind repeat");
                    MCLoginModel.instance().bindRepeat((JSONObject) msg.obj);
                    break;
                case 7:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                default:
                    break;

            }

            // Every message, unknown codes included, closes the activity, so the first reply ends
            // the flow.
            finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets TwitterAuthClient complete the authorize flow started in onCreate, which is what
        // fires its success or failure callback.
        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
    }
}
