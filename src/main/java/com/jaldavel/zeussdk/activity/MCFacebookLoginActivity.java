/*
 * Runs a Facebook login through the Facebook SDK in a short-lived activity and passes the outcome
 * either to the SDK's login model or to a caller's callback. Both login() and getFacebookFriends()
 * go through authorize(), which parks a CommonCallback in the static intentData map and starts
 * this activity. onCreate takes the callback back and registers it with LoginManager, and it only
 * fires once onActivityResult forwards the result to the CallbackManager. A successful login saves
 * the access token as JSON in preferences, which getFacebookFriends later reads to query the Graph
 * API and add each friend's server accounts through getAccountByUnionId. Server replies to login,
 * bind and unbind arrive on the static handler, which updates MCConstant.isBindFacebook and
 * reports to MCLoginModel.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.CommonCallback;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Bind;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCFacebookLoginActivity extends MCBaseActivity {

    /**
     * A callback cannot travel inside an Intent. authorize() stores it here under a random UUID,
     * and onCreate finds it again through the "callbackID" extra, so separate calls do not
     * overwrite each other. onDestroy drops it once the activity finishes.
     */
    private static final HashMap<String, Object> intentData = new HashMap<>();
    private static String TAG = "MCFacebookLoginActivity";

    /**
     * Created in onCreate and handed every activity result in onActivityResult; the LoginManager
     * callback is only called through that forwarding.
     */
    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;

    private String userName;

    private int LoginIntention;


    public MCFacebookLoginActivity() {
        userName = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCLogUtil.d("MCFacebookLoginActivity", "facebook authorize start.");
        Intent intent = getIntent();
        String callbackID = intent.getStringExtra("callbackID");
        // Looks up the callback that authorize() stored under this ID; the map entry is removed
        // only in onDestroy of a finishing activity.
        final CommonCallback callback = (CommonCallback) intentData.get(callbackID);

        // Logging out first means the login below starts with no current Facebook session.
        LoginManager.getInstance().logOut();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        Gson gson = new Gson();
                        String accessTokenJson = gson.toJson(accessToken);
                        // The whole token is saved as Gson JSON before callback.success runs.
                        // getFacebookFriends relies on this order, because its retry after
                        // authorize() reads the token back from this key.
                        MCPreSharedUtil.setString("facebook_accessToken", accessTokenJson);
                        String token = accessToken.getToken();
                        String userID = accessToken.getUserId();
                        MCLogUtil.i("sdk", "Facebook login success~，userID:" + userID);
                        // The success payload is the common success JSON plus token and userID,
                        // the two keys login() reads back.
                        JSONObject jsonObject = Common.SUCCESS.jsonWithMsg(null);
                        try {
                            jsonObject.put("token", token);
                            jsonObject.put("userID", userID);
                            callback.success(jsonObject);
                        } catch (JSONException e) {
                            JSONObject object = Common.DATA_PARSE_ERROR.jsonWithMsg(e.getMessage());
                            callback.fail(object);
                        } finally {
                            // The finally block closes the activity whether the callback received
                            // success or the parse-error failure.
                            finish();
                        }
                    }

                    @Override
                    public void onCancel() {
                        MCLogUtil.d("ERROR", "Facebook Login Canceled by user.");
                        callback.cancel();
                        finish();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        MCLogUtil.e("ERROR", "Facebook Login FAILED!");
                        MCLogUtil.e("ERROR", e.toString());
                        // Facebook errors are wrapped in THIRD_SDK_RETURN_ERROR_CODE, with the
                        // exception text as the message.
                        JSONObject object = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(e.toString());
                        callback.fail(object);
                        finish();
                    }
                });
        // Starts the Facebook login UI; its result comes back through onActivityResult below.
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "user_friends", "gaming_user_picture"));
        MCLogUtil.d("MCFacebookLoginActivity", "facebook authorize end.");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the FacebookCallback registered in onCreate is not called, and
        // neither is its finish().
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != profileTracker) {
            profileTracker.stopTracking();
        }
        // Only a finishing activity drops its map entry; a destroy for recreation keeps it, so the
        // next instance can still look the callback up.
        if (isFinishing()) {
            intentData.remove(getIntent().getStringExtra("callbackID"));
        }
    }

    /**
     * When the Facebook SDK is not initialized, this fails at once through the callback and starts
     * no activity.
     */
    private static void authorize(Activity context, CommonCallback callback) {

        if (!FacebookSdk.isInitialized()) {
            JSONObject object = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("facebook isn't init");
            callback.fail(object);
            return;
        }

        String callbackID = UUID.randomUUID().toString();
        intentData.put(callbackID, callback);
        final Intent intent = new Intent(context, MCFacebookLoginActivity.class);
        intent.putExtra("callbackID", callbackID);
        context.startActivity(intent);
    }

    public static void login(Activity context, final int loginIntention) {
        authorize(context, new CommonCallback() {

            @Override
            public void success(JSONObject jsonObject) {
                String facebookToken = jsonObject.optString("token", "");
                String facebookID = jsonObject.optString("userID", "");
                // A success that lacks either the token or the user ID is turned into a failure,
                // so the server is only called with both values.
                if (MCTextUtil.isEmpty(facebookToken) || MCTextUtil.isEmpty(facebookID)) {
                    MCFacebookLoginActivity.thirdLoginFail(Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("user or token is empty."),
                            loginIntention);
                } else {
                    MCFacebookLoginActivity.thirdLoginSuccess(facebookID, facebookToken, loginIntention);
                }
            }

            @Override
            public void cancel() {
                // Cancels are reported with the CANCEL status and a fixed message.
                MCFacebookLoginActivity.thirdLoginCancel(Common.CANCEL.jsonWithMsg("Facebook Login Canceled by user."),
                        loginIntention);
            }

            @Override
            public void fail(JSONObject object) {
                MCFacebookLoginActivity.thirdLoginFail(object, loginIntention);
            }
        });

    }


    // loginintent: 0 login, 1 bind, 2 unbind; account type 1 is Facebook
    private static void thirdLoginSuccess(String accountID, String token, int loginintent) {
        // An intention outside 0 to 2 matches no case, so nothing is sent; thirdLoginFail and
        // thirdLoginCancel behave the same way.
        switch (loginintent) {
            case 0:
                // The server reply is delivered to the static handler below, which maps its
                // message codes to MCLoginModel results.
                MCZeusService.thirdLogin(LoginType.facebook.value, token, accountID, "", handler);
                break;
            case 1:
                MCZeusService.thirdBind(LoginType.facebook.value, token, accountID, "", handler);
                break;
            case 2:
                MCZeusService.thirdUnBind(LoginType.facebook.value, token, accountID, "", handler);
                break;
        }
    }

    /**
     * Routes a failure to the MCLoginModel method that matches the intention, e.g. 1 goes to
     * bindFail.
     */
    private static void thirdLoginFail(JSONObject object, int loginintent) {
        switch (loginintent) {
            case 0:
                MCLoginModel.instance().loginFail(object);
                break;
            case 1:
                MCLoginModel.instance().bindFail(object);
                break;
            case 2:
                MCLoginModel.instance().unbindFail(object);
                break;
        }
    }

    private static void thirdLoginCancel(JSONObject object, int loginintent) {
        switch (loginintent) {
            case 0:
                MCLoginModel.instance().loginCancel(object);
                break;
            case 1:
                MCLoginModel.instance().bindCancel(object);
                break;
            case 2:
                MCLoginModel.instance().unbindCancel(object);
                break;
        }
    }

    /**
     * Static, so every login, bind and unbind request from this class shares one handler; message
     * codes not listed here are ignored.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 7 hands the text of the message object to loginInfoLog.
                case 7:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    break;
                case 131:
                    // The bound flag is cleared here, and set under 260, before the model is
                    // notified, so MCConstant already holds the new state when listeners run.
                    MCConstant.isBindFacebook = false;
                    MCLoginModel.instance().unbindSuccess(Common.SUCCESS.jsonWithMsg("Facebook " + MCResUtil.getString(R.string.XG_unbind_succ)));
                    break;
                case 260:
                    MCLogUtil.i(TAG, "Facebook bind success");
                    MCConstant.isBindFacebook = true;
                    MCLoginModel.instance().bindSuccess(Common.SUCCESS.jsonWithMsg("Facebook " + MCResUtil.getString(R.string.XG_bind_succ)));
                    break;
                case 262:
                    MCLogUtil.i(TAG, "Facebook bind repeat");
                    // Unlike the other failure codes, 262 ignores msg.obj and builds its payload
                    // from Bind.ACCOUNTS_REACHED_LIMIT.
                    MCLoginModel.instance().bindRepeat(Bind.ACCOUNTS_REACHED_LIMIT.jsonWithMsg(Bind.ACCOUNTS_REACHED_LIMIT.description()));
                    break;
                case 259:
                    MCLogUtil.i(TAG, "Facebook login fail");
                    // Codes 259, 132 and 261 cast msg.obj to JSONObject and forward it unchanged
                    // to the matching fail method.
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj);
                    break;
                case 132:
                    MCLogUtil.i(TAG, "Facebook unbind fail");
                    MCLoginModel.instance().unbindFail((JSONObject) msg.obj);
                    break;
                case 261:
                    MCLogUtil.i(TAG, "Facebook bind fail");
                    MCLoginModel.instance().bindFail((JSONObject) msg.obj);
                    break;
            }

        }
    };

    /**
     * Results are reported to MCCallbackBean's FacebookGetUserInfo callback with code 10043.
     */
    public static void getFacebookFriends() {
        String accessTokenJson = MCPreSharedUtil.getString("facebook_accessToken");
        //没有登录过。需要重新登录
        if (MCTextUtil.isEmpty(accessTokenJson)) {
            // With no saved token, this logs in first and calls itself again on success. Because
            // onSuccess has already saved the token by then, the second call takes the Graph
            // branch.
            MCFacebookLoginActivity.authorize(MCApiFactoryControl.getInstance().getContext(), new CommonCallback() {

                @Override
                public void success(JSONObject jsonObject) {
                    MCFacebookLoginActivity.getFacebookFriends();
                }

                @Override
                public void cancel() {
                    JSONObject jsonObject = Common.CANCEL.jsonWithMsg(null);
                    // A cancelled login is reported as a failure carrying the CANCEL status with a
                    // null message.
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, jsonObject.toString());
                }

                @Override
                public void fail(JSONObject object) {
                    MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, object.toString());

                }
            });
        } else {
            Gson gson = new Gson();
            // Rebuilds the AccessToken from the JSON saved at login; the Graph request uses this
            // stored token as it is.
            AccessToken accessToken = gson.fromJson(accessTokenJson, AccessToken.class);
            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            // A Graph error fails the call with the error code both in the message
                            // text and as native_code.
                            if (response != null && response.getError() != null) {
                                String errormsg = "code: " + response.getError().getErrorCode() + " msg: " + response.getError().toString();
                                JSONObject jsonObject = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg(errormsg);
                                try {
                                    jsonObject.put("native_code", response.getError().getErrorCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, jsonObject.toString());
                                return;
                            }
                            if (object == null) {
                                JSONObject jsonObject = Common.THIRD_SDK_RETURN_ERROR_CODE.jsonWithMsg("facebook graph json data is null");
                                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, jsonObject.toString());
                                return;
                            }
                            // A profile with no friends object, or with an empty friends.data
                            // array, still succeeds: the profile JSON itself is returned with code
                            // and msg added.
                            JSONObject friendsJsonObject = object.optJSONObject("friends");
                            MCLogUtil.i("facebook friends", object.toString());
                            if (friendsJsonObject == null) {
                                try {
                                    object.put("code", Common.SUCCESS.code);
                                    object.put("msg", Common.SUCCESS.description);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                MCCallbackBean.success(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, object.toString());
                                return;
                            }
                            JSONArray jsonArray = friendsJsonObject.optJSONArray("data");
                            if (jsonArray == null || jsonArray.length() == 0) {
                                try {
                                    object.put("code", Common.SUCCESS.code);
                                    object.put("msg", Common.SUCCESS.description);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                MCCallbackBean.success(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, object.toString());
                                return;
                            }
                            // Joins the friend IDs that are not empty with commas, e.g. data
                            // [{"id":"11"},{"id":"22"}] gives "11,22".
                            StringBuffer friendIds = new StringBuffer();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray.optJSONObject(i) != null && !MCTextUtil.isEmpty(jsonArray.optJSONObject(i).optString("id"))) {
                                    if (i != 0) {
                                        friendIds.append(",");
                                    }
                                    friendIds.append(jsonArray.optJSONObject(i).optString("id"));
                                }
                            }
                            if (friendIds.length() > 0) {
                                // On this path the profile is reported only from
                                // getAccountByUnionId's callbacks.
                                MCFacebookLoginActivity.getAccountByUnionId(friendIds, object, jsonArray);
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // Requests the user's own fields plus a nested friends list, which is what the friends
            // and data lookups above read.
            parameters.putString("fields", "id,name,email,picture{url},friends{id,name,email,picture{url}}");
            request.setParameters(parameters);
            // Runs the request asynchronously; the callback above receives the result.
            request.executeAsync();
        }
    }

    /**
     * Sends the comma-joined IDs to the server and merges the reply into profileObject. Each
     * friend in jsonArray is a reference into profileObject's friends.data, so adding accounts to
     * it changes the JSON that is serialized later.
     */
    private static void getAccountByUnionId(StringBuffer friendIds, final JSONObject profileObject, final JSONArray jsonArray) {
        MCZeusService.getAccountByUnionId(friendIds, LoginType.facebook.value, new MCZeusService.HandleCallback() {
            @Override
            public void success(JSONObject result) throws JSONException {
                try {
                    // The result is an object keyed by friend ID, e.g. {"11":[...]}: friend 11
                    // gets that array as accounts, and friends with no key are left unchanged.
                    JSONObject accountsByFriendId = result.optJSONObject("result");
                    if (accountsByFriendId != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject friend = jsonArray.optJSONObject(i);
                            if (friend != null) {
                                JSONArray accounts = accountsByFriendId.optJSONArray(friend.optString("id"));
                                if (accounts != null) {
                                    friend.put("accounts", accounts);
                                }
                            }
                        }
                    }
                    // Even when result is missing, the profile is still returned as a success,
                    // only without accounts.
                    profileObject.put("code", Common.SUCCESS.code);
                    profileObject.put("msg", Common.SUCCESS.description);
                    MCCallbackBean.success(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, profileObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(int responseCode, JSONObject dataObject) throws JSONException {
                // A server failure forwards the server's data object unchanged.
                MCCallbackBean.fail(MCCallbackBean.getInstance().getFacebookGetUserInfoCallback(), 10043, dataObject.toString());

            }
        });
    }

}
