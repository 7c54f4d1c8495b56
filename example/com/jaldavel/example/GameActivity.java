/*
 * The example game: what a game's own code does with the SDK. It hands over its application and
 * its settings, forwards its lifecycle, initialises the SDK with its game id and app key, then
 * logs in as a guest, and prints each result that reaches it.
 */
package com.jaldavel.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldavel.zeussdk.control.ZeusSDK;

import java.util.HashMap;

public class GameActivity extends Activity {
    public static final String GAME_ID = "1001";
    public static final String APP_KEY = "app-key-1001";

    /** Set once the guest login has answered. */
    public volatile boolean loginAnswered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZeusSDK.getInstance().onApplicationInit(getApplication());
        ZeusSDK.getInstance().onCreate();
        HashMap<String, Object> settings = new HashMap<>();
        settings.put("user_service_url", "https://demo-game.example/terms");
        settings.put("user_secret_url", "https://demo-game.example/privacy");
        ZeusSDK.getInstance().configuration(this, settings);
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
    protected void onStart() {
        super.onStart();
        ZeusSDK.getInstance().onStart();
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
    protected void onStop() {
        super.onStop();
        ZeusSDK.getInstance().onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZeusSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZeusSDK.getInstance().onDestroy();
    }
}
