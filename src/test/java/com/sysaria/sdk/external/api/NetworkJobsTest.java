package com.sysaria.sdk.external.api;

import static com.sysaria.sdk.TestSupport.register;
import static com.sysaria.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.TestSupport;
import com.sysaria.sdk.base.callback.SZPaymentCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.dialog.PayDialog;
import com.sysaria.sdk.external.dialog.callback.MessageDialogListener;
import com.sysaria.sdk.external.dialog.presenter.ChangePasswordController;
import com.sysaria.sdk.util.DeviceUtil;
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
    private final List<String> shown = new ArrayList<>();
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

    private void assertSdkValues(Map<String, Object> request) {
        assertNotNull(request);
        assertEquals(1001, request.get("game_id"));
        assertEquals(DeviceUtil.getDeviceId(activity), request.get("device_code"));
        assertEquals("1.0.0", request.get("sdk_version"));
    }

    @Test
    public void firstLoginMakesAGuestAccountAndLogsInWithIt() throws Exception {
        login();
        assertNotNull("login failed: " + rec.loginFail, rec.loggedIn);
        Map<String, Object> guest = server.lastRequest("/guest_register");
        assertSdkValues(guest);
        assertEquals(2001, guest.get("package_id"));
        Map<String, Object> userLogin = server.lastRequest("/login");
        assertSdkValues(userLogin);
        assertEquals(rec.loggedIn.getUid(), userLogin.get("login_account"));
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
        assertSdkValues(request);
        assertEquals("alice01", request.get("login_account"));
        assertEquals("secret1", request.get("password"));
        assertTrue(result, result.matches("form:alice01/secret1/\\d+"));

        assertEquals("hint:account already exists", register(activity, "alice01", "other"));
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        register(activity, "bob01", "old-pass");
        ChangePasswordController controller = new ChangePasswordController();
        controller.setValue(new MessageDialogListener() {
            @Override public void showMessage(String msg) { shown.add("message:" + msg); }
            @Override public void showMessageWithTitle(String title, String msg) { shown.add("title:" + title + "/" + msg); }
        });
        shown.clear();
        controller.changePassword("bob01", "wrong", "new-pass");
        waitFor(() -> !shown.isEmpty());
        controller.changePassword("bob01", "old-pass", "new-pass");
        waitFor(() -> shown.size() > 1);
        assertEquals("[message:wrong password, title:bob01/new-pass]", shown.toString());
        Map<String, Object> request = server.lastRequest("/change_password");
        assertEquals("bob01", request.get("login_account"));
        assertEquals("old-pass", request.get("password"));
        assertEquals("new-pass", request.get("new_password"));
    }

    @Test
    public void aliPayOrderReachesTheServerWithTheGamesValues() throws Exception {
        login();
        SZOrderInfo order = new SZOrderInfo();
        order.setItemOrderId("cp-42");
        order.setItemPrice("6.00");
        order.setItemName("60 gems");
        order.setGameServerId(7);
        sdk.pay(activity, order, new SZPaymentCallback() {
            @Override public void onCreateOrderSuccess(String orderNo) { }
            @Override public void onPaySuccess(String orderNo) { }
            @Override public void onPayFailed(String orderNo, String message) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof PayDialog) {
                f.getView().findViewById(R.id.fl_ali_pay).performClick();
            }
        }
        waitFor(() -> server.lastRequest("/szSDK/get_order_id") != null);

        Map<String, Object> request = server.lastRequest("/szSDK/get_order_id");
        assertNotNull(request);
        assertEquals("6.00", request.get("total_fee"));
        assertEquals("cp-42", request.get("cp_order_id"));
        assertEquals("60 gems", request.get("product_name"));
        assertEquals(7, request.get("game_server_id"));
        assertEquals(rec.loggedIn.getUid(), request.get("login_account"));
        assertEquals(2001, request.get("package_id"));
        assertEquals("1", request.get("channel_label"));
        assertSdkValues(request);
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
