package com.sysaria.sdk.external.api;

import static com.sysaria.sdk.TestSupport.assertSdkValues;
import static com.sysaria.sdk.TestSupport.register;
import static com.sysaria.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.TestSupport;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.util.SpHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs that reach the game server, over HTTP to the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkJobsTest {
    @ClassRule public static final TestSupport.Server server = new TestSupport.Server();

    private final TestSupport.Recorder rec = new TestSupport.Recorder();
    private Activity activity;
    private SysaRiaSDK sdk;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.initSdk(rec);
        sdk = SysaRiaSDK.getInstance();
    }

    private void login() throws InterruptedException {
        rec.loggedIn = null;
        rec.loginFail = null;
        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> rec.loggedIn != null || rec.loginFail != null);
    }

    @Test
    public void wrongPasswordEndsInOnLoginFail() throws Exception {
        login();
        SpHelper.putPreference(activity, "loginPassword", "not-the-password");
        Thread.sleep(1100); // logins within a second of each other are dropped
        login();
        assertNull(rec.loggedIn);
        assertEquals("wrong password", rec.loginFail);
    }

    @Test
    public void registerSendsTheAccountAndATakenNameIsAnError() throws Exception {
        String result = register(activity, "alice01", "secret1");
        Map<String, Object> request = server.lastRequest("/register");
        assertSdkValues(activity, request);
        assertEquals("alice01", request.get("login_account"));
        assertEquals("secret1", request.get("password"));
        assertTrue(result, result.matches("form:alice01/secret1/\\d+"));

        assertEquals("hint:account already exists", register(activity, "alice01", "other"));
    }

    @Test
    public void wrapperTurnsANonZeroCodeIntoAnErrorAndWrappingTwiceChangesNothing() throws Exception {
        final List<Object> got = new ArrayList<>();
        INetworkListener inner = new INetworkListener() {
            @Override public void onFinished(JSONObject json) { got.add(json); }
            @Override public void onError(String error) { got.add("error:" + error); }
        };
        JSONObject good = new JSONObject("{\"code\":0,\"LOGIN_ACCOUNT\":\"a\"}");
        for (INetworkListener l : new INetworkListener[] {
                new NetworkListenerWrapper(inner), new NetworkListenerWrapper(new NetworkListenerWrapper(inner))}) {
            got.clear();
            l.onFinished(good);
            l.onFinished(new JSONObject("{\"code\":1003,\"message\":\"wrong password\"}"));
            l.onError("timeout");
            assertEquals(3, got.size());
            assertSame(good, got.get(0));
            assertEquals("error:wrong password", got.get(1));
            assertEquals("error:timeout", got.get(2));
        }
    }
}
