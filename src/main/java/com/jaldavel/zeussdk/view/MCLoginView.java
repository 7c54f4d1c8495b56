/*
 * Shows a login dialog with one main login button, a row of icons for each enabled login method,
 * and an agreement checkbox that must be ticked before any login starts. initView builds the
 * agreement text with clickable links that open the policy URLs in a Custom Tab, then fills the
 * icon rows from the MCConstant flags. Button, icon, close and back-key events go through onClick
 * and login. Those paths either shake the agreement box, or they dismiss or hide the dialog and
 * hand off to MCApiFactoryControl or ZeusSDK with the shared login callback. A single static
 * instance is reused, so it keeps its fields between showings, and every close path reports a
 * cancel through the login callback.
 */
package com.jaldavel.zeussdk.view;

import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.control.ZeusSDK;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.view.dialog.MCBaseDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * Works as its own click listener for the close button, the main button, the agreement toggle and
 * the agreement text, and it tells them apart by view id in onClick.
 */
public class MCLoginView extends DialogFragment implements View.OnClickListener{


    private static final String TAG = "MCLoginView";
    /**
     * Created on first use by getInstance and reused after that, so fields such as isAgree and
     * isSwitchAccount carry over from one showing to the next.
     */
    private static  MCLoginView instance;
    private View superView;
    private View btn1;
    private View or;
    private LinearLayout small;
    private LinearLayout small2;
    private View agree;
    private View agreeBox;
    private View agreeView;
    private TextView agreeText;
    private TextView choose;
    /**
     * login refuses to proceed while this is false. It starts true when no policy URL is
     * configured and is otherwise flipped by the checkbox or reset in show.
     */
    private boolean isAgree =false;
    /**
     * Set from display metrics in initView, which runs in onCreateView before onStart reads it,
     * and used to turn dp sizes into pixels.
     */
    private float density=0.0f;
    /**
     * Login-method codes in display order; each icon's click listener reads its code back from
     * this list by index.
     */
    private List<Integer> logintype;
    private Boolean isSwitchAccount=false;
    private Button close;

    private void initView(View view) {
        // Density is read from the SDK context's window manager, not from the dialog's window.
        WindowManager windowManager = (WindowManager)MCApiFactoryControl.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        density=dm.density;
        btn1 = view.findViewById(R.id.login_view_1_btn);
        close=view.findViewById(R.id.login_view_close);
        close.setOnClickListener(this);
        or = view.findViewById(R.id.login_view_or);
        small = (LinearLayout)view.findViewById(R.id.login_view_small);
        small2 =  view.findViewById(R.id.login_view_small2);
        agree =  view.findViewById(R.id.login_view_agree);
        agreeBox = view.findViewById(R.id.login_view_agree_box);
        agreeView = view.findViewById(R.id.login_view_agree_view);
        agreeText =  view.findViewById(R.id.login_view_agree_text);
        agreeText.setOnClickListener(this);
        agreeView.setOnClickListener(this);
        btn1.setOnClickListener(this);
        choose = view.findViewById(R.id.login_view_agree_choose);
        // With neither URL set, the agreement counts as accepted and its box is hidden, so login
        // is never blocked.
        if (TextUtils.isEmpty(MCConstant.UserSecretURL)&& TextUtils.isEmpty(MCConstant.UserServiceURL)){
            isAgree=true;
            agreeBox.setVisibility(View.GONE);
        }else{

            SpannableString ss;
            // Both URLs get separate links; if only one is set, a single combined label links to
            // whichever URL is non-empty.
            if(!TextUtils.isEmpty(MCConstant.UserSecretURL)&& !TextUtils.isEmpty(MCConstant.UserServiceURL)){
                String text =getString(R.string.XG_i_have_agree)+ getString(R.string.XG_agree_user)+getString(R.string.XG_and) + getString(R.string.XG_agree_secret);
                String userLabel = getString(R.string.XG_agree_user);
                String secretLabel =  getString(R.string.XG_agree_secret) ;

                ss = new SpannableString(text);

                ClickableSpan clickUser =    new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getContext(), Uri.parse(MCConstant.UserServiceURL));
                    }
                };

