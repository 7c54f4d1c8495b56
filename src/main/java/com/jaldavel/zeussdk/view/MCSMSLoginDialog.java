/*
 * Shows the phone number dialog that starts SMS login. The login button stays disabled until the
 * field holds 11 characters, and a click checks the number against a pattern before calling
 * MCZeusService.sendSMS with handler. On reply 137, handler opens MCSMSLoginCodeDialog and removes
 * this dialog; reply 144 only shows a toast. The back key and taps around the panel close through
 * the dismissAllowingStateLoss override, which reports loginCancel to MCLoginModel. Two underlined
 * links open MCSMSLoginAgreementDialog, and Builder can prefill the number.
 */
package com.jaldavel.zeussdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * describe: Short message authentication bootstrap pop-up window
 */
@SuppressLint({ "NewApi", "InlinedApi", "ClickableViewAccessibility" })
public class MCSMSLoginDialog extends DialogFragment {

    // Also the fragment tag that Builder.show adds the dialog under.
    private static final String TAG = "SMSLoginDialog";

    // Set through the Builder's constructor call or, after recreation, from getActivity(). The
    // agreement, privacy and code dialogs cast it to Activity.
    private Context context;

    // Argument key for a prefilled number, written by Builder.setMessage; it differs from the code
    // dialog's key.
    protected static final String KEY_MESSAGE = "sms_message";
    // Overwritten on every text change and set from the argument before the field is filled, so it
    // always holds the field's current text.
    private String phoneNumber;

    private Button btnLogin;
    private EditText phoneEditText;

    public MCSMSLoginDialog() {
    }

    public static final String SMS_LOGIN_PHONE_NUMBER = "phoneNumber";

