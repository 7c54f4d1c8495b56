/*
 * Base for the stacked dialog screens: each subclass supplies a content layout that onCreateView
 * nests inside a shared frame with an agreement row and back and close buttons. The fragment is
 * then pushed onto the static views list, which acts as a stack shared by every dialog. onResume
 * hides all stacked dialogs and shows only the last, back() pops one and reveals the one beneath,
 * and the clean methods dismiss the whole stack from the top down. Agreement state, a
 * screen-scaled width and click throttling are handled here for every subclass.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.trace.MCTraceEvent;
import com.jaldavel.zeussdk.trace.MCTrackQueue;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCPreSharedUtil;
import com.jaldavel.zeussdk.view.Loading.Loading;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class MCBaseDialogView extends DialogFragment implements View.OnClickListener {

    /**
     * dialog属性
     **/

    protected final String TAG = this.getClass().getSimpleName();//日志标识
    /**
     * Host activity; show() fills it from the factory context when it is unset.
     */
    protected Activity mContext;
    /**
     * Screen density, written in onStart() and used there to cap the dialog width in dp.
     */
    protected float density = 0;
    /**
     * setAgreeView() forces this to true whenever the agreement row is not in use, so checkAgree()
     * passes.
     */
    protected boolean isAgree = false;//是否同意用户协议
    /**
     * 需要关闭的界面列表
     **/
    public static ArrayList<DialogFragment> views = new ArrayList<>();


    /**
     * Time in ms of the last accepted click for each id, shared by all dialogs through canClick().
     */
    protected static HashMap<String, Long> clickTimes = new HashMap<>();
    /***dialog基本组件*************************/
    protected LinearLayout agree;
    protected TextView agreeText;
    protected TextView choose;
    protected RelativeLayout agreeView;
    protected LinearLayout close;
    protected LinearLayout agreeBox;
    protected LinearLayout back;
    protected View superView;//容器布局
    protected String userSecretURL;//用户隐私协议
    protected String userServiceURL;//用户服务协议
    /**
     * Saved in onSaveInstanceState() and restored in onCreateView() only while it is still 0.
     */
    int contentLayoutId;

    protected boolean isShow;//是否展示用户协议

    private int windowGravity = 0;//窗口gravity，0：居中

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Recreates an empty bundle if setBundle(null) left it null, so callers never get null.
     */
    public Bundle getBundle() {
        if (bundle == null) {
            this.bundle = new Bundle();
        }
        return this.bundle;
    }

    protected Bundle bundle = new Bundle();


    /**
     * 初始化用户协议
     **/
    private void initBaseView(View superView) {
        // These ids are looked up in base_dialog_view, into which onCreateView() has already
        // nested the subclass content.
        agreeView = superView.findViewById(R.id.agree_view);
        agreeBox = superView.findViewById(R.id.agree_box);
        agree = superView.findViewById(R.id.agree);
        agreeText = superView.findViewById(R.id.agree_text);
        back = superView.findViewById(R.id.base_dialog_back);
        close = superView.findViewById(R.id.base_dialog_close);
        choose = superView.findViewById(R.id.agree_choose);
        // Tapping the box flips isAgree and redraws the check mark to match.
        agreeBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAgree = !isAgree;//修改状态
                if (isAgree) {
                    agree.setBackgroundColor(Color.parseColor("#fe613c"));
                    choose.setText("√");
                } else {
                    agree.setBackgroundResource(R.drawable.mc_agree_style);
                    choose.setText(" ");
                }
            }
        });

        userSecretURL = MCPreSharedUtil.getString("user_secret_url");
        userServiceURL = MCPreSharedUtil.getString("user_service_url");
        // initAgreeView() runs before setAgreeView(), so any isShow value it sets is the one
        // setAgreeView() reads.
        initAgreeView();
        setAgreeView();

        MCBaseDialogView dialog = this;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back(dialog);//关闭当前窗口
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button ends the whole stack and reports cancel, while back removes
                // only this dialog.
                clean(true, dialog);
            }
        });

    }

    /**
     * 校验是否同意用户协议，同时提示用户
     **/
    protected boolean checkAgree() {
        // With the agreement row unused there is nothing to accept.
        if (!isShow) {
            return true;
        }
        if (!isAgree) {
            //开始摇晃
            ObjectAnimator motion = ObjectAnimator.ofFloat(agreeView,
                    "translationX",
                    0f, -2.0f, 4.0f, -8.0f, 12.0f, -15.0f, 12.0f, -8.0f, 4.0f, -2.0f, 0f
            );
            motion.setDuration(1000);
            motion.start();
        }
        return isAgree;
    }

    /**
     * 在主线程执行摇晃动画
     **/
    protected void shakeIt(View shakeView) {
        // Posted through the factory context, so callers off the UI thread can start the same
        // shake on any view.
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //开始摇晃
                ObjectAnimator motion = ObjectAnimator.ofFloat(shakeView,
                        "translationX",
                        0f, -2.0f, 4.0f, -8.0f, 12.0f, -15.0f, 12.0f, -8.0f, 4.0f, -2.0f, 0f
                );
                motion.setDuration(1000);
                motion.start();
            }
        });
    }

    /**
     * 是否展示用户协议界面
     **/
    public void setAgreeView() {
        // isShow false means the row is not used, so the dialog counts as agreed.
        if (!isShow) {
            isAgree = true;
            return;
        }
        // A stored auto_agree preference can only turn agreement on; it never clears an earlier
        // tick.
        isAgree = MCPreSharedUtil.getBoolean("auto_agree") || isAgree;
        // This runs before the dialog is added to views, so index 0 is an earlier dialog. When
        // that bottom dialog's tag is MCLoginView, the row is hidden and agreement is assumed.
        if (views.size() > 0 && "MCLoginView".equals(views.get(0).getTag())) {//如果是第一个窗口
            agreeView.setVisibility(View.INVISIBLE);
            isAgree = true;
            return;
        }
        if (!TextUtils.isEmpty(userServiceURL) && !TextUtils.isEmpty(userSecretURL)) {//当服务条款和隐私条款都有的时候才需要提示用户
            agreeView.setVisibility(View.VISIBLE);
            if (isAgree) {
                agree.setBackgroundColor(Color.parseColor("#fe613c"));
                choose.setText("√");
            } else {
                agree.setBackgroundResource(R.drawable.mc_agree_style);
                choose.setText(" ");
            }
            // Builds the sentence as prefix, service link, joining word and privacy link. Each
            // link span is placed with indexOf, which finds the first occurrence of the link text.
            String mContentText = getString(R.string.XG_i_have_agree) + getString(R.string.XG_agree_user) + getString(R.string.XG_and) + getString(R.string.XG_agree_secret);
            String mUser = getString(R.string.XG_agree_user);
            final String mSecret = getString(R.string.XG_agree_secret);

            SpannableString mStrings = new SpannableString(mContentText);
            ClickableSpan colorSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Opens the service terms URL read from preferences in a Custom Tab launched
                    // from the factory context.
                    new CustomTabsIntent.Builder().build().launchUrl(MCApiFactoryControl.getInstance().getContext(), Uri.parse(userServiceURL));
                }
            };
            int start = mContentText.indexOf(mUser);
            int end = start + mUser.length();
            mStrings.setSpan(new ForegroundColorSpan(Color.parseColor("#3396FF")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStrings.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3396FF"));
            colorSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    // Opens the privacy URL the same way.
                    new CustomTabsIntent.Builder().build().launchUrl(MCApiFactoryControl.getInstance().getContext(), Uri.parse(userSecretURL));
                }
            };
            start = mContentText.indexOf(mSecret);
            end = start + mSecret.length();
            mStrings.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mStrings.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreeText.setText(mStrings);
            // LinkMovementMethod is what delivers taps on the text to the ClickableSpans.
            agreeText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Without both URLs there is nothing to link, so the row is removed from the layout
            // and agreement is assumed.
            agreeView.setVisibility(View.GONE);
            isAgree = true;
        }
    }

    /**
     * 初始化各个界面的用户协议设置
     **/
    protected abstract void initAgreeView();


    protected abstract int getContentLayoutId();

    /**
     * 按返回键或关闭窗口时回调通知view，用户取消了该次调用
     */
    public abstract void cancel(JSONObject result);

    /**
     * 操作运行失败回调
     */
    public abstract void fail(JSONObject result);

    /**
     * 界面展示函数
     **/
    public void show(Activity activity) {
        // A host set earlier is kept, otherwise the factory context is used. If both are null,
        // fail() reports a parameter error instead of showing the dialog.
        mContext = mContext == null ? MCApiFactoryControl.getInstance().getContext() : mContext;
        if (mContext == null) {
            fail(Common.PARAM_ERROR.jsonWithMsg("mContext is null"));
            return;
        }
        // The passed activity takes precedence over mContext as the host, and the subclass simple
        // name is passed along as TAG.
        MCDialogUtil.show(this, activity == null ? mContext : activity, TAG);

    }

    /***
     * 关闭提示窗口
     */
    public void close() {
        // Reports cancel first, then unlinks this dialog from the stack before dismissing it.
        cancel(Common.CANCEL.jsonWithMsg("user cancel by key_code_back"));
        views.remove(this);
        MCDialogUtil.dismiss(this);
    }

    public void toast(String msg) {
        // Posted to the UI thread so it can be called from a worker thread.
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MCApiFactoryControl.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected abstract void initView(View view);

    @Override
    public abstract void onClick(View view);

    /**
     * Pops dialog off the stack: it hides the loading overlay, dismisses the dialog, then shows
     * the Dialog of the new top entry on the UI thread. If no entries remain, cancel is reported
     * through the dismissed dialog.
     */
    private static void back(final MCBaseDialogView dialog) {
        Loading.getInstance().hide();
        views.remove(dialog);
        MCDialogUtil.dismiss(dialog);

        //查看当前views还有没有可以展示的界面
        if (views.size() > 0) {
            runOnUI(new Runnable() {
                @Override
                public void run() {
                    Dialog d = views.get(views.size() - 1).getDialog();
                    if (d != null) {
                        d.show();
                    }
                }
            });

        } else {
            dialog.cancel(Common.CANCEL.jsonWithMsg("user cancel by key_code_back"));
        }
    }

    /**
     * Dismisses dialog and then every stacked dialog without sending a cancel callback. The walk
     * goes from the last index down, so each remove(i) leaves the unvisited lower indexes in
     * place.
     */
    protected static void clean(MCBaseDialogView dialog) {
        if (dialog != null) {
            MCDialogUtil.dismiss(dialog);
        }
        DialogFragment view;
        for (int i = views.size() - 1; i >= 0; i--) {
            view = views.get(i);
            MCDialogUtil.dismiss(view);
            views.remove(i);
        }
        Loading.getInstance().hide();
    }

    /**
     * Works like clean(dialog) but also reports cancel through dialog once, when the walk reaches
     * index 0; with an empty stack nothing is reported. Both loop branches dismiss and remove the
     * entry.
     */
    private static void clean(boolean isFromClose, MCBaseDialogView dialog) {
        if (dialog != null) {
            MCDialogUtil.dismiss(dialog);
        }
        DialogFragment view;
        for (int i = views.size() - 1; i >= 0; i--) {
            view = views.get(i);
            //如果是第一个loginView关闭按钮
            if (i == 0 && view != null
                    && isFromClose) {
                boolean isLoginView = "MCLoginView".equals(view.getClass().getSimpleName());
                dialog.cancel(Common.CANCEL.jsonWithMsg("user cancel by key_code_back"));
                MCDialogUtil.dismiss(view);
                views.remove(i);
            } else {
                if (i == 0) {
                    dialog.cancel(Common.CANCEL.jsonWithMsg("user cancel by key_code_back"));
                }
                MCDialogUtil.dismiss(view);
                views.remove(i);

            }
        }
        Loading.getInstance().hide();
    }

    /**
     * 隐藏当前界面
     */
    protected void hide() {
        // Hides the window without dismissing it, so the fragment stays in views and back() or
        // onResume() can show it again.
        final Dialog dialog = this.getDialog();
        if (dialog != null) {
            MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.hide();
                }
            });

        }
    }


    @Override
    public void onAttach(Context context) {
        MCLogUtil.e(TAG, "onAttach");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onAttach"));
        super.onAttach(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MCLogUtil.e(TAG, "onAttach");

        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onCreateDialog"));
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        MCLogUtil.e(TAG, "onSaveInstanceState");
        outState.putInt("dialogView", this.contentLayoutId);
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onSaveInstanceState"));
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MCLogUtil.e(TAG, "onCreateView");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onCreateView"));
        if (savedInstanceState != null) {
            this.contentLayoutId = this.contentLayoutId == 0 ? savedInstanceState.getInt("dialogView") : this.contentLayoutId;
        }
        // A transparent window background leaves only the frame layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getAttributes().gravity = windowGravity;

        this.superView = inflater.inflate(R.layout.base_dialog_view, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The subclass layout is attached into main_content of the frame, so initBaseView() and
        // initView() can both search superView.
        inflater.inflate(getContentLayoutId(), (ViewGroup) superView.findViewById(R.id.main_content), true);
        //初始化view
        initBaseView(superView);//初始化用户协议
        initView(superView);
        // Pushed only after both init steps, so setAgreeView() never finds this dialog in views.
        views.add(this);
        return superView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        MCLogUtil.e(TAG, "onViewCreated");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onViewCreated"));
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        MCLogUtil.e(TAG, "onViewStateRestored");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onViewStateRestored"));
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        MCLogUtil.e(TAG, "onStart");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onStart"));
        /**计算屏幕密度**/
        WindowManager wm = (WindowManager) MCApiFactoryControl.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        DisplayMetrics metrics = new DisplayMetrics();
        Dialog dialog = this.getDialog();
        // Non-cancelable, so the back key is handled only by the key listener below instead of
        // dismissing the dialog directly.
        dialog.setCancelable(false);
        final MCBaseDialogView fragment = this;
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                MCLogUtil.d(TAG, "click event:" + event.getKeyCode() + "Action:" + event.getAction());
                // Reacting on ACTION_UP alone means one press calls back() once, not on both down
                // and up.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    back(fragment);
                    return true;
                }
                return false;
            }
        });

        //按屏幕比例计算窗口宽度，最大970dp
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // isWide is true when width/height is below 9:5. Example: 1080×1920 gives 5400 < 17280, so
        // the width is 90% = 972 px. For 2340×1080, 11700 ≥ 9720, so the width is 2 × (int)(648) =
        // 1296 px.
        boolean isWide = screenWidth * 5 < screenHeight * 9;
        int dialogwidth = isWide ? (int) (screenWidth * 0.9) : 2 * (int) (screenHeight * 0.6);

        // Caps the width at 970 dp. At density 1, 1296 px exceeds 970, so the width becomes 970
        // px; at density 3, 1296/3 = 432 dp and the value is kept.
        dialogwidth = dialogwidth / density > 970 ? (int) (970 * density) : dialogwidth;
        dialog.getWindow().getAttributes().width = dialogwidth;
        // The width is set before super.onStart(), which shows the dialog.
        super.onStart();
    }


    @Override
    public void onResume() {
        MCLogUtil.e(TAG, "onResume");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onResume"));
        //隐藏其他窗口，只展示最上层
        for (int i = 0; i < views.size(); i++) {
            final Dialog d = views.get(i).getDialog();
            if (d != null) {
                d.hide();
            }
        }

        DialogFragment activeFragment = views.get(views.size() - 1);
        if (activeFragment != null) {
            Dialog dialog = activeFragment.getDialog();
            dialog.show();

        }
        super.onResume();
    }


    @Override
    public void onPause() {
        MCLogUtil.d(TAG, "onPause");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onPause"));
        super.onPause();
    }

    @Override
    public void onStop() {
        MCLogUtil.d(TAG, "onStop");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onStop"));
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MCLogUtil.d(TAG, "onDestroyView");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onDestroyView"));
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        MCLogUtil.d(TAG, "onDetach");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onDetach"));
        super.onDetach();
    }


    @Override
    public void onDestroy() {
        MCLogUtil.d(TAG, "onDestroy");
        MCTrackQueue.pushEvent(new MCTraceEvent(TAG, "onDestroy"));
        super.onDestroy();
    }

    public static void runOnUI(Runnable runnable) {
        // Runs on the UI thread of the activity returned by the factory.
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(runnable);
    }

    //region 点击频率控制
    protected static boolean canClick(String id, int interval) {
        // A click is accepted when more than interval ms have passed since the last accepted click
        // with this id; an unknown id counts as 0. Example: interval 2000, last 10000, now 11500
        // gives 1500, so it is rejected; now 12001 is accepted and stored. Rejected clicks keep
        // the old time.
        long now = new Date().getTime();
        long last = 0;
        // An empty map has no history, so the first click of any id is accepted.
        if (clickTimes.isEmpty()) {
            clickTimes.put(id, now);
            MCLogUtil.e("canClick", id + " is OK");
            return true;
        }
        last = clickTimes.get(id) == null ? 0 : clickTimes.get(id);
        if (now - last > interval) {
            clickTimes.put(id, now);
            MCLogUtil.e("canClick", id + " is OK");
            return true;
        }
        MCLogUtil.e("canClick", id + " is Fail");
        return false;
    }

    /*
     * 默认时间
     *
     */
    protected static boolean canClick() {
        // Every caller of the default shares the one "BASE" id and its 2000 ms interval.
        return canClick("BASE", 2000);

    }
    //endregion
}
