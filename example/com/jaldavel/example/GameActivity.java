/*
 * The example game: what a game's own code does with the SDK. It hands over its application,
 * initialises the SDK with its game id and app key, then logs in as a guest, and prints each
 * result that reaches it.
 */
package com.jaldavel.example;

import android.app.Activity;
import android.os.Bundle;

import com.jaldavel.zeussdk.control.ZeusSDK;

public class GameActivity extends Activity {
    public static final String GAME_ID = "1001";
    public static final String APP_KEY = "app-key-1001";

    /** Set once the guest login has answered. */
    public volatile boolean loginAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZeusSDK.getInstance().onApplicationInit(getApplication());
        ZeusSDK.getInstance().init(this, GAME_ID, APP_KEY, "1.0", false, (code, status, data) -> {
            System.out.println("init: " + code + " " + status + " " + data);
            if (code == 1) {
                ZeusSDK.getInstance().login((loginCode, loginStatus, loginData) -> {
                    System.out.println("login: " + loginCode + " " + loginStatus + " " + loginData);
                    loginAnswered = true;
                });
            } else {
                loginAnswered = true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZeusSDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZeusSDK.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZeusSDK.getInstance().onDestroy();
    }
}
