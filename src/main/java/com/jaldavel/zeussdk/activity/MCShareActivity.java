/*
 * Shows a social share flow for Facebook, Twitter or LINE, driven by intent extras for title,
 * message, image URL, link and platform. A named platform is shared at once from onCreate. The
 * value "all" instead inflates a picker whose buttons appear only for platforms flagged in
 * MCConstant, fetching those flags through MCZeusService first if they have not yet been
 * requested. Each platform path reports its outcome as a success, cancel or fail message to the
 * static sHandler, which builds a JSON result tagged with the static shareType and passes it to
 * the share callback in MCCallbackBean. Twitter and LINE outcomes return through onActivityResult
 * by request code, and any other result goes to the Facebook CallbackManager.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCShareInfoBean;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.result.MCShareResult;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MCShareActivity extends MCBaseActivity {

    /**
     * Platform extra value that shows the picker instead of sharing directly.
     */
    public static final String AllType = "all";

    private static final String TAG = "MCShareActivity";
    /**
     * Message codes posted to sHandler; each selects one callback kind: success, fail or cancel.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_FAIL = 2;
    private static final int SHARE_CANCLE = 3;

    /**
     * Static so the static sHandler can tag results with it. It is set from the intent extra and
     * overwritten when a picker button is tapped, so it holds the most recent share started in any
     * instance.
     */
    private static String shareType;

    private LinearLayout btnFacebookShare;
    private LinearLayout btnTwitterShare;
    private LinearLayout btnLineShare;
    private RelativeLayout mchShareRlGroup;
    private LinearLayout mchShareLayout_1;
    private LinearLayout mchShareLayout_2;
    /**
     * Created only in picker mode; the background-tap listener writes to it.
     */
    private MCShareResult shareResult;
    private boolean canFinish;
    private MCShareInfoBean shareInfo;
    /**
     * Created anew for each Facebook share. onActivityResult forwards every non-Twitter, non-LINE
     * result here, so it stays null if no Facebook share started in this instance.
     */
    CallbackManager callbackManager;

    /**
     * Request codes that let onActivityResult tell Twitter and LINE returns apart from Facebook's.
     */
    private int LINE_REQUEST_CODE = 1001;
    private int TWITTER_REQUEST_CODE = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets fullscreen with no title. requestWindowFeature has to run before any
        // setContentView, which here happens only in the picker branch.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Each extra may be null; the share paths below test only the image URL.
        shareInfo = new MCShareInfoBean();
        shareInfo.setTitle(getIntent().getStringExtra("title"));
        shareInfo.setText(getIntent().getStringExtra("msg"));
        shareInfo.setImageUrl(getIntent().getStringExtra("imageUrl"));
        shareInfo.setUrl(getIntent().getStringExtra("url"));
        shareType = getIntent().getStringExtra("platform");
        // A missing or unknown platform value matches no branch, so the activity stays open with
        // no layout and sends no callback.
        if ("facebook".equals(shareType)) {
            shareFacebook(shareInfo);
        } else if ("twitter".equals(shareType)) {
            shareTwitter(shareInfo);
        } else if ("line".equals(shareType)) {
            shareLine(shareInfo);
        } else if (AllType.equals(shareType)) {
            setContentView(MCInflaterUtil.getLayout(this, "mc_share"));
            shareResult = new MCShareResult();

            // Resource IDs are looked up by name at runtime, so the layout's view names have to
            // match these strings.
            mchShareRlGroup = (RelativeLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_rl_group"));
            mchShareLayout_1 = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_layout_1"));
            mchShareLayout_2 = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_layout_2"));
            btnFacebookShare = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_btn_facebook"));
            btnTwitterShare = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_btn_twitter"));
            btnLineShare = (LinearLayout) findViewById(MCInflaterUtil.getControl(this, "mch_share_btn_line"));

            btnFacebookShare.setOnClickListener(listener);
            btnTwitterShare.setOnClickListener(listener);
            btnLineShare.setOnClickListener(listener);

            // A tap on the background group counts as a user cancel. It fires the cancel callback
            // directly rather than through sHandler, then closes.
            mchShareRlGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareResult.mResultCode = 0;
                    MCLogUtil.w(TAG, "share cancel");
                    cancel(Common.CANCEL.jsonWithMsg("user cancel"));
                    finish();
                }
            });

            // Everything starts hidden; setLoginType reveals the second row and the enabled
            // buttons once the platform flags are known.
            mchShareLayout_1.setVisibility(View.GONE);
            mchShareLayout_2.setVisibility(View.GONE);

            btnFacebookShare.setVisibility(View.GONE);
            btnTwitterShare.setVisibility(View.GONE);
            btnLineShare.setVisibility(View.GONE);

            // MCConstant.HaveRequested decides between fetching the enabled third-party types over
            // the network and applying the cached flags right away.
            if (!MCConstant.HaveRequested) {
                thirdLoginType();
            } else {
                setLoginType();
            }

        }
    }

    /**
     * Asks MCZeusService for the third-party types; logintypeHandle applies them when the reply
     * arrives.
     */
    private void thirdLoginType() {
        MCZeusService.thirdType(logintypeHandle);
    }

    /**
     * If no platform flag is set, nothing is shown, though the background still cancels on tap.
     * Example: with haveFacebook and haveLine true, row 2 appears with those two buttons and
     * Twitter stays GONE.
     */
    private void setLoginType() {
        if (MCConstant.haveFacebook || MCConstant.haveTwitter || MCConstant.haveLine) {
            mchShareLayout_2.setVisibility(View.VISIBLE);
            if (MCConstant.haveFacebook) btnFacebookShare.setVisibility(View.VISIBLE);
            if (MCConstant.haveTwitter) btnTwitterShare.setVisibility(View.VISIBLE);
            if (MCConstant.haveLine) btnLineShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives the MCZeusService reply. Code 83 applies the platform flags; code 84 only logs
     * msg.obj, which leaves every button hidden.
     */
    private Handler logintypeHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 83:
                    setLoginType();
                    break;
                case 84:
                    MCLogUtil.w(TAG, "" + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Shared by the three picker buttons, with IDs resolved by name on each click. shareType is
     * updated before the share starts, so later results are tagged with the chosen platform.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Marks that an external share screen is about to open, so onResume closes the picker
            // when the user returns.
            MCShareActivity.this.canFinish = true;
            if (v.getId() == MCInflaterUtil.getIdByName(MCShareActivity.this, "id", "mch_share_btn_facebook")) {
                shareType = "facebook";
                shareFacebook(shareInfo);
            } else if (v.getId() == MCInflaterUtil.getIdByName(MCShareActivity.this, "id", "mch_share_btn_twitter")) {
                shareType = "twitter";
                shareTwitter(shareInfo);
            } else if (v.getId() == MCInflaterUtil.getIdByName(MCShareActivity.this, "id", "mch_share_btn_line")) {
                shareType = "line";
                shareLine(shareInfo);
            }
        }
    };


    /**
     * Registers the result callback on a fresh CallbackManager, then shows the dialog. The
     * callback fires only after onActivityResult forwards the result to callbackManager.
     */
    private void shareFacebook(MCShareInfoBean shareInfoBean) {
        MCLogUtil.start3rdCall("facebook", "share");

        callbackManager = CallbackManager.Factory.create();

        ShareDialog shareDialog = new ShareDialog(MCShareActivity.this);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                sHandler.sendEmptyMessage(SHARE_SUCCESS);
            }

            @Override
            public void onCancel() {
                sHandler.sendEmptyMessage(SHARE_CANCLE);
            }

            @Override
            public void onError(FacebookException e) {
                // A null exception gives an empty message. sHandler passes it on as the fail text,
                // because "unknown error" applies only when obj itself is null.
                Message msg = new Message();
                msg.obj = (e == null ? "" : e.getMessage());
                msg.what = SHARE_FAIL;
                sHandler.sendMessage(msg);
            }
        });

        // A non-empty image URL sends a photo post with the link as content URL. Otherwise a link
        // post goes out with the message text as the quote. The title is not used on this path.
        if (!MCTextUtil.isEmptyStr(shareInfoBean.getImageUrl())) {
            Uri imageUrl = Uri.parse(shareInfoBean.getImageUrl());
            SharePhoto sharePhoto = new SharePhoto.Builder().setImageUrl(imageUrl).build();
            SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(sharePhoto).setContentUrl(Uri.parse(shareInfoBean.getUrl())).build();
            ShareDialog.show(this, content);
        } else {
            ShareLinkContent content = new ShareLinkContent.Builder().setQuote(shareInfoBean.getText()).setContentUrl(Uri.parse(shareInfoBean.getUrl())).build();
            ShareDialog.show(this, content);
        }


        // Logged as soon as the dialog opens, not when the share finishes.
        MCLogUtil.end3rdCall("facebook", "share");
    }

    /**
     * Opens the Twitter composer for a result; the outcome arrives in onActivityResult under
     * TWITTER_REQUEST_CODE.
     */
    private void shareTwitter(MCShareInfoBean shareInfoBean) {
        try {
            MCLogUtil.start3rdCall("twitter", "share");
            Twitter.initialize(MCShareActivity.this);
            final TweetComposer.Builder builder = new TweetComposer.Builder(MCShareActivity.this)
                    .text(shareInfoBean.getText());
            // Only a null image URL falls back to attaching the link, so an empty string still
            // takes the image branch. Image and link are never both attached.
            if (shareInfoBean.getImageUrl() != null) {
                Uri myImageUri = Uri.parse(shareInfoBean.getImageUrl());
                builder.image(myImageUri);
            } else {
                try {
                    URL myUrl = new URL(shareInfoBean.getUrl());
                    builder.url(myUrl);
                } catch (MalformedURLException me) {
                    me.printStackTrace();
                }
            }
            startActivityForResult(builder.createIntent(), TWITTER_REQUEST_CODE);
            MCLogUtil.end3rdCall("twitter", "share");
        } catch (Exception e) {
            Message msg = new Message();
            msg.obj = e.getMessage();
            msg.what = SHARE_FAIL;
            sHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    private void shareLine(MCShareInfoBean shareInfoBean) {
        try {
            MCLogUtil.start3rdCall("line", "share");
            if (shareInfoBean.getImageUrl() != null) {
                ComponentName comp = new ComponentName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat.SelectChatActivityLaunchActivity");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                Uri uri = Uri.parse(shareInfoBean.getImageUrl());
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_SUBJECT, shareInfoBean.getTitle());
                intent.putExtra(Intent.EXTRA_TEXT, shareInfoBean.getText());
                intent.setComponent(comp);
                this.startActivityForResult(intent, LINE_REQUEST_CODE);
            } else {
                // Example: title "Hi", text "Go" and url "u" give "Hi\nGo\nu" before encoding. A
                // null part becomes the text "null" through string concatenation.
                String message = shareInfoBean.getTitle() + "\n" + shareInfoBean.getText() + "\n" + shareInfoBean.getUrl();
                // The one-argument URLEncoder.encode uses the platform default charset and turns
                // spaces into '+'.
                String line_share_url = URLEncoder.encode(message);
                Uri uri = Uri.parse("line://msg/text/" + line_share_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivityForResult(intent, LINE_REQUEST_CODE);
            }
            MCLogUtil.end3rdCall("line", "share");
        } catch (Exception e) {
            Message msg = new Message();
            msg.obj = e.getMessage();
            msg.what = SHARE_FAIL;
            sHandler.sendMessage(msg);
            MCLogUtil.e(TAG, "line share exception" + e.toString());
            e.printStackTrace();
        }
    }


    /**
     * 成功回调 event code= 10008
     */
    public static void success(JSONObject object) {
        // Static so sHandler can call it; passes the JSON as a string to the registered share
        // callback.
        MCCallbackBean.success(MCCallbackBean.getInstance().getShareCallback(),
                10008, object.toString());
    }

    /**
     * 失败回调 event code= 10009
     */
    public static void fail(JSONObject object) {
        // Unlike success, this also wraps the result in an SDKEvent under EventCode.SHARE.
        SDKEvent sdkEvent = new SDKEvent(EventCode.SHARE, object);
        MCCallbackBean.fail(MCCallbackBean.getInstance().getShareCallback(),
                10009, object.toString(), sdkEvent);
    }

    /**
     * 取消回调 event code= 10010
     */
    public static void cancel(JSONObject object) {
        // Called both from sHandler and directly from the picker's background tap.
        SDKEvent sdkEvent = new SDKEvent(EventCode.SHARE, object);
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getShareCallback(),
                10010, object.toString(), sdkEvent);
    }

    /**
     * A static handler shared by every instance. It reads the static shareType when the message is
     * handled, not when it is posted. Each outcome builds a Common status JSON, adds "type" with
     * the platform and calls the matching static callback.
     */
    static Handler sHandler = new Handler() {
        // Records the last result code (1 for success, -1 for fail) and the platform; nothing in
        // this handler reads it back.
        MCShareResult shareResult = new MCShareResult();

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHARE_CANCLE:
                    try {
                        // Example: with shareType "line", the message text is "share cancelline"
                        // and "type" is "line".
                        JSONObject result = Common.CANCEL.jsonWithMsg("share cancel" + shareType);
                        result.put("type", shareType);
                        MCLogUtil.i(TAG, "share cancel" + shareType);
                        cancel(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SHARE_SUCCESS:
                    shareResult.mResultCode = 1;
                    shareResult.mShareType = shareType;
                    try {
                        JSONObject result = Common.SUCCESS.jsonWithMsg("share success" + shareType);
                        result.put("type", shareType);
                        success(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                case SHARE_FAIL:
                    shareResult.mResultCode = -1;
                    shareResult.mShareType = shareType;
                    // The fail text comes from msg.obj. sendEmptyMessage never sets obj, but every
                    // fail post in this class supplies one.
                    String failMsg = (msg.obj == null ? "unknown error" : msg.obj.toString());
                    try {
                        JSONObject result = Common.ZEUS_SDK_FAIL.jsonWithMsg(failMsg);
                        result.put("type", shareType);
                        MCLogUtil.i(TAG, "share fail" + shareType);
                        fail(result);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TWITTER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                sHandler.sendEmptyMessage(SHARE_SUCCESS);
            } else {
                sHandler.sendEmptyMessage(SHARE_CANCLE);
            }
        } else if (requestCode == LINE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                sHandler.sendEmptyMessage(SHARE_SUCCESS);
            } else {
                sHandler.sendEmptyMessage(SHARE_CANCLE);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Always closes after any returned result, so each launch handles one share.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canFinish) {
            finish();
        }
    }
}
