package com.sysaria.sdk.external.api.webproxy;

import static com.sysaria.sdk.TestSupport.register;
import static com.sysaria.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.TestSupport;
import com.sysaria.sdk.base.model.SZRoleInfo;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.standin.proxy.ProxyServer;

/** Login and register through the socket proxy while it answers, over HTTP once it is gone. */
@RunWith(RobolectricTestRunner.class)
public class ProxyJobsTest {
    @Rule public final TestSupport.Server server = new TestSupport.Server();

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;
    private final TestSupport.Recorder rec = new TestSupport.Recorder();
    private ProxyServer proxy;

    @After
    public void tearDown() {
        System.setOut(stdout);
        if (proxy != null) proxy.stop();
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
        return Arrays.stream(log.toString().split("\\R")).filter(("[ProxyServer] " + path)::equals).count();
    }

    @Test
    public void loginAndRegisterGoThroughTheProxyWhileItRuns() throws Exception {
        proxy = ProxyServer.start(18766);
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) {
                stdout.write(b);
                synchronized (log) { log.write(b); }
            }
        }, true));
        Activity activity = TestSupport.initSdk(rec);
        SysaRiaSDK sdk = SysaRiaSDK.getInstance();
        waitFor(ProxyJobsTest::proxyConnected);
        assertTrue(proxyConnected());

        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> rec.loggedIn != null || rec.loginFail != null);
        assertNotNull("login failed: " + rec.loginFail, rec.loggedIn);
        assertEquals(rec.loggedIn.getUid(), server.lastRequest("/login").get("login_account"));
        assertEquals(1, forwarded("/guest_register"));
        assertEquals(1, forwarded("/login"));

        String result = register(activity, "carol01", "secret1");
        assertTrue(result, result.matches("form:carol01/secret1/\\d+"));
        assertEquals(1, forwarded("/register"));

        proxy.stop();
        waitFor(() -> !proxyConnected());
        assertFalse(proxyConnected());
        assertEquals("hint:account already exists", register(activity, "carol01", "other"));
        assertEquals(1, forwarded("/register"));
        Thread.sleep(1100); // logins within a second of each other are dropped
        rec.loggedIn = null;
        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> rec.loggedIn != null || rec.loginFail != null);
        assertNotNull("login failed: " + rec.loginFail, rec.loggedIn);
        assertEquals(1, forwarded("/login"));
    }
}
