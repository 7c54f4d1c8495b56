/*
 * Shows a four-box SMS code dialog for the phone number passed in its arguments, runs a resend
 * countdown, and submits the code once every box is filled. Text, key and focus events from all
 * four EditTexts go to this fragment. focus moves the cursor forward after input, and backFocus
 * clears the last filled box on delete. When the last box is filled, backResult picks a login,
 * bind or unbind call from MCSMSActivity's loginType. Server replies arrive on handler, and most
 * of them end the dialog through onDestroyView, which also cancels the countdown; back actions
 * reopen MCSMSLoginDialog with the number prefilled.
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
import android.os.CountDownTimer;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.activity.MCSMSActivity;
import com.jaldavel.zeussdk.common.LoginType;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.net.service.MCZeusService;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;
import com.jaldavel.zeussdk.utils.MCNetUtil;
import com.jaldavel.zeussdk.utils.MCResUtil;
import com.jaldavel.zeussdk.utils.MCTextUtil;
import com.jaldavel.zeussdk.utils.MCToastUtil;
import com.jaldavel.zeussdk.utils.MCWordReplacementUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * describe: Short message authentication code boot pop-up window
 */
@SuppressLint({ "InlinedApi", "ClickableViewAccessibility" })
public class MCSMSLoginCodeDialog extends DialogFragment implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener {

    // Also the fragment tag that Builder.show adds the dialog under.
    private static final String TAG = "MCSMSLoginCodeDialog";

    // Set by this constructor, which the Builder uses, or, for an instance the system recreates
    // with the no-arg constructor, taken from its activity in onCreateView. Every resource lookup
    // and string below reads it.
    private Context context;

    public MCSMSLoginCodeDialog() {
    }

    public MCSMSLoginCodeDialog(Context context) {
        this.context = context;
    }

    // Argument key for the phone number; Builder.sendMobileNumber writes it and onCreateView reads
    // it back.
    protected static final String KEY_MESSAGE = "code_message";

    // authentication code
    private EditText editText1, editText2, editText3, editText4;
    private TextView textView_time;
    // The four code boxes in left-to-right order; focus, backFocus and backResult all depend on
    // it, with index 0 as the first digit and index 3 as the last.
    private List<EditText> mEdits = new ArrayList<>();
    // Replaced each time createCountDownTimer runs; onDestroyView cancels whichever timer is
    // current.
    private CountDownTimer countDownTimer;
    // Read from the arguments in onCreateView, then reused to resend the SMS, for each server call
    // in backResult, and to prefill the phone dialog in startSendMsg.
    private String phoneNumber;

    // Countdown length in seconds; createCountDownTimer turns 60 into 60000 ms with a tick every
    // 1000 ms.
    private static final int CODE_TIME = 60;

    public interface ResultCallBack {
        void backResult(String result);
    }

    private ResultCallBack callBack;

    public ResultCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(ResultCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) {
            context = getActivity();
        }
        // The layout and most ids are resolved by name through MCInflaterUtil; only the main panel
        // uses R directly.
        View contentView = inflater.inflate(MCInflaterUtil.getIdByName(context, "layout", "mc_dialog_sms_login_code"), container, false);
        Bundle arguments = getArguments();
        // Without arguments the bare layout is returned: no listeners, no wired boxes and no
        // countdown started.
        if (arguments == null){
            return contentView;
        }

