package com.sysaria.sdk.thirdplugin;

import static com.sysaria.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.SysaRiaSDKApplication;
import com.sysaria.sdk.TestSupport;
import com.sysaria.sdk.base.callback.SZExitCallback;
import com.sysaria.sdk.base.callback.SZPaymentCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.init.SdkManager;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's jobs on the UC configuration, driven through SysaRiaSDK the way the game drives it. */
@RunWith(RobolectricTestRunner.class)
public class UCPluginTest {
    /** The UC channel build's SysaRiaSDKConfig.txt, as it ships. */
    private static final String UC_CONFIG = "src/uc/assets/SysaRiaSDKConfig.txt";
    @ClassRule public static final TestSupport.Server server = new TestSupport.Server();

    private final TestSupport.Recorder rec = new TestSupport.Recorder();
    private String payFailedOrder;
    private String payFailedMessage = "";
    private boolean exited;

    /** SdkManager keeps the first config it reads, so load the UC one into a fresh one before the app starts the SDK. */
    @Before
    public void loadUcConfig() throws Exception {
        resetSingletons();
        Application app = RuntimeEnvironment.getApplication();
        Properties config = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(UC_CONFIG))) {
            config.load(in);
        }
        SdkManager.getInstance().initConfig(app, new JSONObject(config));
        SysaRiaSDKApplication.attach(app);
    }

    /** Leave the next tests the app's own config. */
    @After
    public void resetSingletons() throws Exception {
        TestSupport.resetSingletons(SdkManager.class, SysaRiaSDK.class, SZSDK.class);
    }

    @Test
    public void initLoginPayLogoutAndExitGoThroughTheUcSdk() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SysaRiaSDK sdk = SysaRiaSDK.getInstance();
        sdk.init(activity, rec);
        waitFor(() -> rec.initOk);
        assertTrue("init", rec.initOk);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> rec.loggedIn != null);
        assertNotNull("login", rec.loggedIn);
        assertFalse(rec.loggedIn.getUid().isEmpty());
        assertNotNull(server.lastRequest("/other_login_v1"));

        SZOrderInfo order = new SZOrderInfo();
        order.setItemOrderId("G-200");
        order.setItemPrice("6.0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        sdk.pay(activity, order, new SZPaymentCallback() {
            @Override public void onCreateOrderSuccess(String orderNo) { }
            @Override public void onPaySuccess(String orderNo) { }
            @Override public void onPayFailed(String orderNo, String message) {
                payFailedOrder = orderNo;
                payFailedMessage = message;
            }
        });
        waitFor(() -> payFailedOrder != null);
        assertEquals("G-200", payFailedOrder);
        assertNull("ended by an order error, not by the UC pay page", payFailedMessage);
        assertEquals("G-200", server.lastRequest("/uc/get_order_id").get("cp_order_id"));

        sdk.logout(activity);
        waitFor(() -> rec.loggedOut);
        assertTrue("logout", rec.loggedOut);

        sdk.exit(activity, new SZExitCallback() {
            @Override public void onExitSuccess() { exited = true; }
            @Override public void onExitFail(int code, String message) { }
        });
        waitFor(() -> exited);
        assertTrue("exit", exited);
    }
}
