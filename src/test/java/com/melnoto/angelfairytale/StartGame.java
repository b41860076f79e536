/*
 * Runs as a plain JUnit test. It starts the game server on port 8100 and launches whatever
 * activity the launcher intent names, with native calls recorded by the shadow. It prints the
 * activity, the app name, the engine view, and the toolbar state, then sends a login from the game
 * side. When any native call has arrived, it prints the recorded calls.
 */
package com.melnoto.angelfairytale;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.garreren.godhelp.GodHelp;
import com.sun.net.httpserver.HttpServer;
import com.tonegameshuawei.Extend;
import com.velrono.p2.quicksdk.R;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The README's start, kept out of the default run: the game server stand-in, then the game as its launcher starts it.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGarrerenJNIHelper.class)
public class StartGame {
    @Test
    public void start() throws Exception {
        HttpServer server = GameServer.start(8100);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is taken from the launcher intent by name, so this follows the manifest rather
        // than naming ShenXian.
        Activity game = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        ShenXianTest.idle();
        System.out.println("started " + game.getClass().getName() + " (" + app.getString(R.string.app_name) + "); content "
                + ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).getClass().getName()
                + "; float toolbar shown: " + Extend.getInstance().floatToolbarShown);
        GodHelp.excuteJavaFunc("sdkLogin", "");
        // Waits for any native call at all, not a particular token, and fails after about 5 s.
        ShenXianTest.waitFor(() -> !ShadowGarrerenJNIHelper.calls.isEmpty());
        System.out.println("the game got its login: " + ShadowGarrerenJNIHelper.calls);
        server.stop(0);
    }
}
