/*
 * Starts the example game under Robolectric, which stands for Android here: the stand-in game
 * server on loopback, its address in the app's manifest meta-data, then GameActivity, until the
 * guest login has answered. Run it with the README's command.
 */
package com.jaldavel.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Bundle;
import android.os.Looper;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        GameServer server = new GameServer(GameActivity.GAME_ID, GameActivity.APP_KEY);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("ZEUS_SERVER_URL", server.baseUrl());
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(info.signingInfo).setSignatures(new Signature[]{new Signature("0123456789abcdef")});

        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        long end = System.currentTimeMillis() + 20000;
        while (!game.get().loginAnswered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        game.pause().stop().destroy();
        server.stop();
    }
}
