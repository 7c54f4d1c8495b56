/*
 * Shows a full-screen translucent loading overlay by adding a view straight to the host activity's
 * window manager, through one shared instance. show() inflates the view on any thread and posts
 * the attach to the UI thread, and hide() posts the removal the same way. The needClose flag links
 * the two: hide() sets it, show() clears it, and the posted attach checks it. That way a hide that
 * arrives before the view is attached still removes the view afterwards.
 */
package com.jaldavel.zeussdk.view.Loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class Loading {
    private static final String TAG = "Loading";
    /**
     * Created lazily by getInstance(); the synchronized method keeps two threads from creating
     * separate instances.
     */
    private static Loading instance;
    /**
     * Holds the overlay that is shown or waiting to be attached; it is nulled after removal so the
     * next show() inflates a fresh one.
     */
    private View loadingView;
    private WindowManager windowManager;
    private Activity top;

    private boolean needClose;

    private Loading() {}

    public static synchronized Loading getInstance() {
        if (instance == null) instance = new Loading();
        return instance;
    }

    public void show() {
        needClose = false;
        MCLogUtil.d("lottie", "Loading show now: " + Thread.currentThread().getName());
        // isShown() is true only for an attached, visible view. So a second show() while the
        // overlay is up does nothing, but one that follows a still-pending show goes on and
        // replaces the pending view.
        if (loadingView != null && loadingView.isShown())
            return;
        Context context = getTopActivity();
        if (context == null)
            return;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null)
            return;

        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        params.gravity = Gravity.CENTER;
        loadingView = LayoutInflater.from(context).inflate(R.layout.loading, null);
        // Any touch on the overlay hides it; returning false leaves the event unconsumed.
        loadingView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Loading.getInstance().hide();
                return false;
            }
        });
        // The window is attached on the UI thread, whichever thread show() is called from. It is
        // skipped for a non-Activity or finishing host, whose window cannot take new views, and
        // when a later show() has inflated another view before this ran: that show attaches its
        // own.
        final View view = loadingView;
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCLogUtil.d("lottie", "now: " + Thread.currentThread().getName());
                if (view != loadingView)
                    return;
                Context context = loadingView.getContext();
                if (context == null || !(context instanceof Activity)) {
                    MCCrashlyticsLogger.Log("Loading's context is null or not activity");
                } else if (((Activity) context).isFinishing()) {
                    MCCrashlyticsLogger.Log("Loading's activity is finishing");
                } else {
                    windowManager.addView(loadingView, params);
                    // Example: show() inflates and posts, then hide() runs before the post.
                    // isShown() is still false, so hide() only sets needClose and returns. This
                    // check then removes the view right after it is attached.
                    if (needClose) {
                        hide();
                    }
                }
            }
        });
    }


    /**
     * Falls back to the factory context when no top activity is stored.
     */
    private Context getTopActivity() {
        if (top == null)
            return MCApiFactoryControl.getInstance().getContext();
        return top;
    }

    public void hide() {
        MCLogUtil.v("lottie", "Loading hide now: " + Thread.currentThread().getName());
        needClose = true;
        if (loadingView != null) {
            MCLogUtil.v("lottie", "LoadingView attached:" + loadingView.isAttachedToWindow() + ",shown:" + loadingView.isShown() + ",active:" + loadingView.isActivated());
        }
        // There is nothing to remove unless the view is on screen and the manager is known;
        // needClose stays set for a pending attach.
        if (loadingView == null || !loadingView.isShown() || windowManager == null)
            return;
        MCApiFactoryControl.getInstance().getContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Checked again on the UI thread because another hide() or show() may have
                    // changed the fields between posting and running.
                    if (loadingView == null || !loadingView.isShown() || windowManager == null)
                        return;
                    windowManager.removeView(loadingView);
                    // Clearing both fields makes later hide() calls return early until show()
                    // inflates and attaches a new overlay.
                    loadingView = null;
                    windowManager = null;
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    MCLogUtil.e(TAG, e.getMessage());
                }

            }
        });

    }


}
