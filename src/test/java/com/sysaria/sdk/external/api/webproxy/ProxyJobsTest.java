package com.sysaria.sdk.external.api.webproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.base.callback.SZSDKCallback;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.callback.FormDialogListener;
import com.sysaria.sdk.external.dialog.presenter.RegisterController;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.standin.proxy.ProxyServer;
import org.standin.server.GameServer;

/** Login and register through the socket proxy while it answers, over HTTP once it is gone. */
@RunWith(RobolectricTestRunner.class)
public class ProxyJobsTest {
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private GameServer server;
    private ProxyServer proxy;
    private Activity activity;
    private SZUserInfo loggedIn;
    private String loginFail;
    private final List<String> shown = new ArrayList<>();

    @After
    public void tearDown() {
        System.setOut(stdout);
        if (proxy != null) proxy.stop();
        if (server != null) server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static boolean proxyConnected() {
        try {
            Class<?> c = Class.forName("com.sysaria.sdk.external.api.ProxyNetworkManager");
            Method getInstance = c.getDeclaredMethod("getInstance");
            Method isConnected = c.getDeclaredMethod("isConnected");
            getInstance.setAccessible(true);
            isConnected.setAccessible(true);
            return (Boolean) isConnected.invoke(getInstance.invoke(null));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private long forwarded(String path) {
        return Arrays.stream(log.toString().split("\\R")).filter(path::equals).count();
    }

    private String register(String name, String password) throws InterruptedException {
        RegisterController controller = new RegisterController();
        controller.setValue(new FormDialogListener() {
            @Override public void showHint(String msg) { shown.add("hint:" + msg); }
            @Override public void showDetailedForm(String user, String pwd, String accountId) {
                shown.add("form:" + user + "/" + pwd + "/" + accountId);
            }
        });
        shown.clear();
        controller.register(activity, name, password);
        waitFor(() -> !shown.isEmpty());
        return shown.isEmpty() ? null : shown.get(0);
    }

    @Test
    public void loginAndRegisterGoThroughTheProxyWhileItRuns() throws Exception {
        server = GameServer.start(18765);
        proxy = ProxyServer.start(18766);
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                stdout.write(b);
                synchronized (log) { log.write(b); }
            }
        }, true));
        for (Class<?> c : new Class<?>[] {SysaRiaSDK.class, SZSDK.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SysaRiaSDK sdk = SysaRiaSDK.getInstance();
        sdk.init(activity, new SZSDKCallback() {
            @Override public void onInitSuccess() { }
            @Override public void onInitFail(int code, String message) { }
            @Override public void onLoginSuccess(SZUserInfo userInfo, boolean isNewUser) { loggedIn = userInfo; }
            @Override public void onLoginFail(int code, String message) { loginFail = message; }
            @Override public void onLogoutSuccess() { }
            @Override public void onLogoutFail(int code, String message) { }
        });
        waitFor(ProxyJobsTest::proxyConnected);
        assertTrue(proxyConnected());

        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> loggedIn != null || loginFail != null);
        assertNotNull("login failed: " + loginFail, loggedIn);
        assertEquals(loggedIn.getUid(), server.lastRequest("/login").get("login_account"));
        assertEquals(1, forwarded("/guest_register"));
        assertEquals(1, forwarded("/login"));

        String result = register("carol01", "secret1");
        assertTrue(result, result.matches("form:carol01/secret1/\\d+"));
        assertEquals(1, forwarded("/register"));

        proxy.stop();
        waitFor(() -> !proxyConnected());
        assertFalse(proxyConnected());
        assertEquals("hint:account already exists", register("carol01", "other"));
        assertEquals(1, forwarded("/register"));
    }
}
