/*
 * Builds a full-screen login dialog whose header back button and four provider rows (Facebook,
 * Twitter, LINE, Google) forward taps to listeners supplied from outside. The nested Builder
 * collects an account argument and the listeners, then creates the dialog and adds it through a
 * fragment transaction. onCreateView resolves every view by resource name through the stored
 * context, tags each provider row and starts all four hidden. setThirdLoginButtonShow reveals them
 * afterwards. Back-key handling goes to the external key listener both from the back button and
 * from the dialog's own key events.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.callback.MCPlatformLoginCallback;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

/**
 * Implements several listener interfaces so the fragment itself can be registered as the focus,
 * text, long-click and dialog key listener.
 */
public class MCPlatformLoginDialog extends DialogFragment implements View.OnFocusChangeListener, TextWatcher, View.OnLongClickListener, DialogInterface.OnKeyListener {

    private static final String TAG = "PlatformLogin";

    /**
     * Argument key under which Builder.setAccount stores the account text in the fragment's
     * arguments Bundle.
     */
    protected static final String KEY_ACCOUNT = "mc_account";

    EditText edtAccount;

    EditText edtPassword;

    /**
     * Provider rows kept as fields so setThirdLoginButtonShow can change their visibility after
     * the view exists; they stay null until onCreateView runs.
     */
    LinearLayout ll_facebooklogin, ll_twitterlogin, ll_linelogin, ll_googlelogin;

    /**
     * External key listener that receives hardware key events through onKey and a synthetic back
     * key from the header back button.
     */
    private DialogInterface.OnKeyListener mDialogKeyListener;

    private MCPlatformLoginCallback mLoginCallback;

    private View.OnClickListener mQuickRegisterClick;

    private View.OnClickListener mLoginCancelClick;

    /**
     * Receives taps on every provider row; the tapped view's tag ("facebook", "twitter", "line" or
     * "google") identifies the provider.
     */
    private View.OnClickListener mThirdLoginClick;

    /**
     * Every resource id in this dialog is resolved through this context. The Context constructor
     * sets it; a dialog the system recreates with the no-argument constructor takes its activity.
     */
    private Context mContent;
    public MCPlatformLoginDialog() {
        super();
    }

    public MCPlatformLoginDialog(Context context) {
        super();
        mContent = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mContent == null) {
            mContent = getActivity();
        }
        View view = inflater.inflate(MCInflaterUtil.getLayoutId(mContent, "mc_dialog_platform_login"), container, false);
        if (view == null) {
            getDialog().setOnKeyListener(this);
            return view;
        }
        TextView tv_title = (TextView) view.findViewById(MCInflaterUtil.getIdByName(mContent,
                "id", "tv_mch_header_title"));
        // The resolved id is a string resource, so setText(int) shows that string rather than the
        // number.
        tv_title.setText(MCInflaterUtil.getIdByName(mContent, "string", "XG_Login_Title"));

