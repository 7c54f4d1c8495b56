/*
 * Stand-in for the LINE SDK's login screen (the real SDK is not served here): an empty screen
 * whose result carries the account (see LineLoginApi); Back gives no result Intent, a cancel.
 */
package com.linecorp.linesdk.auth;

import android.app.Activity;

public class StandInLoginActivity extends Activity {
}
