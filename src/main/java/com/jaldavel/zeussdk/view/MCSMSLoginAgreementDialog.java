/*
 * Shows a dialog listing either the user agreement or the privacy policy as title and content
 * sections loaded from string resources. The KEY_MESSAGE argument, set by Builder.setShowType,
 * selects the text. "agreement" loads 14 sections and "privacy" loads 10; any other value leaves
 * the list empty. The back and close buttons both dismiss the dialog. The Builder creates the
 * dialog with its arguments and adds it through a fragment transaction.
 */
package com.jaldavel.zeussdk.view;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.utils.MCLogUtil;

public class MCSMSLoginAgreementDialog  extends DialogFragment {

    private static final String TAG = "SMSLoginAgreementDialog";

    protected static final String KEY_MESSAGE = "ag_message";

    private View.OnClickListener onClickListener;

    private Context context;
    public MCSMSLoginAgreementDialog() {
        super();
    }

    public MCSMSLoginAgreementDialog(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A dialog the system recreates with the no-argument constructor takes its activity.
        if (this.context == null) {
            this.context = getActivity();
        }
        View view = inflater.inflate(MCInflaterUtil.getIdByName(this.context, "layout", "mc_dialog_sms_login_agreement"), container, false);

        // Without arguments the bare layout is returned: the buttons get no listeners, and the
        // list and window setup below are skipped.
        Bundle args = getArguments();
        if (args == null) {
            return view;
        }
        LinearLayout btnBack = (LinearLayout) view.findViewById(MCInflaterUtil.getIdByName(this.context, "id", "ll_btnBack"));
        LinearLayout btnClose = (LinearLayout) view.findViewById(MCInflaterUtil.getIdByName(this.context, "id", "ll_btnClose"));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing with state loss allowed avoids an exception when the tap arrives
                // after the activity has saved its state.
                MCSMSLoginAgreementDialog.this.dismissAllowingStateLoss();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MCSMSLoginAgreementDialog.this.dismissAllowingStateLoss();
            }
        });

        CharSequence message = args.getCharSequence(MCSMSLoginAgreementDialog.KEY_MESSAGE);
        ListView listView = (ListView)view.findViewById(MCInflaterUtil.getIdByName(this.context, "id", "listView_agreement"));
        MCSMSLoginAgreementAdapter adapter = new MCSMSLoginAgreementAdapter(this.context);
        listView.setAdapter(adapter);
        TextView title = (TextView)view.findViewById(MCInflaterUtil.getIdByName(this.context, "id", "mch_agreement_title"));

        // Section resource names are the base name plus the index. For example, i = 3 reads
        // "XG_Mobile_Agreement_Title3" and "XG_Mobile_Agreement_Content3". A section whose title
        // is empty is skipped by the adapter.
        if(!TextUtils.isEmpty(message) && message.equals("agreement")){
            title.setText(MCInflaterUtil.getIdByName(this.context, "string", "XG_Mobile_Agreement_Title"));
            for (int i=1; i<=14; i++) {
                String sectionTitle = this.getResources().getString(MCInflaterUtil.getIdByName(this.context, "string", "XG_Mobile_Agreement_Title" + i));
                String sectionContent = this.getResources().getString(MCInflaterUtil.getIdByName(this.context, "string", "XG_Mobile_Agreement_Content" + i));
                adapter.addListData(sectionTitle,sectionContent);
            }
        }else if(!TextUtils.isEmpty(message) && message.equals("privacy")){
            title.setText(MCInflaterUtil.getIdByName(this.context, "string", "XG_Mobile_Privacy_Title"));
            for (int i=1; i<=10; i++) {
                String sectionTitle = this.getResources().getString(MCInflaterUtil.getIdByName(this.context, "string", "XG_Mobile_Privacy_Title" + i));
                String sectionContent = this.getResources().getString(MCInflaterUtil.getIdByName(this.context, "string", "XG_Mobile_Privacy_Content" + i));
                adapter.addListData(sectionTitle,sectionContent);
            }
        }
        // This window setup runs inside onCreateView, before the returned view is set as the
        // dialog's content. The dialog cannot be dismissed by touching outside, has no title, and
        // gets a transparent background so only the layout's own background shows.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        return view;
    }

    /**
     * Stores the listener passed in by Builder.create.
     */
    public void setOkClick(View.OnClickListener click) {
        this.onClickListener = click;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public static class Builder {

        private Bundle mBundle = new Bundle();

        /**
         * Holds the most recently created dialog; each call to create replaces it.
         */
        private MCSMSLoginAgreementDialog dialog;

        private View.OnClickListener mmOkClick;

        public Builder setShowType(CharSequence message) {
            mBundle.putCharSequence(KEY_MESSAGE, message);
            return this;
        }

        public Builder setOKClick(View.OnClickListener okClick) {
            this.mmOkClick = okClick;
            return this;
        }

        private MCSMSLoginAgreementDialog create(Activity act) {
            dialog = new MCSMSLoginAgreementDialog(act);
            dialog.setArguments(mBundle);
            dialog.setOkClick(mmOkClick);
            return dialog;
        }

        /**
         * Returns null after logging when fragmentManager is null. Otherwise it adds the dialog
         * under TAG and commits with state loss allowed, so the call does not throw after the
         * activity has saved its state.
         */
        public MCSMSLoginAgreementDialog show(Activity act, FragmentManager fragmentManager) {
            if (fragmentManager == null) {
                MCLogUtil.e(TAG, "show error : fragment manager is null.");
                return null;
            }

            MCSMSLoginAgreementDialog dialog = this.create(act);
            MCLogUtil.d(TAG, "show SMSLoginAgreementDialog.");
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(dialog, TAG);
            ft.show(dialog);
            ft.commitAllowingStateLoss();
            return dialog;
        }
    }
}
