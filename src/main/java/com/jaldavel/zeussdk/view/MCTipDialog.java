/*
 * Loading tip: a spinner with an optional message, shown while a request or screen is on its way.
 * show adds it at once, so a dismiss right after show finds it added.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.jaldavel.zeussdk.utils.MCLogUtil;

public class MCTipDialog extends DialogFragment {

    private static final String TAG = "MCTipDialog";
    private static final String KEY_MESSAGE = "tip_message";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage(getArguments() == null ? null : getArguments().getCharSequence(KEY_MESSAGE));
        return dialog;
    }

    public static class Builder {

        private final Bundle mBundle = new Bundle();

        public Builder setMessage(CharSequence message) {
            mBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        /**
         * Returns null and shows nothing when fragmentManager is null.
         */
        public MCTipDialog show(Activity context, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCTipDialog dialog = new MCTipDialog();
            dialog.setArguments(mBundle);
            fragmentManager.beginTransaction().add(dialog, TAG).commitNowAllowingStateLoss();
            return dialog;
        }
    }
}