    public MCSMSLoginDialog(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A dialog the system recreates with the no-argument constructor takes its activity.
        if (context == null) {
            context = getActivity();
        }
        // The layout and most ids are resolved by name through MCInflaterUtil.
        View contentView = inflater.inflate(MCInflaterUtil.getIdByName(context, "layout", "mc_dialog_sms_phone"), container, false);
        Bundle arguments = getArguments();
        // Without arguments the bare layout is returned and none of the listeners below are
        // attached.
        if (arguments == null){
            return contentView;
        }

        // The clickable panel consumes its own taps, so only taps around it reach the decor
        // listener and dismiss the dialog.
        LinearLayout main = contentView.findViewById(R.id.dialog_main);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "点击main");
            }
        });
        // Dismissal here goes through this class's override, so lifting a finger outside the panel
        // reports a login cancel.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });

        // Both links are underlined and open MCSMSLoginAgreementDialog on this dialog's fragment
        // manager. They differ only in the show type string, and a click is ignored when
        // isFastDoubleClick(1000) returns true.
        TextView btnAgreement = (TextView) contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "textView_login2"));
        btnAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MCNetUtil.isFastDoubleClick(1000)) {
                    MCSMSLoginAgreementDialog.Builder builder = new MCSMSLoginAgreementDialog.Builder();
                    builder.setShowType("agreement").show((Activity)context, getFragmentManager());
                }
            }
        });
        TextView btnPrivacy = (TextView) contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "textView_login4"));
        btnPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!MCNetUtil.isFastDoubleClick(1000)) {
                    MCSMSLoginAgreementDialog.Builder builder = new MCSMSLoginAgreementDialog.Builder();
                    builder.setShowType("privacy").show((Activity)context, getFragmentManager());
                }
            }
        });

        // Disabled until the text watcher sees exactly 11 characters.
        btnLogin = contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "button_login"));
        btnLogin.setEnabled(false);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the stored number rather than re-reading the field. A failing check shows
                // XG_Phone_Number_Error and sends nothing.
                if (checkPhoneNumber(phoneNumber)) {
                    MCZeusService.sendSMS(phoneNumber, handler);
                } else {
                    MCToastUtil.show(context, String.format(getString(MCInflaterUtil.getIdByName(context, "string", "XG_Phone_Number_Error"))));
                }
            }
        });
        phoneEditText = contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextPhone"));
        // The watcher is added before the prefill below, so setText with a prefilled 11-character
        // number enables the button at once.
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // E.g. typing the 11th digit of 13800000000 enables the button, and deleting one
                // disables it again. Length alone decides here; the content is checked only on
                // click.
                phoneNumber = charSequence.toString();

                if (charSequence.length() == 11) {
                    btnLogin.setEnabled(true);
                } else {
                    btnLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The prefill comes from KEY_MESSAGE; an empty or missing value leaves the field blank.
        CharSequence message = arguments.getCharSequence(KEY_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            phoneNumber = message.toString();
            phoneEditText.setText(phoneNumber);
        }
        getDialog().setCanceledOnTouchOutside(false);
        // Back closes through the override, so it reports a cancel. Returning true keeps the
        // dialog from handling back again.
        getDialog().setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });
        // Requested before DialogFragment sets the dialog's content, which happens after
        // onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return contentView;
    }


    private MCSMSLoginCodeDialog codeDialog;
    /**
     * SMS verification code popup and operation method
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Receives the reply to the sendSMS call made by the login button. Codes other than
            // 144 and 137 are ignored, and the dialog stays open.
            switch (msg.what) {
                case 144:
                    // Only a toast of msg.obj; the dialog stays open.
                    MCToastUtil.show(context, msg.obj.toString());
                    break;
                case 137:
                    // Opens the code dialog with msg.obj's text as the number, then removes this
                    // one through the base dismissAllowingStateLoss. That skips this class's
                    // override, so no cancel is reported.
                    final String sendMsg = msg.obj.toString();
                    MCSMSLoginCodeDialog.Builder builder = new MCSMSLoginCodeDialog.Builder();
                    builder.sendMobileNumber(sendMsg).show((Activity) context, ((Activity) context).getFragmentManager());
                    MCSMSLoginDialog.super.dismissAllowingStateLoss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks whether the phone number is correct
     */
    private boolean checkPhoneNumber(String phoneNumber){
        // Any 11-digit string starting with 1 matches, because 1[0-9][0-9] accepts any two digits
        // after the 1. E.g. 13800000000 matches as 138 plus eight digits, while 23800000000 and
        // 1380000000a fail.
        String checkphoneNumber = "(1[0-9][0-9]|15[0-9]|18[0-9])\\d{8}";
        Pattern p = Pattern.compile(checkphoneNumber);
        Matcher m = p.matcher(phoneNumber);
        // matches() requires the whole string to fit, so any character before or after the 11
        // digits makes the check fail.
        return m.matches();
    }

    private View.OnClickListener onClickListener;

    // Builder.create passes its setOKClick listener here.
    public void setOnClick(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The back key and outside taps both end here, so each reports loginCancel right after the
        // dialog is removed.
        super.dismissAllowingStateLoss();
        MCLoginModel.instance().loginCancel(Common.CANCEL.jsonWithMsg("login canceled by user"));
    }

    // Collects an optional prefill number and click listener; show then creates and commits a new
    // dialog with them.
    public static class Builder {

        private Bundle mBundle = new Bundle();
        private MCSMSLoginDialog dialog;
        private View.OnClickListener mmOkClick;

        public Builder setMessage(CharSequence message) {
            // Read back in onCreateView to fill the phone field and phoneNumber.
            mBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        public Builder setOKClick(View.OnClickListener okClick) {
            this.mmOkClick = okClick;
            return this;
        }

        private MCSMSLoginDialog create(Activity context) {
            // The activity passed here becomes the dialog's context, which is later cast to
            // Activity for the dialogs it opens.
            dialog = new MCSMSLoginDialog(context);
            dialog.setArguments(mBundle);
            dialog.setOnClick(mmOkClick);
            return dialog;
        }

        public MCSMSLoginDialog show(Activity context, FragmentManager fragmentManager) {
            // A null manager is logged, nothing is shown, and null is returned.
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCSMSLoginDialog dialog = create(context);
            MCLogUtil.d(TAG, "show SMSLoginDialog.");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, TAG);
            transaction.show(dialog);
            // commitAllowingStateLoss lets the dialog be added even after the activity has saved
            // its state, at the cost of the transaction not being restored.
            transaction.commitAllowingStateLoss();
            return dialog;
        }
    }

}
