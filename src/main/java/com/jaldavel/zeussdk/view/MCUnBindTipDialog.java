/*
 * Asks the user to confirm unbinding an account. OK closes the dialog and runs the click given to
 * the Builder; Cancel only closes it.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * Subclasses change only the message through getMessage. The OK hook is kept in a field that
 * Builder.show sets, not in the arguments Bundle.
 */
public class MCUnBindTipDialog extends DialogFragment {

    private static final String TAG = "MCUnBindTipDialog";

    private View.OnClickListener okClick;

    /**
     * onCreateDialog calls this each time the dialog is built. The warning subclass appends its
     * extra hint to this text.
     */
    protected CharSequence getMessage(Context context) {
        return context.getString(R.string.XG_confirm_view_unbind);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getMessage(getActivity()))
                .setPositiveButton(R.string.XG_Bind_To_UnBind, (dialog, which) -> {
                    if (okClick != null) {
                        okClick.onClick(((AlertDialog) dialog).getButton(which));
                    }
                })
                .setNegativeButton(R.string.XG_Public_Cancel, null)
                .create();
    }

    public static class Builder {

        private View.OnClickListener mOkClick;

        public Builder setOKClick(View.OnClickListener okClick) {
            this.mOkClick = okClick;
            return this;
        }

        /**
         * Builder subclasses override this hook to choose the dialog class. show then copies
         * mOkClick into whichever instance it returns.
         */
        protected MCUnBindTipDialog create() {
            return new MCUnBindTipDialog();
        }

        /**
         * Returns null and shows nothing when fragmentManager is null.
         */
        public MCUnBindTipDialog show(Activity context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCUnBindTipDialog dialog = create();
            dialog.okClick = mOkClick;
            // Unlike MCTipDialog's commitNow, this commit is queued, so the dialog is not yet
            // added when show returns. Allowing state loss lets show run after the activity has
            // saved its state.
            fragmentManager.beginTransaction().add(dialog, TAG).commitAllowingStateLoss();
            return dialog;
        }
    }
}