        ImageView iv_back = (ImageView) view.findViewById(MCInflaterUtil.getIdByName(
                mContent, "id", "iv_mch_header_back"));
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MCPlatformLoginDialog.this.dismiss();
                // Dismiss first, then report the tap to the listener, if any, as a back key with
                // null dialog and event, so it sees the same key code as a hardware back press.
                if (mDialogKeyListener != null) {
                    mDialogKeyListener.onKey(null, KeyEvent.KEYCODE_BACK, null);
                }
            }
        });

        int ll_facebook_id = MCInflaterUtil.getIdByName(mContent, "id", "ll_facebooklogin");
        int ll_twitter_id = MCInflaterUtil.getIdByName(mContent, "id", "ll_twitterlogin");
        int ll_line_id = MCInflaterUtil.getIdByName(mContent, "id", "ll_linelogin");
        int ll_google_id = MCInflaterUtil.getIdByName(mContent, "id", "ll_googlelogin");

        // One listener is shared by all four rows. mThirdLoginClick is read at click time, so it
        // may be set after the view is built; without one a tap does nothing. It tells providers
        // apart by the view tags set below.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThirdLoginClick != null) {
                    mThirdLoginClick.onClick(v);
                }
            }
        };

        // Each row's tag is the string the shared listener's receiver uses to tell the providers
        // apart.
        LinearLayout ll_facebook = (LinearLayout) view.findViewById(ll_facebook_id);
        ll_facebook.setTag("facebook");
        LinearLayout ll_twitter = (LinearLayout) view.findViewById(ll_twitter_id);
        ll_twitter.setTag("twitter");
        LinearLayout ll_line = (LinearLayout) view.findViewById(ll_line_id);
        ll_line.setTag("line");
        LinearLayout ll_google = (LinearLayout) view.findViewById(ll_google_id);
        ll_google.setTag("google");


        ll_facebook.setOnClickListener(click);
        ll_twitter.setOnClickListener(click);
        ll_line.setOnClickListener(click);
        ll_google.setOnClickListener(click);

        // These lookups use the same ids as the rows above, so they return the same views that
        // were tagged and given the click listener.
        ll_facebooklogin = (LinearLayout) view.findViewById(MCInflaterUtil.getIdByName(mContent,
                "id", "ll_facebooklogin"));
        // All four rows start hidden; a row appears only once setThirdLoginButtonShow is called
        // with true for it after this method has run.
        ll_facebooklogin.setVisibility(View.GONE);

        ll_twitterlogin = (LinearLayout) view.findViewById(MCInflaterUtil.getIdByName(mContent,
                "id", "ll_twitterlogin"));
        ll_twitterlogin.setVisibility(View.GONE);

        ll_linelogin = (LinearLayout) view.findViewById(MCInflaterUtil.getIdByName(mContent,
                "id", "ll_linelogin"));
        ll_linelogin.setVisibility(View.GONE);

        ll_googlelogin = (LinearLayout) view.findViewById(MCInflaterUtil.getIdByName(mContent,
                "id", "ll_googlelogin"));
        ll_googlelogin.setVisibility(View.GONE);

        // Registers this fragment for the dialog's key events so onKey can pass them to
        // mDialogKeyListener.
        getDialog().setOnKeyListener(this);
        return view;
    }

    /**
     * The listener setters only store references, so they work before or after the view is built;
     * values set here are not saved in the arguments and are not restored if the system recreates
     * the fragment.
     */
    public void setmDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
        this.mDialogKeyListener = mDialogKeyListener;
    }

    public void setmLoginCallback(MCPlatformLoginCallback mLoginCallback) {
        this.mLoginCallback = mLoginCallback;
    }

    public void setmQuickRegisterClick(View.OnClickListener mRegisterClick) {
        this.mQuickRegisterClick = mRegisterClick;
    }

    public void setmLoginCancelClick(View.OnClickListener loginCancelClick) {
        this.mLoginCancelClick = loginCancelClick;
    }

    public void setThirdLoginClick(View.OnClickListener thirdLoginClick) {
        this.mThirdLoginClick = thirdLoginClick;
    }

    /**
     * Each row is shown for true and hidden for false, and a row whose field is still null is
     * skipped. Calling this before onCreateView therefore changes nothing. For example, (true,
     * false, false, true) afterwards shows the Facebook and Google rows and hides Twitter and
     * LINE.
     */
    public void setThirdLoginButtonShow(boolean isShowFB, boolean isShowTW, boolean isShowLine, boolean isShowGG) {
        if (ll_facebooklogin != null) {
            ll_facebooklogin.setVisibility(isShowFB ? View.VISIBLE : View.GONE);
        }
        if (ll_twitterlogin != null) {
            ll_twitterlogin.setVisibility(isShowTW ? View.VISIBLE : View.GONE);
        }
        if (ll_linelogin != null) {
            ll_linelogin.setVisibility(isShowLine ? View.VISIBLE : View.GONE);
        }
        if (ll_googlelogin != null) {
            ll_googlelogin.setVisibility(isShowGG ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies a translucent theme with no title bar, so the inflated layout fills the dialog
        // window.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
    }

    /**
     * The long-pressed view must be an EditText, or the cast throws. The method reads its trimmed
     * text, opens the account popup, and returns false so the long click is not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        String account;
        account = ((EditText) v).getText().toString().trim();
        this.showAccountList(account);
        return false;
    }

    /**
     * With no external listener this returns false, so the dialog applies its default key
     * handling, such as cancelling on back; otherwise the listener's result decides whether the
     * key is consumed.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (mDialogKeyListener == null) {
            return false;
        }
        return mDialogKeyListener.onKey(dialog, keyCode, event);
    }

    /**
     * Hands the popup the account and password fields so a chosen entry can be written into them.
     * mContent must be an Activity here, or the cast throws.
     */
    private void showAccountList(String account) {
        MCAccountPopWindow pop = new MCAccountPopWindow();
        pop.act = (Activity) mContent;
        pop.etNumber = edtAccount;
        pop.etPassword = edtPassword;
        pop.showSelectNumberDialog();
    }

    /**
     * Gathers the arguments and listeners before the dialog exists; create copies them into a new
     * dialog, and show adds that dialog to the screen.
     */
    public static class Builder {

        private Bundle mmBundle = new Bundle();

        private DialogInterface.OnKeyListener mmDialogKeyListener;

        private MCPlatformLoginCallback mmLoginCallback;

        private View.OnClickListener mmQuickRegisterClick;

        private View.OnClickListener mmLoginCancelClick;

        private View.OnClickListener mmThirdLoginClick;

        public Builder setAccount(CharSequence account) {
            mmBundle.putCharSequence(MCPlatformLoginDialog.KEY_ACCOUNT, account);
            return this;
        }

        public Builder setDialogKeyListener(DialogInterface.OnKeyListener mDialogKeyListener) {
            this.mmDialogKeyListener = mDialogKeyListener;
            return this;
        }

        public Builder setLoginCallback(MCPlatformLoginCallback mLoginCallback) {
            this.mmLoginCallback = mLoginCallback;
            return this;
        }

        public Builder setQuickRegisterClick(View.OnClickListener mRegisterClick) {
            this.mmQuickRegisterClick = mRegisterClick;
            return this;
        }

        public Builder setLoginCancelClick(View.OnClickListener loginCancelClick) {
            this.mmLoginCancelClick = loginCancelClick;
            return this;
        }

        public Builder setThirdLoginClick(View.OnClickListener thirdLoginClick) {
            this.mmThirdLoginClick = thirdLoginClick;
            return this;
        }

        private MCPlatformLoginDialog create(Context act) {
            MCPlatformLoginDialog dialog = new MCPlatformLoginDialog(act);
            dialog.setArguments(mmBundle);

            dialog.setmDialogKeyListener(this.mmDialogKeyListener);
            dialog.setmLoginCallback(this.mmLoginCallback);
            dialog.setmQuickRegisterClick(this.mmQuickRegisterClick);
            dialog.setmLoginCancelClick(this.mmLoginCancelClick);
            dialog.setThirdLoginClick(this.mmThirdLoginClick);
            return dialog;
        }

        /**
         * Returns null after logging when fragmentManager is null. Otherwise it adds the dialog
         * under TAG and commits with state loss allowed, so the call does not throw after the
         * activity has saved its state, though that state change can be lost.
         */
        public MCPlatformLoginDialog show(Context act, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }

            MCPlatformLoginDialog dialog = this.create(act);
            MCLogUtil.d(TAG, "show MCPlatformLoginDialog.");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }


    }
}
