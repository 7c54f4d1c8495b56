/*
 * Base of the SDK's activities: a plain Activity that looks its layouts and view ids up by name.
 * It sets no content, so subclasses may still request window features in onCreate.
 */
package com.jaldavel.zeussdk.activity;

import android.app.Activity;

import com.jaldavel.zeussdk.utils.MCInflaterUtil;

public class MCBaseActivity extends Activity {

    protected int getLayout(String layoutName) {
        return MCInflaterUtil.getLayout(this, layoutName);
    }

    protected int getId(String idName) {
        return MCInflaterUtil.getControl(this, idName);
    }
}
