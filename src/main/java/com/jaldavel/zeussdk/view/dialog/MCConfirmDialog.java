/*
 * A yes/no confirmation dialog fragment. The tip and confirm-button string resource ids are set
 * through setDialogProperties() before show() and read when onCreateView() fills the layout. A
 * confirm tap reports true to the callback and then dismisses; the other buttons only dismiss.
 */
package com.jaldavel.zeussdk.view.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.callback.MCConfirmCallback;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class MCConfirmDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so the values are shared by every instance and the last setDialogProperties() call
     * applies.
     */
    static int tipText;
    static int btnConfirmText;
    MCConfirmCallback callback;
    private TextView tipContent;
    private Button btnConfirm;
    private Button btnCancel;
    private ImageView imageClose;

    public MCConfirmDialog() {
    }


    public void initView(View view) {
        btnConfirm = view.findViewById(R.id.confirm_view_yes);
        btnConfirm.setOnClickListener(this);
        btnCancel = view.findViewById(R.id.confirm_view_no);
        btnCancel.setOnClickListener(this);
        imageClose = view.findViewById(R.id.confirm_view_close);
        imageClose.setOnClickListener(this);
        tipContent = view.findViewById(R.id.confirm_view_tipContent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MCLogUtil.startLog("onCreateView");

        View view = inflater.inflate(R.layout.confirm_view, container);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getAttributes().gravity = Gravity.NO_GRAVITY;
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog are ignored, so it does not close that way.
        getDialog().setCanceledOnTouchOutside(false);
        initView(view);
        // Both ids must be set before the view is created, since they are read from the static
        // fields here.
        tipContent.setText(getActivity().getString(tipText));
        btnConfirm.setText(getActivity().getString(btnConfirmText));
        return view;
    }


    public void setDialogProperties(int _tipText, int _btnConfirmText) {
        tipText = _tipText;
        btnConfirmText = _btnConfirmText;
    }


    public MCConfirmCallback setCallback(MCConfirmCallback cb) {
        this.callback = cb;
        return cb;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.confirm_view_yes) {
            // callback must be set before a confirm tap. The cancel and close buttons dismiss
            // without calling it, so this class never reports false.
            callback.onResult(true);
            this.dismiss();
        } else {
            this.dismiss();
        }
    }

    public void show(Activity activity) {
        // Shows only when an activity with a fragment manager is given; otherwise nothing happens.
        if (activity != null && activity.getFragmentManager() != null)
            this.show(activity.getFragmentManager(), "MCConfirmDialog");
    }
}
