/*
 * Shows a dialog pinned to the bottom of the screen that lists the accounts in the JSON passed to
 * getInstance, and logs in with the one the user taps. One static instance is reused, and
 * onCreateView reads the JSON and Handler that getInstance stored, so they must be set before the
 * fragment is shown. onCreateView slides the root view up, parses the "result" array into userlist
 * and binds it to the list. A tap logs in by account name, stores the top-level loginType and
 * token, then slides the view down and dismisses. A touch that reaches the window's decor view
 * slides down instead and posts a cancel message to the Handler.
 */
package com.jaldavel.zeussdk.view;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.adapter.SelectUserAdapter;
import com.jaldavel.zeussdk.bean.MCUserLoginBean;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCThirdPartyUtil;

import java.util.LinkedList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MCLoginThirdDialog extends DialogFragment implements View.OnClickListener{
    private static final String TAG = "MCLoginThirdDialog";
    /**
     * Shared instance that getInstance returns and that slideDown dismisses, so at most one of
     * these dialogs exists at a time.
     */
    private static MCLoginThirdDialog dialog;
    private View mRootView;

    public MCLoginThirdDialog.OnDialogListener mListener;
    private Handler handler;
    private JSONObject userLoginBean;
    private LinkedList<MCUserLoginBean> userlist = null;
    private ListView listView = null;

    /**
     * Reuses the existing instance if there is one, but overwrites its JSON and Handler on every
     * call, so the latest caller's data wins.
     */
    public static MCLoginThirdDialog getInstance(Handler handler,JSONObject userLoginBean){
        if(dialog == null){
            dialog = new MCLoginThirdDialog();
        }
        dialog.userLoginBean = userLoginBean;
        dialog.handler = handler;
        return dialog;
    }

    /**
     * @param inflater  layout 对象
     * @param container 容器
     * @return View 该界面根layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The slide-up animation starts before the list is filled, so the data is bound while the
        // view is animating in.
        mRootView = inflater.inflate(R.layout.mc_select_user,null);
        slideToUp(mRootView);
        initData();
        initListView(mRootView);
        return mRootView;
    }

    //初始化Data,通过userLoginBean生成MCUserLoginBean的list集合userlist
    private void initData(){
        // A fresh list is built on every view creation, so re-showing the dialog reflects the JSON
        // set by the last getInstance call.
        userlist = new LinkedList<>();
        try {
            //解析用户列表
            JSONArray userArray = userLoginBean.getJSONArray("result");
            for(int i = 0;i<userArray.length();i++){
                JSONObject user = userArray.getJSONObject(i);
                MCUserLoginBean loginBean = new MCUserLoginBean();
                // Each entry is marked with status "1" and as a non-YK login, and keeps its raw
                // JSON as the message.
                loginBean.setLoginStatus("1");
                loginBean.setUserName(user.getString("account"));
                loginBean.setAccountUserId(user.getString("id"));
                loginBean.setToken(user.getString("token"));
                loginBean.setYKLogin(false);
                loginBean.setMsg(user.toString());
                loginBean.setLastTime(user.getString("login_time"));
                userlist.add(loginBean);
            }

        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    //初始化ListView
    private void initListView(View parent){
        listView = (ListView) parent.findViewById(R.id.select_user_list);
        SelectUserAdapter selectUserAdapter = new SelectUserAdapter(userlist);
        listView.setAdapter(selectUserAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes userlist directly, since the adapter was built over that
                // same list.
                MCUserLoginBean mcUser = userlist.get(position);
                //使用用户信息直接登陆
                MCLoginModel.loginByAccount(mcUser.getUserName());

                //更新当前用户身份
                try {
                    // loginType and token are read from the top-level JSON, not from the tapped
                    // entry, so every account in the list gets the same values. If either is
                    // missing, only an error is logged and the login already started is
                    // unaffected.
                    int loginType = userLoginBean.getInt("loginType");
                    String faceToken = userLoginBean.getString("token");
                    MCThirdPartyUtil.saveAvatar(loginType);
                    MCThirdPartyUtil.cacheAvatarToken(faceToken);
                } catch (JSONException e) {
                    MCLogUtil.e(TAG, "get loginType&token error");
                }
                MCLogUtil.i("loginUserId",mcUser.getAccountUserId());

                //关闭页面
                slideDown();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        WindowManager.LayoutParams params = Objects.requireNonNull(window).getAttributes();
        // Anchors the window to the bottom edge and lets its width follow the content.
        params.gravity = Gravity.BOTTOM;
        params.width= WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        View decorView = window.getDecorView();
        // Padding of 100 pixels on the left, top and right leaves transparent space around the
        // content where touches land on the decor view itself.
        decorView.setPadding(100,100,100,0);
        decorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        // 点击其他区域解散
        decorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up action closes the dialog, so one tap produces one cancel
                // notice rather than one per touch event.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    // 关闭当前页面
                    slideDown();
                    //通知第三方取消登陆
                    noticeResult(259,
                            Common.CANCEL.jsonWithMsg("user cancel"));
                }
                // Returning true consumes every touch that reaches the decor view, including down
                // and move events.
                return true;
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * Dismissal waits for the slide-down to finish so the view is not removed mid-animation.
     */
    private void slideDown(){
        slideToDown(mRootView,new MCLoginThirdDialog.AnimationEndListener() {
            @Override
            public void onFinish() {
                MCDialogUtil.dismiss(dialog);
            }
        });
    }

    public void setOnDialogListener(
            MCLoginThirdDialog.OnDialogListener listener) {
        mListener = listener;
    }

    public interface OnDialogListener {
        void onDialogClick(String message);
    }

    private void noticeResult(int state, Object data) {
        Message msg = new Message();
        msg.what = state;
        msg.obj = data;
        // With no Handler set, the result is silently dropped.
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public void slideToUp(View view){
        // Starts the view one full own height below its place (y factor 1.0) and moves it to 0
        // over 400 ms. Fill-after keeps it at its final position.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f);

        slide.setDuration(400);
        slide.setFillEnabled(true);
        slide.setFillAfter(true);
        view.startAnimation(slide);
    }

    public void slideToDown(View view, final AnimationEndListener listener){
        // The reverse of slideToUp, moving from 0 to one own height below, with fill-after keeping
        // the view off-screen until dismissal.
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f);
        slide.setDuration(400);
        slide.setFillEnabled(true);
        slide.setFillAfter(true);
        view.startAnimation(slide);

        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finish callback is optional and runs only once the 400 ms animation has
                // ended.
                if (listener != null)listener.onFinish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface AnimationEndListener{
        void onFinish();
    }
}
