/*
 * Hosts the login dialog on an otherwise plain activity. onCreate stores itself in the static
 * instance, shows a loading tip, then creates MCLoginActivity, shows its login dialog and
 * dismisses the tip right away. closeActivity dismisses the login dialog and finishes, and
 * onDestroy goes through it.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.jaldavel.zeussdk.utils.MCDialogUtil;
import com.jaldavel.zeussdk.utils.MCInflaterUtil;
import com.jaldavel.zeussdk.view.MCTipDialog;

public class MCTransparencyActivity extends Activity {
    public static MCTransparencyActivity instance;
    private MCLoginActivity loginActivity;
    private MCTipDialog mcTipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set on every create, so it points to the most recently created instance.
        instance = this;
        showDialog(String.format(getString(MCInflaterUtil.getIdByName(this, "string", "XG_Public_Loading"))));
        startLogin();
    }

    public void startLogin() {
        loginActivity = new MCLoginActivity(this);
        loginActivity.showLoginDialog();
        dismisDialog();
    }

    public void closeActivity() {
        // Once finish has run, isFinishing is true, so the onDestroy that follows an explicit
        // close does not dismiss and finish again.
        if (!isFinishing()) {
            if (null != loginActivity)
                loginActivity.dismisDialog();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        closeActivity();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    private void showDialog(String message) {
        mcTipDialog = new MCTipDialog.Builder().setMessage(message).show(this, getFragmentManager());
    }

    private void dismisDialog() {
        if (mcTipDialog != null) {
            MCDialogUtil.dismiss(mcTipDialog);
        }
    }
}
