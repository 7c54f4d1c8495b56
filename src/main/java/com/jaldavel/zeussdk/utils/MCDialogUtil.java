/*
 * Builds and shows the SDK's modal dialogs for exit confirmation, re-login, bind results and typed
 * confirmation, and shows or dismisses a DialogFragment according to its current state.
 * mch_alert_exit, showReStartTips, showBindResultMessage and mch_alert_edit_text first check
 * MCConstant.SDK_SHOW_DIALOG. When it is false they act without any UI: they report the default
 * outcome, run the re-login, do nothing or return null. Layouts and view ids are resolved by name
 * at run time through getIdByName, which asks the Resources table first and then falls back to
 * reflecting over the app's R class. Exit outcomes go out through the exit callback held by
 * MCCallbackBean, as a JSON payload whose code field tells which button was pressed.
 */
package com.jaldavel.zeussdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldavel.zeussdk.R;
import com.jaldavel.zeussdk.bean.MCCallbackBean;
import com.jaldavel.zeussdk.common.MCConstant;
import com.jaldavel.zeussdk.common.MCFlagControl;
import com.jaldavel.zeussdk.model.MCLoginModel;
import com.jaldavel.zeussdk.result.MCExitResult;
import com.jaldavel.zeussdk.trace.MCCrashlyticsLogger;

import org.json.JSONException;
import org.json.JSONObject;

public final class MCDialogUtil {
    // 静态对象
    private static MCDialogUtil single=null;

    private MCDialogUtil() {
    }

    // 静态工厂方法
    public static MCDialogUtil getInstance() {
        if (null == single) {
            single = new MCDialogUtil();
        }
        return single;
    }

