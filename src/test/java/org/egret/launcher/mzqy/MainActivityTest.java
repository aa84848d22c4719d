package org.egret.launcher.mzqy;

import static com.sysaria.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.TestSupport;
import com.sysaria.sdk.external.dialog.ExitDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.egret.launcher.egretwebview.EgretWebView;
import org.egret.runtime.launcherInterface.NativePlayer;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The launcher's jobs, with MainActivity launched the way the app starts and the game played through the runtime. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @ClassRule public static final TestSupport.Server server = new TestSupport.Server();

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private PrintStream systemOut;
    private MainActivity activity;

    @Before
    public void setUp() {
        ShadowLog.clear();
        systemOut = System.out;
        System.setOut(new PrintStream(out, true));
    }

    private void launch() throws Exception {
        activity = TestSupport.launch();
    }

    @After
    public void tearDown() {
        System.setOut(systemOut);
        System.out.print(out);
    }

    @Test
    public void runtimeStartsWithTheLaunchConfigTheLauncherFilled() throws Exception {
        launch();
        assertTrue(out.toString(), out.toString().contains(
                "[runtime] started: entry=http://127.0.0.1:18765/game/index.html, logLevel=4, cleanCache=false"));
    }

    @Test
    public void gameStartedTakesTheLaunchImageOffAfterItsTime() throws Exception {
        launch();
        FrameLayout root = activity.findViewById(R.id.rootLayout);
        assertTrue(hasImage(root));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(hasImage(root));
        assertEquals(1, root.getChildCount());
    }

    @Test
    public void callNativeComesBackAsCallJs() throws Exception {
        launch();
        NativePlayer.getCurrent().gameCall("callNative", "message from js");
        assertTrue(out.toString(), out.toString().contains("[runtime] callJS: message from native"));
    }

    @Test
    public void gameLoginComesBackAsOnLoginWithTheUid() throws Exception {
        launch();
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals("onInitSuccess")));
        NativePlayer.getCurrent().gameCall("login", "");
        waitFor(() -> activity.uid != null && out.toString().contains("[runtime] onLogin: " + activity.uid));
        assertEquals(SysaRiaSDK.getInstance().getUserInfo().getUid(), activity.uid);
    }

    @Test
    public void backKeyOpensTheExitDialog() throws Exception {
        launch();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ExitDialog));
    }

    @Test
    public void withoutTheEntryUrlTheGameUrlErrorIsShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .applicationInfo.metaData.remove("EGRET_GAME_ENTRY");
        launch();
        assertTrue(out.toString(), out.toString().contains("[runtime] started: entry=null"));
        assertEquals("Game url is not set or non-existent",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void webViewDestroyedBeforeLoadGameIsDestroyed() throws Exception {
        EgretWebView webView = new EgretWebView(RuntimeEnvironment.getApplication());
        webView.destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    private static boolean hasImage(FrameLayout root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof ImageView) {
                return true;
            }
        }
        return false;
    }
}
