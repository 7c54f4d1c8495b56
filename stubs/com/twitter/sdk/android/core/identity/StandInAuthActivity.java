/*
 * Stand-in for Twitter Kit's sign-in screen (the real SDK is not served here): an empty screen
 * whose result carries the account (see TwitterAuthClient); Back gives RESULT_CANCELED, a cancel.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;

public class StandInAuthActivity extends Activity {
}
