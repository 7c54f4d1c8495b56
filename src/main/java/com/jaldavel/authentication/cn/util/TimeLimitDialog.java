/*
 * Shows a non-cancelable time-limit dialog and runs the play-time check that decides when it
 * appears. checkTime asks AuthenticationSDK for the remaining time and reports the outcome through
 * the shared instance's success or fail, which forward to the time-limit callback. When play is
 * blocked, a fresh dialog is shown at once. When play is allowed, Timered schedules one for after
 * the remaining seconds, and DEAD_LINE is set if that moment comes while the activity is gone or
 * showing fails. The shared instance only carries the callbacks; each dialog actually shown is a
 * new instance.
 */
package com.jaldavel.authentication.cn.util;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldavel.authentication.AuthenticationSDK;
import com.jaldavel.authentication.Float.FloatBackground;
import com.jaldavel.authentication.Float.FloatCircle;
import com.jaldavel.authentication.Float.FloatRect;
import com.jaldavel.authentication.Float.FloatRing;
import com.jaldavel.authentication.Float.FloatText;
import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.callback.MCCommonCallback;
import com.jaldavel.zeussdk.common.EventCode;
import com.jaldavel.zeussdk.common.StatusCode.Common;
import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.thinkingSDK.LogEvent.SDKEvent;
import com.jaldavel.zeussdk.utils.MCLogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLimitDialog extends DialogFragment{

    public static final String Workday = "Workday";
    public static final String Holiday = "Holiday";
    // 到达时间墙
    public static boolean DEAD_LINE = false;
    private static String TAG = "TimeLimitDialog";
    private static TimeLimitDialog instance = null;
    private Long time = null;

    /**
     * Lazily created instance that checkTime uses to report results; it is never the one shown on
     * screen.
     */
    public static TimeLimitDialog getInstance() {
        if (instance == null) {
            instance = new TimeLimitDialog();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_time_limit_popup, container);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        FloatBackground fb = view.findViewById(R.id.float_bg);

        fb.addFloatView(new FloatRect(0.2f, 0.9f, 170, 12));
        fb.addFloatView(new FloatCircle(0.1f, 0.85f));
        fb.addFloatView(new FloatCircle(0.7f, 0.7f));
        fb.addFloatView(new FloatCircle(0.8f, 0.5f));
        fb.addFloatView(new FloatCircle(0.9f, 0.97f));
        fb.addFloatView(new FloatText(0.2f, 0.89f, "\uD83C\uDF31"));
        fb.addFloatView(new FloatText(0.44f, 0.79f, "\uD83C\uDF31"));
        fb.addFloatView(new FloatRing(0.3f, 0.85f, 3, 14));
        fb.addFloatView(new FloatRing(0.2f, 0.94f, 4, 15));
        fb.addFloatView(new FloatRing(0.8f, 0.74f, 5, 12));

        fb.addFloatView(new FloatRing(0.69F, 0.4F, 6, 25));
        fb.addFloatView(new FloatRing(0.78F, 0.86F, 2, 34));

        fb.startFloat();

        TextView textview = view.findViewById(R.id.textView_tips1);
        SpannableString ss = new SpannableString(textview.getText());
        // Characters 4–8 and 132–135 of the layout's tips text are colored red. The text must be
        // at least 136 characters long or setSpan throws IndexOutOfBoundsException, and the
        // highlights shift if the string changes.
        ss.setSpan(new ForegroundColorSpan(Color.RED), 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 132, 136, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textview.setText(ss);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Non-cancelable so that back presses and outside touches cannot dismiss the limit notice.
        setCancelable(false);
    }

    public void fail(JSONObject obj) {
        SDKEvent event = new SDKEvent(EventCode.TIME_LIMIT, obj);
       // obj serves both as the event data and, as a string, as the callback payload.
       MCCallbackBean.fail(MCCallbackBean.getInstance().getTimeLimitCallback(), 10034, obj.toString(), event);
    }

    public void success(String result) {
        SDKEvent event = new SDKEvent(EventCode.TIME_LIMIT);
        // The result string is attached to the event and also passed as the callback payload.
        event.setZeusResult(result);
        MCCallbackBean.success(MCCallbackBean.getInstance().getTimeLimitCallback(), 10034, result, event);
    }

    public void checkTime() {
        AuthenticationSDK.getInstance().remainingTime(new MCCommonCallback() {
            @Override
            public void onResult(int i, String s, String data) {
                // Only result code 1 is treated as a usable reply; any other code is reported as a
                // network error.
                if (i == 1) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        boolean result = jsonObject.getBoolean("can_play");
                        int restrictType = jsonObject.getInt("restrict_type");
                        long remainTime = jsonObject.getLong("remain_time");

                        // restrict_type 0 reports success and sets no timer, whatever can_play
                        // says.
                        if (restrictType == 0) {
                            TimeLimitDialog.getInstance().success("child no restrict");
                        } else {
                            if (result == true) {
                                //布局里没有倒计时。只能用一个定时器来执行这个任务
                                TimeLimitDialog.getInstance().success("child can play now");
                                // remain_time is in seconds; Timered multiplies it by 1000, so 300
                                // shows the dialog 300000 ms later.
                                Timered(remainTime);

                            } else {
                                // Blocked play reports fail with the raw reply and shows a new
                                // dialog immediately.
                                TimeLimitDialog.getInstance().fail(jsonObject);

                                TimeLimitDialog timeLimitDialog = new TimeLimitDialog();
                                timeLimitDialog.show(MCApiFactoryControl.getInstance().getContext().getFragmentManager(), null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A missing or mistyped field among can_play, restrict_type and
                        // remain_time lands here and is reported as a parse error.
                        TimeLimitDialog.getInstance().fail(Common.DATA_PARSE_ERROR.jsonWithMsg(Common.DATA_PARSE_ERROR.description));
                    }

                } else {
                    MCLogUtil.e(TAG, "getRemainingTime fail" + data);
                    Toast.makeText(MCApiFactoryControl.getInstance().getContext(), R.string.XG_Public_Net_Error, Toast.LENGTH_SHORT).show();
                    TimeLimitDialog.getInstance().fail(Common.NETWORK_ERROR.jsonWithMsg(data));
                }
            }
        });
    }

    //时间上的倒计时：到时间后，游戏界面被TimeLimitDialog.show上去

    private void Timered(long time) {
        // Negative times are rejected and nothing is scheduled; zero posts the task to run as soon
        // as possible.
        if (time < 0) {
            MCLogUtil.e(TAG, "time cant smaller than 0");
            return;
        }

        try {
            // new Handler() binds to the calling thread's Looper and throws on a thread without
            // one; the outer catch then only prints the trace, and no dialog is scheduled.
            new Handler().postDelayed(() -> {
                // The dialog is shown only if the activity is neither finishing nor destroyed;
                // otherwise, or if show throws, DEAD_LINE records that the limit passed without
                // the dialog.
                if (!MCApiFactoryControl.getInstance().getContext().isFinishing() && !MCApiFactoryControl.getInstance().getContext().isDestroyed()) {
                    try {
                        TimeLimitDialog timeLimitDialog = new TimeLimitDialog();
                        timeLimitDialog.show(MCApiFactoryControl.getInstance().getContext().getFragmentManager(), null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        DEAD_LINE = true;
                    }
                    return;
                }
                Log.d("timmer", "not forground");
                DEAD_LINE = true;
            }, time * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
