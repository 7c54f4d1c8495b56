/*
 * The unbind confirmation for the last bound account: it also warns that a bound account keeps
 * the game data safe.
 */
package com.jaldavel.zeussdk.view;

import android.content.Context;

import com.jaldavel.zeussdk.R;

public class MCUnBindWarningTipDialog extends MCUnBindTipDialog {

    @Override
    protected CharSequence getMessage(Context context) {
        return super.getMessage(context) + "\n" + context.getString(R.string.XG_Bind_Hint_4);
    }

    public static class Builder extends MCUnBindTipDialog.Builder {
        @Override
        protected MCUnBindTipDialog create() {
            return new MCUnBindWarningTipDialog();
        }
    }
}
