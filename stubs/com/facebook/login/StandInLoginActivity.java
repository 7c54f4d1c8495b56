/*
 * Stand-in for Facebook Login's login screen (the real SDK is not served here): an empty screen
 * whose result carries the account (see LoginManager); Back gives RESULT_CANCELED, a cancel.
 */
package com.facebook.login;

import android.app.Activity;

public class StandInLoginActivity extends Activity {
}
