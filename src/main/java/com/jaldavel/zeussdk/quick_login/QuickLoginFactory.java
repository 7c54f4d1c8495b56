/*
 * Always throws IllegalArgumentException naming the type, so create never returns a login: no
 * carrier one-tap login SDK is served in this build (as with LoginFactory and BillingFactory).
 */
package com.jaldavel.zeussdk.quick_login;

import android.app.Activity;

import com.jaldavel.zeussdk.login.LoginInterface;

public class QuickLoginFactory {

    public interface QuickLogin extends LoginInterface {
        void prepare();
    }

    public static QuickLogin create(int type, Activity activity) {
        // No one-tap login type is supported here
        throw new IllegalArgumentException("unsupported quick login type: " + type);
    }
}
