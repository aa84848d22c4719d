/*
 * The app's start here: Robolectric is the host. It starts the server stand-in, creates GApplication
 * from the manifest, launches MainActivity through its lifecycle and plays the game's part through
 * the engine-runtime stand-in: each call of -Dgame (default "login"), separated by ";", is made as
 * the game would make it, a name and an optional message, e.g. -Dgame='callNative;login'.
 * With -Dproxy=true the socket proxy stand-in runs too, and the SDK's requests travel through it.
 * Run by the README's start command; not part of the test suite.
 */
package org.egret.launcher.mzqy;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.egret.runtime.launcherInterface.NativePlayer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.standin.proxy.ProxyServer;
import org.standin.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start(18765);
        ProxyServer proxy = Boolean.getBoolean("proxy") ? ProxyServer.start(18766) : null;
        try {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            run(3000);
            for (String call : System.getProperty("game", "login").split(";")) {
                String[] parts = call.trim().split(" ", 2);
                System.out.println("[game] " + call.trim());
                NativePlayer.getCurrent().gameCall(parts[0], parts.length > 1 ? parts[1] : "");
                run(3000);
            }
            app.pause().stop().destroy();
        } finally {
            if (proxy != null) {
                proxy.stop();
            }
            server.stop();
        }
    }

    /** Lets the app's main thread run for the given time, as a device would. */
    private static void run(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
