/*
 * Personal-center screen. On every resume it makes sure a user is logged in, re-logging in when
 * the stored user id is empty. It then shows a loading dialog and requests user info, and the
 * reply arrives as a message on mHandler. The handler closes any open dialog, fills in the account
 * and nickname, fetches the bind list to set up the restart row, and shows or hides the guest tip
 * based on MCConstant.BindCount. Leaving by the back arrow, the exit button or the back key
 * reports the current user id and unread flag through the user-center callback with code 10011.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.bean.MCChannelAndGameinfoBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.customerService.MCCustomerServiceProxy;
import com.jaldavel.zeussdk.model.MCPersonalCenterModel;
import com.jaldavel.zeussdk.model.MCUserReLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCStringUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.view.MCTipDialog;

import org.json.JSONObject;

public class MCPersonalInfoActivity extends MCBaseActivity {
    private static final String TAG = "MCPersonalInfoActivity";
    private MCTipDialog infoTip;
    private Activity context;
    ImageView iv_usercenter_unread_msg_red_dot;
    InputMethodManager imm;
    TextView txtAccount;
    TextView txtNike;
    ImageView imgNike;
    RelativeLayout rlCurrentNike;
    RelativeLayout rlLogout;
    RelativeLayout rlFeedback;
    RelativeLayout rlHelper;
    RelativeLayout rlReStart;
    RelativeLayout rlBindThirdAccount;
    MCTipDialog nickTip;
    LinearLayout llTips;
    String nickName;
    /**
     * each item's line
     */
    View
            lineReStart
            , lineBindThirdAAccount
            , lineLogout
            , lineFeedback
            , lineHelper;
    Button btn_perifo_ext;


    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists;
     * other code can reach startRefreshUnreadMsgFlag through it.
     */
    public static MCPersonalInfoActivity instance;

    /**
     * this account
     */
    private String account;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(getLayout("mc_personal_info"));
        context = this;
        // This is assigned before initView runs, so a call through instance can arrive before the
        // red-dot view is bound; startRefreshUnreadMsgFlag checks for null because of this.
        instance = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is requested on every resume, not only on creation, so returning from a screen
        // opened here, such as bind-third-account, shows fresh info.
        initData();
        // The unread count is queried only for the FreshDesk proxy type; the dot below reads
        // MCConstant.isUnreadMsgFlag as it stands at this point.
        if (MCCustomerServiceProxy.MC_CustomerServiceProxyType == MCCustomerServiceProxy.MC_CustomerServiceProxyType_FreshDesk) {
            MCCustomerServiceProxy.getInstance().queryUnreadMsgCount();
        }
        if (MCConstant.isUnreadMsgFlag) {
            iv_usercenter_unread_msg_red_dot.setVisibility(View.VISIBLE);
        } else {
            iv_usercenter_unread_msg_red_dot.setVisibility(View.GONE);
        }
    }


    /**
     * Receives the replies of MCZeusService.userInfo. Both dialogs are closed and nulled before
     * the switch, so the loading dialog goes away on success and failure alike, and quereUserInfo
     * can create a new one next time.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (infoTip != null) {
                try {
                    MCDialogUtil.dismiss(infoTip);
                    infoTip = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                if (nickTip != null) {
                    MCDialogUtil.dismiss(nickTip);
                    nickTip = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            switch (msg.what) {

                // 0x25 carries the user info bean; a null bean shows a hint toast and closes the
                // screen.
                case 0x25:
                    /* user info */
                    MCChannelAndGameinfoBean userInfo = (MCChannelAndGameinfoBean) msg.obj;
                    if (userInfo != null) {
                        // Runs alongside handlerUserInfo without waiting for it. Only result code
                        // 1 gives the restart row a click listener; any other code just logs a
                        // warning, and the row stays without a listener from this class.
                        ZeusSDK.getInstance().getBindList(new MCCommonCallback() {
                            @Override
                            public void onResult(int code, String msg, String extension) {
                                if (code == 1) {
                                    reStartAndSwichAccount(extension);
                                } else {
                                    MCLogUtil.w(TAG, "lookup user's bind third party account fail：" + extension);
                                }
                            }
                        });
                        handlerUserInfo(userInfo);
                    } else {

                        MCToastUtil.show(MCPersonalInfoActivity.this, String.format(getString(MCInflaterUtil.getIdByName(
                                getApplicationContext(), "string", "XG_Dialog_Hint_4"))));
                        MCPersonalInfoActivity.this.finish();
                    }
                    break;

                // 0x26 is a failure: the text of msg.obj is shown and the screen closes, so
                // msg.obj must be non-null or toString throws.
                case 0x26:
                    String failMsg = msg.obj.toString();
                    MCToastUtil.show(MCPersonalInfoActivity.this, failMsg);
                    MCPersonalInfoActivity.this.finish();
                    break;

                case 0x27:
                    handlerNikeName();
                    break;

                // 0x28 shows its message only when it is non-empty, and the screen stays open.
                case 0x28:
                    String errMsg = msg.obj.toString();
                    if (!TextUtils.isEmpty(errMsg)) {
                        MCToastUtil.show(MCPersonalInfoActivity.this, errMsg);
                    }
                    break;
            }

            // This runs after every message, including unknown codes, and overrides the nickname
            // set above. For example, with BindCount 0 and nickname "abc", the label shows the
            // guest string and the tips become visible.
            if (MCConstant.BindCount > 0) {
                llTips.setVisibility(View.GONE);
                if (nickName != null) {
                    txtNike.setText(nickName);
                }

            } else {
                llTips.setVisibility(View.VISIBLE);
                txtNike.setText(MCInflaterUtil.getIdByName(context, "string", "XG_PersonalCenter_Guest"));
            }

        }
    };


    /**
     * Reports the back action to the user-center callback before closing; exitClick below does
     * exactly the same.
     */
    View.OnClickListener backClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickBackBtnUserCenterCallback();
            MCPersonalInfoActivity.this.finish();
        }
    };
    View.OnClickListener exitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clickBackBtnUserCenterCallback();
            MCPersonalInfoActivity.this.finish();
        }
    };


    /**
     * An empty or null nickName is ignored. Otherwise it is written to the shared model and the
     * current-nickname row is shown.
     */
    protected void handlerNikeName() {

        if (!TextUtils.isEmpty(nickName)) {
            MCPersonalCenterModel.getInstance().channelAndGame.setNikeName(nickName);
            txtNike.setText(nickName);

            rlCurrentNike.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Copies the nickname into the shared model and builds the account label from the localized
     * prefix plus account, which quereUserInfo stored before sending the request.
     */
    protected void handlerUserInfo(MCChannelAndGameinfoBean channelAndGameinfoBean) {

        MCPersonalCenterModel.getInstance().channelAndGame.setNikeName(channelAndGameinfoBean.getNikeName());

        txtAccount.setText(String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_PersonalCenter_Account"))) + account);

        nickName = channelAndGameinfoBean.getNikeName();

        txtNike.setText(nickName);

        imgNike.setVisibility(View.GONE);
    /* register type */
        int registeType = channelAndGameinfoBean.getUserRegisteType();
        // The register type is only logged; no view changes depend on it.
        checkUserRegisterType(registeType);

    }


    /**
     * check user register type
     *
     * @param type userRegisteType
     */
    private void checkUserRegisterType(int type) {
        MCLogUtil.w(TAG, "registeType:" + type);
    }


    /**
     * With no stored user id, a re-login runs first: success continues to quereUserInfo, and
     * failure closes the screen.
     */
    private void initData() {
        if (TextUtils.isEmpty(MCPersonalCenterModel.getInstance().getUserId())) {
            MCUserReLoginModel relogin = new MCUserReLoginModel(MCPersonalInfoActivity.this);
            relogin.userToLogin(new MCUserReLoginModel.ReLoginCallback() {
                @Override
                public void reLoginResult(boolean success) {
                    if (success) {
                        quereUserInfo();
                    } else {
                        finish();
                    }
                }
            });
        } else {
            quereUserInfo();
        }
    }

    private void quereUserInfo() {
        // Read before the request so that handlerUserInfo can append it to the account label.
        account = MCPersonalCenterModel.getInstance().channelAndGame.getAccount();
        // A new dialog is created only if none is open, so resuming again before the reply does
        // not stack a second loading dialog.
        if (infoTip == null) {
            infoTip = new MCTipDialog.Builder().setMessage("").show(this, getFragmentManager());
        }
        // The result comes back asynchronously as a message to mHandler, which closes infoTip.
        MCZeusService.userInfo(mHandler);

    }

    /**
     * Binds the views and sets the click listeners. The restart row gets no listener here;
     * reStartAndSwichAccount adds one after the bind list loads.
     */
    private void initView() {
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((TextView) findViewById(getId("tv_mch_header_title"))).setText(MCInflaterUtil.getIdByName(this, "string", "XG_PersonalCenter_Title"));
        ImageView ivBack = (ImageView) findViewById(getId("iv_mch_header_back"));
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(backClick);
        ((ImageView) findViewById(getId("iv_mch_header_close"))).setVisibility(View.GONE);

        rlCurrentNike = (RelativeLayout) findViewById(getId("rl_mch_current_nike"));
        txtNike = (TextView) findViewById(getId("txt_mch_nike_name"));
        imgNike = (ImageView) findViewById(getId("iv_mch_nike_icon"));

        txtAccount = (TextView) findViewById(getId("txt_mch_float_account"));
        btn_perifo_ext = (Button) findViewById(getId("btn_perifo_ext"));
        btn_perifo_ext.setOnClickListener(exitClick);
        llTips = (LinearLayout) findViewById(getId("mch_account_tips"));
        imgNike.setVisibility(View.GONE);

        rlReStart = (RelativeLayout) findViewById(getId("rl_mch_restart"));
        lineReStart = findViewById(getId("line_mch_restart"));

        rlLogout = (RelativeLayout) findViewById(getId("rl_mch_switch_account"));
        lineLogout = findViewById(getId("line_mch_switch_account"));
        rlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MCPersonalInfoActivity.this, MCTransparencyActivity.class);
                startActivity(intent);
            }
        });

        rlBindThirdAccount = (RelativeLayout) findViewById(getId("rl_mch_bind_third_account"));
        lineBindThirdAAccount = findViewById(getId("line_mch_bind_third_account"));
        rlBindThirdAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MCPersonalInfoActivity.this, MCBindThirdAccountActivity.class);
                startActivity(intent);
            }
        });

        rlFeedback = (RelativeLayout) findViewById(getId("rl_mch_feedback"));
        iv_usercenter_unread_msg_red_dot = (ImageView) findViewById(getId("iv_usercenter_unread_msg_red_dot"));
        // Sets the initial dot state; onResume and startRefreshUnreadMsgFlag apply the same rule
        // later.
        if (MCConstant.isUnreadMsgFlag) {
            iv_usercenter_unread_msg_red_dot.setVisibility(View.VISIBLE);
        } else {
            iv_usercenter_unread_msg_red_dot.setVisibility(View.GONE);
        }
        lineFeedback = findViewById(getId("line_mch_feedback"));
        rlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCCustomerServiceProxy.getInstance().showChat();
            }
        });

        rlHelper = (RelativeLayout) findViewById(getId("rl_mch_helper"));
        lineHelper = findViewById(getId("line_mch_helper"));
        rlHelper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCCustomerServiceProxy.getInstance().showFAQs();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * click back button
     */
    private void clickBackBtnUserCenterCallback() {
        // Builds a success JSON with currentUserId from the "ykaccount1" preference and
        // unreadMsgFlag as 1 or 0, then sends it with code 10011. Exceptions are printed and
        // swallowed, so the caller's finish still runs.
        try {
            JSONObject result = Common.SUCCESS.jsonWithMsg(null);
            result.put("currentUserId"
                    , MCPreSharedUtil.getString("ykaccount1"));//current user id
            result.put("unreadMsgFlag", MCConstant.isUnreadMsgFlag ? 1 : 0);//if has unread msg：　1-true,0-false
            MCCallbackBean.success(MCCallbackBean.getInstance().getUserCenterCallback(), 10011, MCStringUtil.convertToJsonData(result));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启切换中心
     *
     * @param extension 扩展信息
     */
    private void reStartAndSwichAccount(String extension) {
        // Replaces the global login callback, so a later login reports to the user-center callback
        // instead. When the login result code is 1, accountChanged true is added, for example
        // {currentUserId, accountChanged:true, unreadMsgFlag:0}.
        MCCallbackBean.getInstance().setLoginCallback(new MCCommonCallback() {
            @Override
            public void onResult(int code, String msg, String extension) {
                try {
                    JSONObject result = Common.SUCCESS.jsonWithMsg(null);
                    result.put("currentUserId"
                            , MCPreSharedUtil.getString("ykaccount1"));//current user id
                    if (code == 1) {
                        result.put("accountChanged", true);//account changed
                    }
                    result.put("unreadMsgFlag", MCConstant.isUnreadMsgFlag ? 1 : 0);//if has unread message：　1-true,0-false
                    MCCallbackBean.success(MCCallbackBean.getInstance().getUserCenterCallback(), 10011, MCStringUtil.convertToJsonData(result));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // With a bound account and SDK_SHOW_DIALOG set, the restart asks for confirmation through
        // a tips dialog. In every other case the click restarts directly.
        if (MCConstant.BindCount > 0) {
            MCLogUtil.i(TAG, "the third party info by accout bind：" + extension);
            rlReStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MCConstant.SDK_SHOW_DIALOG) {
                        MCDialogUtil.showReStartTips(context, String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Dialog_Hint_5"))),
                                String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_OK"))),
                                String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Public_Cancel"))));
                    } else {
                        ZeusSDK.getInstance().reStart(context);
                    }
                }
            });
        } else {
            MCLogUtil.i(TAG, "accout unbind the third party");
            rlReStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZeusSDK.getInstance().reStart(context);
                }
            });
        }
    }

    /**
     * start refresh unreadMsg flag
     */
    public void startRefreshUnreadMsgFlag() {
        // Posted to the UI thread so it can be called from any thread. The null check covers calls
        // made before initView has bound the view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (iv_usercenter_unread_msg_red_dot != null) {
                    if (MCConstant.isUnreadMsgFlag) {
                        iv_usercenter_unread_msg_red_dot.setVisibility(View.VISIBLE);
                    } else {
                        iv_usercenter_unread_msg_red_dot.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so that callers stop reaching a destroyed screen through instance.
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Reports only on ACTION_DOWN so one press sends a single callback; the default key
            // handling then continues.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                clickBackBtnUserCenterCallback();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
