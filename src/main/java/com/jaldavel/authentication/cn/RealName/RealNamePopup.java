/*
 * Shows the dialog_real_name_popup layout as a dialog fragment that the user cannot cancel.
 * Builder gathers a callback and a guest flag, creates the popup with the flag in its arguments
 * bundle, and adds it to the given FragmentManager under the tag "RealNamePopup". The activity and
 * callback travel through the constructor, so a popup that the framework rebuilds through the
 * no-argument constructor has neither. The window is styled only when arguments are present.
 */
package com.jaldavel.authentication.cn.RealName;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.jaldavel.zeussdk.R;

/**
 * @ClassName RealNamePopup
 * @Description 实名认证弹窗
 */
public class RealNamePopup extends DialogFragment {
    /**
     * The bundle key under which Builder.setGuest stores the guest flag.
     */
    protected final static String KEY_IS_GUEST = "keyIsGuest";

    private Activity _activity;
    private RealNameCallBack _callBack;
    private Button _btnOK;
    private EditText _nameTextField;
    private EditText _idTextField;

    /**
     * Android uses this constructor when it recreates the fragment, leaving _activity and
     * _callBack null.
     */
    public RealNamePopup() {
    }

    public RealNamePopup(Activity activity) {
        _activity = activity;
    }

    public RealNamePopup(Activity activity, RealNameCallBack callBack) {
        _activity = activity;
        _callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isTouchCancel = false;
        // With cancelable set to false, neither the back key nor a touch outside the dialog
        // dismisses it.
        setCancelable(isTouchCancel);

        View view = inflater.inflate(R.layout.dialog_real_name_popup, container, false);
        //获取其他参数
        Bundle args = getArguments();
        // Without arguments the view is returned as inflated and the window setup below is
        // skipped. Builder always sets arguments, so its popups are always styled.
        if (args == null) {
            return view;
        }

        // A popup that the framework recreated (after rotation) was built without an activity.
        if (_activity == null) {
            _activity = getActivity();
        }
        // This sets hardware acceleration on the host activity's window, not on the dialog's
        // window.
        _activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        //关闭对话框的标题
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //设置对话框的背景颜色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return view;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    public static class Builder {
        private Bundle mBundle = new Bundle();
        private RealNameCallBack _callBack;
        private RealNamePopup dialog;

        public Builder setCallback(RealNameCallBack delegate) {
            _callBack = delegate;
            return this;
        }

        public Builder setGuest(boolean isGuest) {
            mBundle.putBoolean(KEY_IS_GUEST, isGuest);
            return this;
        }

        /**
         * The callback is captured at creation, so calling setCallback after show does not affect
         * an existing popup.
         */
        private RealNamePopup create(Activity activity) {
            dialog = new RealNamePopup(activity, _callBack);
            dialog.setArguments(mBundle);
            return dialog;
        }

        public RealNamePopup show(Activity activity, FragmentManager fragmentManager) {
            // Returns null and shows nothing when there is no fragment manager.
            if (fragmentManager == null) {
                return null;
            }
            RealNamePopup dialog = create(activity);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            String tag = "RealNamePopup";
            ft.add(dialog, tag);
            ft.show(dialog);
            // Commits even after the activity has saved its state, so the show is not refused, but
            // the transaction may be lost if that state is restored.
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
