/*
 * Opens the SMS login dialog on the SDK's stored activity context, passing the "type" extra with a
 * default of -1, and then finishes itself right away.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldavel.zeussdk.control.MCApiFactoryControl;
import com.jaldavel.zeussdk.view.MCSMSLoginDialog;

public class MCSMSActivity extends MCBaseActivity {
    public int loginType;
    private static MCSMSActivity INSTANCE;

    /**
     * Creates one instance lazily with new, outside the activity lifecycle. The method is
     * synchronized so that concurrent first calls share the same object.
     */
    public synchronized static MCSMSActivity getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MCSMSActivity();
        }
        return INSTANCE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startSmsLogin(MCApiFactoryControl.getInstance().getContext(), getIntent().getIntExtra("type", -1));
        this.finish();
    }

    /**
     * Stores loginType on this object before showing the dialog.
     */
    public void startSmsLogin(Activity context, int loginType) {
        this.loginType = loginType;
        new MCSMSLoginDialog.Builder().show(context, context.getFragmentManager());
    }
}