    /**
     * Shows a two-button dialog built from the mc_dialog_alert_exit_main_light layout and reports
     * the user's choice through the exit callback. The style id is resolved from mContext through
     * MCInflaterUtil, while the layout and view ids are looked up through localContext, so
     * localContext must be able to resolve those names. This method does not check
     * SDK_SHOW_DIALOG, so it shows the dialog whenever it is called.
     */
    public static void showCustomMessage(Context mContext, String title, String message,
                                         Context localContext,
                                         String okButtonText, String cancelButtonText) {
        MCExitResult exitResult=new MCExitResult();
        final Dialog dialog = new Dialog(mContext, MCInflaterUtil.getIdByName(mContext,"style","MCSelectPTBTypeDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getIdByName(localContext,"layout","mc_dialog_alert_exit_main_light"));
        // 设置标题和内容
        TextView tvTitle = (TextView) dialog.findViewById(getIdByName(localContext,"id","dialog_title"));
        tvTitle.setText(title);
        TextView tvMsg = (TextView) dialog.findViewById(getIdByName(localContext,"id","dialog_message"));
        tvMsg.setText(message);

        Button ok = (Button) dialog.findViewById(getIdByName(localContext,"id","ok"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The OK button reports code -2. Both buttons pass status 1 with "Success", so a
                // receiver must read the code field to tell them apart.
                JSONObject exitResult = new JSONObject();
                try {
                    exitResult.put("code", -2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The callback is read from MCCallbackBean at click time, not when the dialog is
                // built. A callback registered after the dialog appeared still gets the result,
                // and when none is registered the result is dropped.
                if (MCCallbackBean.getInstance().getExitCallback() != null) {
                    MCCallbackBean.getInstance().getExitCallback().onResult(1, "Success",
                            MCStringUtil.convertToJsonData(exitResult));
                }
            }
        });
        ok.setText(okButtonText);
        dialog.show();
        Button cancel = (Button) dialog.findViewById(getIdByName(localContext,"id","cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JSONObject exitResult = new JSONObject();
                try {
                    // Cancel reports code -3; apart from that it follows the same path as OK.
                    exitResult.put("code", -3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (MCCallbackBean.getInstance().getExitCallback() != null) {
                    MCCallbackBean.getInstance().getExitCallback().onResult(1, "Success",
                            MCStringUtil.convertToJsonData(exitResult));
                }
            }
        });
        cancel.setText(cancelButtonText);
    }

    // 退出应用确认对话框
    public static void mch_alert_exit(Context mContext, Context localContext){
        // Asks the user to confirm leaving the app. The title, message and button labels come from
        // mContext's string resources XG_Public_Hint, XG_Dialog_Hint_2, XG_Public_OK and
        // XG_Public_Cancel, each looked up by name. With dialogs disabled, the method sends the
        // same {"code":-2} payload the OK button sends, so the exit is reported as confirmed
        // without asking.
        if(!MCConstant.SDK_SHOW_DIALOG){
            JSONObject exitResult = new JSONObject();
            try {
                exitResult.put("code", -2);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (MCCallbackBean.getInstance().getExitCallback() != null) {
                MCCallbackBean.getInstance().getExitCallback().onResult(1, "Success",
                        MCStringUtil.convertToJsonData(exitResult));
            }
            return;
        }

        showCustomMessage(mContext, String.format(mContext.getString(MCInflaterUtil.getIdByName(mContext,"string","XG_Public_Hint"))),
                String.format(mContext.getString(MCInflaterUtil.getIdByName(mContext,"string","XG_Dialog_Hint_2"))),
                localContext,
                String.format(mContext.getString(MCInflaterUtil.getIdByName(mContext,"string","XG_Public_OK"))),
                String.format(mContext.getString(MCInflaterUtil.getIdByName(mContext,"string","XG_Public_Cancel")))
        );
    }

    //重新登录提示对话框
    public static void showReStartTips(final Activity mContext, String message, String okButtonText, String cancelButtonText) {

        // Offers to log in again and finishes mContext if the user accepts; cancel only dismisses
        // the dialog. The title view is never set here, so it shows whatever the layout holds.
        // With dialogs disabled, the re-login runs at once, identical to the OK path below except
        // that there is no dialog to dismiss.
        if(!MCConstant.SDK_SHOW_DIALOG){
            //重新登录
            MCFlagControl.flag = true;
            MCFlagControl.isLogin = false;
            MCFlagControl.isStart = false;
            MCFlagControl.isJump = false;
            MCFlagControl.isJump2 = false;
            MCFlagControl.isJumpFromBaseToBase = false;

            MCLoginModel.instance().login(true);
            MCLoginModel.instance().thirdLoginType();
            mContext.finish();
            return;
        }

        final Dialog dialog = new Dialog(mContext, MCInflaterUtil.getIdByName(mContext,"style","MCSelectPTBTypeDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getIdByName(mContext,"layout","mc_dialog_alert_exit_main_light"));

        TextView tvMsg = (TextView) dialog.findViewById(getIdByName(mContext,"id","dialog_message"));
        tvMsg.setText(message);

        // 确认按钮：重新登录
        Button ok = (Button) dialog.findViewById(getIdByName(mContext,"id","ok"));
        ok.setText(okButtonText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新登录
                MCFlagControl.flag = true;
                MCFlagControl.isLogin = false;
                MCFlagControl.isStart = false;
                MCFlagControl.isJump = false;
                MCFlagControl.isJump2 = false;
                MCFlagControl.isJumpFromBaseToBase = false;

                MCLoginModel.instance().login(true);
                MCLoginModel.instance().thirdLoginType();
                // The dialog is dismissed ahead of finish(), so it does not outlive the activity
                // it is attached to.
                dialog.dismiss();
                mContext.finish();
            }
        });
        Button cancel = (Button) dialog.findViewById(getIdByName(mContext,"id","cancel"));
        cancel.setText(cancelButtonText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //显示绑定账号结果对话框
    public static void showBindResultMessage(final Activity mContext, String message, String okButtonText) {

        // Shows a one-button notice in which OK only dismisses the dialog. When dialogs are
        // disabled, nothing is shown and the message is not delivered anywhere else.
        if(!MCConstant.SDK_SHOW_DIALOG){
            return;
        }
        final Dialog dialog = new Dialog(mContext, MCInflaterUtil.getIdByName(mContext,"style","MCSelectPTBTypeDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getIdByName(mContext,"layout","mc_dialog_alert_exit_main_light"));

        TextView tvMsg = (TextView) dialog.findViewById(getIdByName(mContext,"id","dialog_message"));
        tvMsg.setText(message);

        // 确认按钮只关闭对话框
        Button ok = (Button) dialog.findViewById(getIdByName(mContext,"id","ok"));
        ok.setText(okButtonText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button cancel = (Button) dialog.findViewById(getIdByName(mContext,"id","cancel"));
        // GONE, unlike INVISIBLE, frees the cancel button's space, so only OK remains in the
        // shared layout.
        cancel.setVisibility(View.GONE);
        dialog.show();
    }

    //编辑对话框
    public static Dialog mch_alert_edit_text(Context mContext,String tip,String hint,
                                             final Context localContext,String okText,String cancelText,
                                             final View.OnClickListener listener){
        // Builds, but does not show, a dialog in which the user must type a confirmation word
        // before OK becomes usable; the caller shows the returned dialog. When dialogs are
        // disabled it returns null, so callers must check for null before calling show().
        if(!MCConstant.SDK_SHOW_DIALOG){
            return null;
        }
        final Dialog dialog = new Dialog(mContext, MCInflaterUtil.getIdByName(mContext,"style","MCSelectPTBTypeDialog"));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(getIdByName(localContext,"layout","mc_dialog_alert_edit_text_light"));
        //message头
        TextView tipTv=((TextView) dialog.findViewById(getIdByName(localContext,"id","dialog_tip")));
        tipTv.setText(tip);
        //确定按钮
        Button ok = ((Button) dialog.findViewById(getIdByName(localContext,"id","ok")));
        ok.setText(okText);
        // OK starts disabled and grey; the text watcher below is the only code that enables it.
        ok.setEnabled(false);
        ok.setTextColor(Color.GRAY);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's listener runs before the dismiss and receives the OK button as its
                // view.
                listener.onClick(v);
                dialog.dismiss();
            }
        });
        //添加提示信息
        EditText et=(EditText)dialog.findViewById(getIdByName(localContext,"id","dialog_message"));
        // The hint only guides the user. The text compared later is the resource
        // XG_PersonalCenter_Edit_Yes, not this hint.
        et.setHint(hint);
        //输入确认文字后才启用确定按钮
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //设置ok不可用
                Button ok = ((Button) dialog.findViewById(getIdByName(localContext,"id","ok")));
                ok.setEnabled(false);
                ok.setTextColor(Color.GRAY);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                EditText et=(EditText)dialog.findViewById(getIdByName(localContext,"id","dialog_message"));
                Button ok = ((Button) dialog.findViewById(getIdByName(localContext,"id","ok")));
                // OK is enabled only on an exact, case-sensitive, untrimmed match with
                // localContext's XG_PersonalCenter_Edit_Yes. For example, the right word plus a
                // trailing space keeps OK disabled.
                if(et.getText().toString().equals(localContext.getString(R.string.XG_PersonalCenter_Edit_Yes))) {
                    ok.setTextColor(Color.BLACK);
                    ok.setEnabled(true);
                }
            }
        });

        //取消按钮
        final Button cancel = ((Button) dialog.findViewById(getIdByName(localContext,"id","cancel")));
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Resolves a resource id from its type (className, such as "layout" or "id") and its name. It
     * returns -1 for a null context. Otherwise it returns the Resources lookup when that is
     * positive, or else the value found by reflection on the package's R class, or 0 when both
     * fail.
     */
    private static int getIdByName(Context context, String className, String name) {
        if(context==null){
            return -1;
        }
        //通过context获取 资源Id
        int id = getIdByContext(context,className,name);
        //通过context获取资源ID成功，则直接返回id
        if(id>0){
            return id;
        }
        //通过context获取资源ID失败，则通过反射获取
        String packageName = context.getPackageName();

        Class r = null;
        int reflectedId = 0;
        try {
            r = Class.forName(packageName + ".R");

            Class[] classes = r.getClasses();

            Class desireClass = null;

            for (int i = 0; i < classes.length; ++i) {
                // Nested classes have binary names like "pkg.R$layout", so splitting on "$" and
                // taking index 1 gives the resource type to compare, e.g. "layout" for className
                // "layout".
                if (classes[i].getName().split("\\$")[1].equals(className)) {
                    desireClass = classes[i];
                    break;
                }
            }
            // R fields are static, so the object passed to getInt is ignored. A missing field
            // throws NoSuchFieldException, which is caught and leaves 0.
            if (desireClass != null)
                reflectedId = desireClass.getField(name).getInt(desireClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return reflectedId;

    }

    /**
     * getIdentifier returns 0 when no resource matches. Any exception is also turned into 0, which
     * getIdByName treats as a miss and answers by trying reflection.
     */
    private static int getIdByContext(Context context, String className, String name) {
        int id = 0;
        try {
            id = context.getResources().getIdentifier(name,className,context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * Picks the action from the fragment's state. If it is added and attached, its existing Dialog
     * is shown again. If it is not yet added, it is added through the activity's FragmentManager
     * under tag. If it is added but detached, the state is logged to MCLogUtil and
     * MCCrashlyticsLogger and nothing is shown.
     */
    public static void show(DialogFragment dialogFragment,Activity activity, String tag){
        boolean add = dialogFragment.isAdded();
        boolean detach = dialogFragment.isDetached();
        if(add && !detach){
            dialogFragment.getDialog().show();
        }else if(!add){
            dialogFragment.show(activity.getFragmentManager(),tag);
        }else {
            String err = String.format("show dialog %s,but status is added & detached",tag);
            MCLogUtil.e("MCDialogUtil",err);
            MCCrashlyticsLogger.Log(err);
        }
    }

    public static void dismiss(DialogFragment dialogFragment){
        // Dismisses only a fragment that is currently added. Otherwise the fragment's tag is
        // logged as an error and the call does nothing else.
        if(dialogFragment.isAdded()){
            dialogFragment.dismiss();
        }else{
            String err = String.format("dismiss dialog %s,but it's not added",dialogFragment.getTag());
            MCLogUtil.e("MCDialogUtil",err);
            MCCrashlyticsLogger.Log(err);
        }
    }
}