        LinearLayout btnBack = contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "ll_btnBack"));
        LinearLayout btnClose = contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "ll_btnClose"));

        // Back button: always closes this dialog, and returns to the phone entry dialog only when
        // MCNetUtil.isFastDoubleClick(1000) returns false.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This class does not override dismissAllowingStateLoss, so closing here does not
                // call MCLoginModel.loginCancel.
                dismissAllowingStateLoss();
                if (!MCNetUtil.isFastDoubleClick(1000)) {
                    startSendMsg();
                }
            }
        });

        // Close button ends the flow without reopening the phone dialog.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Giving the panel a click listener makes it consume its own taps, so they never reach the
        // decor view's touch listener below, and only taps around the panel dismiss the dialog.
        LinearLayout main = contentView.findViewById(R.id.dialog_code_main);
        main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "点击main");
            }
        });
        // Any finger lift that reaches the window's decor view dismisses; returning true consumes
        // the whole gesture.
        getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });
        CharSequence message = arguments.getCharSequence(KEY_MESSAGE);
        // Null when no number was passed; in that case the header stays unset and startSendMsg
        // later opens an empty phone dialog.
        phoneNumber = message == null ? null : message.toString();
        if (!TextUtils.isEmpty(message)) {
            TextView phoneNumberView = (TextView) contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "textView_phone_number"));
            // E.g. passing 13800000000 shows the XG_Mobile_Tips8 text immediately followed by
            // 13800000000.
            phoneNumberView.setText(String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Mobile_Tips8")))+phoneNumber);
        }
        editText1 = (EditText) contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextNumberPassword1"));
        editText2 = (EditText) contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextNumberPassword2"));
        editText3 = (EditText) contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextNumberPassword3"));
        editText4 = (EditText) contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "editTextNumberPassword4"));
        // This order of adds fixes the box sequence used everywhere else.
        mEdits.add(editText1);
        mEdits.add(editText2);
        mEdits.add(editText3);
        mEdits.add(editText4);
        // convert into a password style character
        editText1.setTransformationMethod(new MCWordReplacementUtil());
        editText2.setTransformationMethod(new MCWordReplacementUtil());
        editText3.setTransformationMethod(new MCWordReplacementUtil());
        editText4.setTransformationMethod(new MCWordReplacementUtil());
        // All four boxes share this fragment as key, text and focus listener, so onKey and
        // afterTextChanged do not know which box fired; focus and backFocus instead scan mEdits
        // for the first empty box or the last filled one.
        editText1.setOnKeyListener(this);
        editText2.setOnKeyListener(this);
        editText3.setOnKeyListener(this);
        editText4.setOnKeyListener(this);
        // Add the listening class, which monitors the text changes in each EditText
        editText1.addTextChangedListener(this);
        editText2.addTextChangedListener(this);
        editText3.addTextChangedListener(this);
        editText4.addTextChangedListener(this);
        // adding a listening class for focus changes
        editText1.setOnFocusChangeListener(this);
        editText2.setOnFocusChangeListener(this);
        editText3.setOnFocusChangeListener(this);
        editText4.setOnFocusChangeListener(this);

        // Starts unclickable, and only onFinish makes it clickable, so a resend is possible only
        // after a countdown ends.
        textView_time = contentView.findViewById(MCInflaterUtil.getIdByName(context, "id", "textView_time"));
        textView_time.setClickable(false);
        // Resend: restarts the countdown first, then requests a new SMS for the same number; the
        // reply comes back through handler.
        textView_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createCountDownTimer(CODE_TIME);
                MCZeusService.sendSMS(phoneNumber, handler);
            }
        });
        // The first countdown starts as soon as the view is built.
        createCountDownTimer(CODE_TIME);



        // Outside taps are handled by the decor touch listener above rather than by the dialog's
        // own cancel.
        getDialog().setCanceledOnTouchOutside(false);
        // Hardware back acts like the back button: close, then reopen the phone dialog unless the
        // double-click guard trips. Returning true keeps the dialog from also handling back; other
        // keys pass through.
        getDialog().setOnKeyListener( new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissAllowingStateLoss();
                    if (!MCNetUtil.isFastDoubleClick(1000)) {
                        startSendMsg();
                    }
                    return true;
                }
                return false;
            }
        });
        // Requested here because DialogFragment sets the dialog's content only after onCreateView
        // returns, and a window feature must be requested before content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Color 0 is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        return contentView;
    }


    /**
     * 重新回到输入手机号弹窗界面
     */
    private void startSendMsg(){
        // Hosts the phone dialog on the activity held by MCApiFactoryControl. With no number it
        // opens empty on that activity's fragment manager. Otherwise the number is prefilled
        // through setMessage and this fragment's getFragmentManager() is used.
        Activity activity = MCApiFactoryControl.getInstance().getContext();
        if (MCTextUtil.isEmptyStr(phoneNumber)) {
            MCSMSLoginDialog.Builder builder = new MCSMSLoginDialog.Builder();
            builder.show(activity, activity.getFragmentManager());
        } else {
            MCSMSLoginDialog.Builder builder = new MCSMSLoginDialog.Builder();
            builder.setMessage(phoneNumber).show(activity, getFragmentManager());
        }
    }


    private void createCountDownTimer(int countDown){
        // Total time is countDown seconds in milliseconds, ticking each second; e.g. 60 gives
        // 60000 ms, and a tick with 59400 ms left shows 59 by integer division, followed by the
        // XG_Mobile_Tips9 text.
        countDownTimer = new CountDownTimer(countDown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView_time.setText( millisUntilFinished / 1000 + String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Mobile_Tips9"))));
                // Each tick clears the underline and keeps the text unclickable during the count.
                textView_time.setClickable(false);
                textView_time.getPaint().setFlags(0);
            }

            @Override
            public void onFinish() {
                // When time runs out the text switches to XG_Mobile_Tips10, is underlined and
                // becomes clickable, which enables a resend.
                textView_time.setText(String.format(context.getString(MCInflaterUtil.getIdByName(context, "string", "XG_Mobile_Tips10"))));
                textView_time.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView_time.setClickable(true);
            }
        };
        countDownTimer.start();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only non-empty text moves focus forward. Clearing a box, including backFocus's
        // setText(""), leaves the cursor where backFocus put it.
        if (s.length() > 0) {
            focus();
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // There is no action filter, so one press delivers both a down and an up event; a delete
        // clears a box only when MCNetUtil.isFastDoubleClick(200) returns false. Returning false
        // lets the EditText handle the key as well.
        if (keyCode == KeyEvent.KEYCODE_DEL && !MCNetUtil.isFastDoubleClick(200)) {
            backFocus();
        }
        return false;
    }

    /**
     * onFocusChange this method gets focus when it is focusABLE
     *
     * @param hasFocus hasFocus method is false to lose focus. true gets focus
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Focus changes are only logged.
        if (hasFocus) {
            MCLogUtil.i(TAG, "the widget id be focused is：" + view.getId());
        }
    }

    /**
     * editText focus method
     */
    private void focus() {
        // Moves the cursor to the first empty box and stops; e.g. with boxes 1 and 2 filled and 3
        // and 4 empty, box 3 gets focus.
        for (int i = 0; i < mEdits.size(); i++) {
            EditText edit = mEdits.get(i);
            if (edit.getText().length() < 1) {
                edit.setCursorVisible(true);
                edit.requestFocus();
                return;
            }
        }
        // Reached only when no box is empty. The keyboard is toggled with HIDE_NOT_ALWAYS and the
        // code is submitted. Any later non-empty change while all four boxes are filled submits
        // again.
        EditText last = mEdits.get(mEdits.size() - 1);
        if (last.getText().length() > 0) {
            last.setCursorVisible(true);
            last.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            backResult();
        }
    }

    /**
     * editText Back key
     */
    private void backFocus() {
        // Scans from the last box backwards and clears the first filled box it meets; e.g. with
        // boxes 1 to 3 filled and 4 empty, box 3 is cleared and gets the cursor. With every box
        // empty nothing happens.
        for (int i = mEdits.size() - 1; i >= 0; i--) {
            EditText edit = mEdits.get(i);
            if (edit.getText().length() >= 1) {
                edit.setCursorVisible(true);
                edit.requestFocus();
                edit.setText("");
                break;
            }
        }
    }

    /**
     * Returns the captcha results
     */
    private void backResult() {
        // Joins the boxes in order; e.g. 4, 7, 1 and 9 give "4719".
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mEdits.size(); i++) {
            EditText edit = mEdits.get(i);
            stringBuffer.append(edit.getText());
        }

        // loginType on the MCSMSActivity singleton picks the call: 0 calls thirdLogin, 1 thirdBind
        // and 2 thirdUnBind. Each sends the code, the number and an empty fourth argument, with
        // the reply going to handler. Any other value sends nothing.
        int loginType = MCSMSActivity.getInstance().loginType;
        switch (loginType) {
            case 0:
                MCZeusService.thirdLogin(LoginType.sms.value, stringBuffer.toString(), phoneNumber, "", handler);
                break;
            case 1:
                MCZeusService.thirdBind(LoginType.sms.value, stringBuffer.toString(), phoneNumber,"", handler);
                break;
            case 2:
                MCZeusService.thirdUnBind(LoginType.sms.value, stringBuffer.toString(), phoneNumber, "", handler);
                break;
        }

    }

    // Receives the replies to every MCZeusService call made here, both resend and code submit.
    // Every case except 258 ends with onDestroyView, which dismisses the dialog and cancels the
    // countdown.
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 7:
                    MCLoginModel.instance().loginInfoLog(msg.obj.toString());
                    onDestroyView();
                    break;
                case 258:
                    // no action, the dialog stays open
                    break;
                // msg.obj is shown as a toast through toString and then cast to JSONObject, so
                // this case expects a JSONObject.
                case 259:
                    MCToastUtil.show(context, msg.obj.toString());
                    MCLoginModel.instance().loginFail((JSONObject) msg.obj);
                    onDestroyView();
                    break;
                case 260:
                    MCLogUtil.i(TAG, "Mobile bind success");
                    // Records the bound state in the shared MCConstant.isBindMobile flag before
                    // notifying MCLoginModel; case 131 sets it back to false.
                    MCConstant.isBindMobile = true;
                    MCLoginModel.instance().bindSuccess(
                            Common.SUCCESS.jsonWithMsg("Mobile " + MCResUtil.getString(R.string.XG_bind_succ)));
                    onDestroyView();
                    break;
                case 261:
                    MCLogUtil.i(TAG, "Mobile bind fail");
                    // Cases 261, 262 and 132 pass msg.obj on cast to JSONObject.
                    MCLoginModel.instance().bindFail((JSONObject) msg.obj);
                    onDestroyView();
                    break;
                case 262:
                    MCLogUtil.i(TAG, "Mobile bind repeat");
                    MCLoginModel.instance().bindRepeat((JSONObject) msg.obj);
                    onDestroyView();
                    break;
                case 131:
                    MCConstant.isBindMobile = false;
                    MCLoginModel.instance().unbindSuccess(
                            Common.SUCCESS.jsonWithMsg("Mobile " + MCResUtil.getString(R.string.XG_unbind_succ)));
                    onDestroyView();
                    break;
                case 132:
                    MCLoginModel.instance().unbindFail((JSONObject) msg.obj);
                    onDestroyView();
                    break;
                // Any code not listed also ends the dialog.
                default:
                    onDestroyView();
                    break;
            }
        }
    };


    /**
     * Called when the view previously created by {@link #onCreateView}
     * has been detached from the fragment.  The next time the fragment
     * needs to be displayed, a new view will be created.  This is called
     * after {@link #onStop()} and before {@link #onDestroy()}.  It is called
     * <em>regardless</em> of whether {@link #onCreateView} returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    @Override
    public void onDestroyView() {
        // Can run twice: once when handler calls it directly, and again when the dismissal it
        // triggers tears the view down. Cancelling an already cancelled CountDownTimer has no
        // further effect.
        super.onDestroyView();
        dismissAllowingStateLoss();

        countDownTimer.cancel();
    }

    // Collects the phone number into a Bundle; show then builds the fragment with it and commits
    // it under TAG.
    public static class Builder {

        private Bundle mBundle = new Bundle();
        private MCSMSLoginCodeDialog dialog;
        private View.OnClickListener mmOkClick;

        public Builder setOKClick(View.OnClickListener okClick) {
            this.mmOkClick = okClick;
            return this;
        }

        public Builder sendMobileNumber(CharSequence message){
            // Stored under KEY_MESSAGE. Without this call onCreateView gets an empty Bundle, a
            // null number and no header text.
            mBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        private MCSMSLoginCodeDialog create(Activity context) {
            // Passing the activity to the constructor gives the dialog its context before
            // onCreateView runs.
            dialog = new MCSMSLoginCodeDialog(context);
            dialog.setArguments(mBundle);
            return dialog;
        }

        public MCSMSLoginCodeDialog show(Activity context, FragmentManager fragmentManager) {
            // A null manager is logged, nothing is shown, and null is returned.
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }
            MCSMSLoginCodeDialog dialog = create(context);
            MCLogUtil.d(TAG, "show SMSLoginCodeDialog.");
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
