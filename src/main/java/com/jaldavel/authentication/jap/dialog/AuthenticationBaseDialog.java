/*
 * Base DialogFragment whose helpers run on the UI thread of the activity held by
 * MCApiFactoryControl: running an action, showing a shared instance without adding it twice, and
 * shaking a view.
 */
package com.jaldavel.authentication.jap.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.view.View;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class AuthenticationBaseDialog extends DialogFragment {

    protected void runUI(Runnable runAction) {
        Activity activity = MCApiFactoryControl.getInstance().getContext();
        activity.runOnUiThread(runAction);
    }

    /**
     * An instance that isn't added is shown through the fragment manager under the tag. One that
     * is added and attached has its existing Dialog shown again. One that is added and detached is
     * only logged.
     */
    public static void show(DialogFragment instance, Activity activity, String tag) {
        boolean added = instance.isAdded();
        boolean detached = instance.isDetached();

        if (!added || detached) {
            if (!added) {
                instance.show(activity.getFragmentManager(), tag);
            } else {
                String msg = String.format("show dialog %s,but status is added & detached", tag);
                MCLogUtil.e("MCDialogUtil", msg);
                MCCrashlyticsLogger.Log(msg);
            }
        } else {
            Dialog dialog = instance.getDialog();
            dialog.show();
        }
    }

    protected void shakeIt(View view) {
        Activity activity = MCApiFactoryControl.getInstance().getContext();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The translationX keyframes, in pixels, grow to ±15 and shrink back to 0 over
                // 1000 ms, so the view ends where it started.
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX",
                        0, -2, 4, -8, 12, -15, 12, -8, 4, -2, 0
                );
                objectAnimator.setDuration(1000);
                objectAnimator.start();
            }
        });
    }
}