                ForegroundColorSpan colorUser = new ForegroundColorSpan(Color.parseColor("#3396FF"));
                // The span range comes from the label's first position in the joined text; for
                // example, a prefix of 10 chars and a label of 4 gives the range 10 to 14, end
                // exclusive.
                int beginUser = text.indexOf(userLabel);
                int endUser = beginUser + userLabel.length();

                ss.setSpan(colorUser, beginUser, endUser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(clickUser, beginUser, endUser, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


                ForegroundColorSpan colorSecret = new ForegroundColorSpan(Color.parseColor("#3396FF"));
                ClickableSpan clickSecret  =  new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getContext(), Uri.parse(MCConstant.UserSecretURL));
                    }

                };

                // Located the same way as the user label, by the label's first position in the
                // joined text.
                int beginSecret = text.indexOf(secretLabel);
                int endSecret = beginSecret + secretLabel.length();
                ss.setSpan(colorSecret, beginSecret, endSecret, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(clickSecret, beginSecret, endSecret, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


            } else {
                String text =getString(R.string.XG_i_have_agree)+ getString(R.string.XG_agree_user_and_secret);
                String label = getString(R.string.XG_agree_user_and_secret);
                ss = new SpannableString(text);
                ClickableSpan clickLabel =    new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                    @Override
                    public void onClick(View widget) {
                        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                        // Only one of the two URLs is non-empty in this branch, so the ternary
                        // picks the one that is set.
                        customTabsIntent.launchUrl(MCApiFactoryControl.getInstance().getContext(), Uri.parse(MCConstant.UserServiceURL.isEmpty() ?MCConstant.UserSecretURL:MCConstant.UserServiceURL));

                    }
                };
                int beginLabel = text.indexOf(label);
                int endLabel = beginLabel + label.length();
                ss.setSpan(clickLabel, beginLabel, endLabel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan colorLabel = new ForegroundColorSpan(Color.parseColor("#3396FF"));
                ss.setSpan(colorLabel, beginLabel, endLabel, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }


            agreeText.setText(ss);
            // Without LinkMovementMethod the ClickableSpans would not receive taps on the
            // TextView.
            agreeText.setMovementMethod(LinkMovementMethod.getInstance());
            // Each rebuild with visible links starts with the agreement unticked.
            isAgree=false;
            agreeBox.setVisibility(View.VISIBLE);
        }

        logintype = new ArrayList<>();
        // Icons are built only when HaveRequested is set; otherwise the rows stay as the layout
        // defines them.
        if(MCConstant.HaveRequested){
            if(MCConstant.haveGoogle){
                logintype.add(LoginType.google.value);
            }
            if(MCConstant.haveFacebook){
                logintype.add(LoginType.facebook.value);
            }
            if(MCConstant.haveLine){
                logintype.add(LoginType.line.value);
            }
            if(MCConstant.haveTwitter){
                logintype.add(LoginType.twitter.value);
            }
            if(MCConstant.haveQQ){
                logintype.add(LoginType.qq.value);
            }
            if(MCConstant.haveWX){
                logintype.add(LoginType.wx.value);
            }
            if(MCConstant.haveMobile){
                logintype.add(LoginType.sms.value);
            }
            if(MCConstant.haveQuickLogin){
                logintype.add(LoginType.quick_login.value);
            }

            if(MCConstant.haveEmail){
                logintype.add(LoginType.email.value);
            }

            // The guest code 99 is added when nothing is stored under "ykaccount1" or when
            // BindCount is positive.
            String account =  MCPreSharedUtil.getString("ykaccount1");
            if (MCTextUtil.isEmpty(account) || MCConstant.BindCount > 0){
                logintype.add(99);
            }
            if(logintype.size()>0){
                for(int i=0;i<logintype.size();i++){
                    ImageView imageView = new ImageView(MCApiFactoryControl.getInstance().getContext());
                    // A code that matches no case leaves the ImageView with no drawable or id, but
                    // it is still added and clickable.
                    switch (logintype.get(i)){
                        case 1://facebook;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconfacebook));
                            imageView.setId(R.id.facebook_icon);
                            break;
                        case 2://twitter;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icontwitter));
                            imageView.setId(R.id.twitter_icon);
                            break;
                        case 3://line;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconline));
                            imageView.setId(R.id.line_icon);
                            break;
                        case 6://google;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.icongoogle));
                            imageView.setId(R.id.google_icon);
                            break;
                        case 8://QQ;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconqq));
                            imageView.setId(R.id.qq_icon);
                            break;
                        case 9://WX;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconweixin));
                            imageView.setId(R.id.wx_icon);
                            break;
                        case 10://手机号码;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.iconmobile));
                            imageView.setId(R.id.sms_icon);
                            break;
                        case 11://邮件;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.email));
                            imageView.setId(R.id.email_icon);
                            break;
                        case 12://quickly;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.quick_login));
                            imageView.setId(R.id.quick_login_icon);
                            break;
                        case 99://游客登录;
                            imageView.setImageDrawable(getResources().getDrawable(R.drawable.user2));
                            imageView.setId(R.id.guest_icon);
                            break;
                    }
                    // The listener looks up the code through logintype at click time, so it reads
                    // whatever list that field holds when tapped.
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            login(logintype.get(finalI));
                        }
                    });
                    // Icons are 28dp squares with 10dp side and 8dp top and bottom margins; at
                    // density 2.0 that is 56px with 20px and 16px margins.
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams((int)(28 * density),(int)(28 * density));
                    imageParams.setMargins((int)(10*density),(int)(8*density),(int)(10*density),(int)(8*density));
                    imageView.setLayoutParams(imageParams);
                    // The first five icons go in the first row and the rest in the second; seven
                    // methods give rows of 5 and 2.
                    if(i<5){
                        small.addView(imageView);
                    }else {
                        small2.addView(imageView);
                    }
                }
            }else {
                // With no methods, the "or" divider and the first row are hidden; the second row
                // is left untouched.
                or.setVisibility(View.GONE);
                small.setVisibility(View.GONE);

            }
        }

    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; message 83 rebuilds the content of superView.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 83) {
                MCLoginView.this.initView(MCLoginView.this.superView);
            }
        }
    };


    public MCLoginView() {
    }

    public static MCLoginView getInstance() {
        // Creates the fragment on the first call and returns that same object afterwards.
        if(instance == null) {
            instance = new MCLoginView();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Clears the dialog window background so only the inflated layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.superView = inflater.inflate(R.layout.dialog_login_view, container);
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Registered in the shared list; the close, back, guest and third-party paths remove it
        // again, while email and sms only hide it.
        MCBaseDialogView.views.add(this);
        // initView must follow inflation because it looks up the layout's child views.
        this.initView(this.superView);
        return this.superView;
    }

    public void onStart() {

        DisplayMetrics dm = new DisplayMetrics();
        // The dialog is not cancelable, so the back key is handled by the key listener below.
        this.getDialog().setCancelable(false);
        MCLoginView loginView=this;
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key: removes this view from the list, reports a cancel, then
                // dismisses the shared instance.
                if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    MCBaseDialogView.views.remove(loginView);
                    cancel("user close the login view");
                    MCDialogUtil.dismiss(instance);
                    return true;
                } else {
                    return false;
                }
            }
        });
        this.getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // The width is 90% of the shorter screen side, capped at 970dp; 1080x2340 at density 3.0
        // gives 972px (324dp, kept), while 2560x1600 at density 1.0 gives 1440px, cut to 970px.
        int dialogWidth = (int)((double)(width < height?width:height) * 0.9);
        if ((float)dialogWidth/density > 970){
            dialogWidth=(int)(970*density);
        }
        this.getDialog().getWindow().getAttributes().width = dialogWidth;
        // The width attribute is set before super.onStart.
        super.onStart();
    }

    public void show(FragmentManager manager, String tag) {
        isAgree=false;
        Boolean isOpen = this.instance.isAdded();
        Boolean isClose = this.instance.isDetached();
        // An instance that was never added, or is detached, goes through the normal fragment show;
        // one already added just shows its existing dialog again.
        if(!isOpen || isClose) {
            super.show(manager, tag);
        } else {
            // On re-show the agreement counts as accepted only when its box is hidden, meaning no
            // URLs are set; otherwise the user must tick it again.
            isAgree = this.agreeBox.getVisibility()!=View.VISIBLE;
            instance.getDialog().show();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.login_view_agree_view) {
            // Toggles acceptance and swaps the box look between a filled tick and the default
            // drawable with a blank mark.
            this.isAgree = !this.isAgree;
            if(this.isAgree) {
                this.agree.setBackgroundColor(Color.parseColor("#fe613c"));
                choose.setText("√");
            } else {
                this.agree.setBackgroundResource(R.drawable.mc_agree_style);
                choose.setText(" ");
            }
        } else if(id == R.id.login_view_1_btn) {
            // The main button passes -1 as its login type to loginThird.
            login(-1);
        } else if( id == R.id.login_view_agree_text) {
            // links inside the text handle their own clicks
        } else if (id == R.id.login_view_close){
            // Same close sequence as the back key: leave the list, report a cancel, dismiss.
            MCBaseDialogView.views.remove(this);
            cancel("user close the login view");
            MCDialogUtil.dismiss(instance);            }
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void onCancel(DialogInterface dialog)
    {
        // The cancel is reported through the login callback before the fragment's own cancel
        // handling runs.
        cancel("user close the login view");
        super.onCancel(dialog);
    }

    public void show() {
        // With no context this reports fail to the login callback; MCDialogUtil.show is called in
        // both cases.
        if(MCApiFactoryControl.getInstance().getContext()==null){
            fail("context is null");
        }
        MCDialogUtil.show(this,MCApiFactoryControl.getInstance().getContext(),TAG);
    }

    public static void fail(String msg) {
        // Sends code 10004 and a PARAM_ERROR JSON with the message to the stored login callback.
        MCCallbackBean.fail(MCCallbackBean.getInstance().getLoginCallback(), 10004, Common.PARAM_ERROR.jsonWithMsg(msg).toString());
    }

    public static void cancel(String msg) {
        // Sends code 10005 and a CANCEL JSON with the message to the stored login callback.
        MCCallbackBean.cancel(MCCallbackBean.getInstance().getLoginCallback(), 10005, Common.CANCEL.jsonWithMsg(msg).toString());
    }

    public static void success(String msg) {

    }

    /**
     * Decides whether a guest login first logs out and restarts login through MCApiFactoryControl,
     * or logs in through ZeusSDK.
     */
    public void setIsSwitchAccount(Boolean isSwitchAccount){
        this.isSwitchAccount = isSwitchAccount;
    }

    private void login(int type){
        // Without agreement, the box shakes sideways with offsets that grow to 15px and then
        // shrink back to 0 over one second, and no login starts.
        if(!isAgree){
            ObjectAnimator animator = ObjectAnimator.ofFloat(agreeBox, "translationX", 0, -2, 4, -8, 12, -15, 12, -8, 4, -2, 0);
            animator.setDuration(1000);
            animator.start();
            return;
        }
        // Guest login shows a tip, starts the login path chosen by isSwitchAccount, then removes
        // and dismisses the dialog.
        if(type==99){
            toast(getString(R.string.XG_guest_login_tip));
            if (isSwitchAccount){

                // Switching accounts first logs out through MCLoginModel, then calls login with
                // true.
                MCLoginModel.instance().logout();
                MCApiFactoryControl.getInstance().login(true, MCCallbackBean.getInstance().getLoginCallback());
            }else {
                ZeusSDK.getInstance().login(MCCallbackBean.getInstance().getLoginCallback());
            }
            MCBaseDialogView.views.remove(this);
            MCDialogUtil.dismiss(instance);

        }else {
            // Email and sms only hide the dialog and keep it in the views list, so the next show
            // can bring back the same dialog; other types remove and dismiss it.
            if(type==LoginType.email.value||type==LoginType.sms.value){
                getDialog().hide();
            }else {
                MCBaseDialogView.views.remove(this);
                MCDialogUtil.dismiss(instance);
            }
            // Runs for every non-guest type, including -1 from the main button, after the dialog
            // is hidden or dismissed.
            MCApiFactoryControl.getInstance().loginThird(MCApiFactoryControl.getInstance().getContext(), type,  MCCallbackBean.getInstance().getLoginCallback());
        }
    }

    public void toast(final String string){
        // Posts to the UI thread through the SDK context's runOnUiThread, so toast can be called
        // from any thread.
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MCApiFactoryControl.getInstance().getContext(),string,Toast.LENGTH_SHORT).show();
            }
        });
    }

}
