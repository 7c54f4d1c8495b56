/*
 * Callback with the same parameters as Activity.onActivityResult: a request code, a result code
 * and a result intent.
 */
package com.jaldavel.zeussdk.interfae;

import android.content.Intent;

public interface OnActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
