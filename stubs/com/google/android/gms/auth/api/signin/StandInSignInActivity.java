/*
 * Stand-in for Google Sign-In's account picker (the real SDK is not served here): an empty screen
 * whose result carries the account (see GoogleSignIn); Back gives RESULT_CANCELED, a cancel.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class StandInSignInActivity extends Activity {
}
