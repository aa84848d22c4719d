package com.sysaria.sdk;

import static com.sysaria.sdk.TestSupport.assertSdkValues;
import static com.sysaria.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Looper;

import com.sysaria.sdk.base.callback.IPluginCallback;
import com.sysaria.sdk.base.callback.SZPaymentCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.UserCenterDialog;
import com.sysaria.sdk.init.PluginBridge;
import com.sysaria.sdk.init.SdkInitializer;
import com.sysaria.sdk.init.SdkManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The SDK jobs of the core, driven through SysaRiaSDK the way the game drives it. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    @ClassRule public static final TestSupport.Server server = new TestSupport.Server();

    private final TestSupport.Recorder rec = new TestSupport.Recorder();
    private Activity activity;
    private SysaRiaSDK sdk;

    @Before
    public void setUp() throws Exception {
        ShadowLog.clear();
        activity = TestSupport.initSdk(rec);
        sdk = SysaRiaSDK.getInstance();
    }

    private SZUserInfo login() throws InterruptedException {
        // Logins within a second of each other are throttled.
        Thread.sleep(1100);
        rec.loggedIn = null;
        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> rec.loggedIn != null);
        assertNotNull("login did not succeed", rec.loggedIn);
        return rec.loggedIn;
    }

    private List<Fragment> fragments() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().getFragments();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void initReportsSuccess() {
        assertTrue(rec.initOk);
    }

    @Test
    public void initWithoutACallbackStillReadiesTheSdk() throws Exception {
        activity = TestSupport.initSdk(null);
        waitFor(() -> logged("SysaRiaSDKInit", "errorCode :10000"));
        SysaRiaSDK.getInstance().switchAccount(activity);
        assertEquals(1, fragments().size());
    }

    @Test
    public void pluginsStartQuietlyWithoutAConfig() throws Exception {
        TestSupport.resetSingletons(SdkManager.class);
        SdkInitializer.initPlugins(activity, null);
        assertTrue(logged("SGameLog", "pluginList is null"));
    }

    /** A plugin without getInstance, reached by name through the bridge. */
    public static class PlainPlugin {
        private boolean ready;

        public void init(Activity activity, IPluginCallback callback) { ready = true; }

        public boolean hasLogin(Context context) { return ready; }

        public void login(Activity activity, SZRoleInfo role, IPluginCallback callback) {
            throw new IllegalStateException("no login here");
        }
    }

    @Test
    public void bridgeKeepsOnePluginAndReportsItsFailures() {
        PluginBridge bridge = new PluginBridge(PlainPlugin.class.getName());
        bridge.init(activity, null);
        assertTrue(bridge.hasLogin(activity));

        final int[] code = {0};
        bridge.login(activity, new SZRoleInfo(), (c, msg) -> code[0] = c);
        assertEquals(10001, code[0]);
    }

    @Test
    public void loginMakesAGuestThenReusesTheSavedAccount() throws Exception {
        assertFalse(sdk.hasLogin(activity));
        SZUserInfo first = login();
        assertFalse(first.getUid().isEmpty());
        assertTrue(sdk.hasLogin(activity));
        assertSame(first, sdk.getUserInfo());
        Map<String, Object> guest = server.lastRequest("/guest_register");
        assertSdkValues(activity, guest);
        assertEquals(2001, guest.get("package_id"));
        Map<String, Object> userLogin = server.lastRequest("/login");
        assertSdkValues(activity, userLogin);
        assertEquals(first.getUid(), userLogin.get("login_account"));

        SZUserInfo second = login();
        assertEquals(first.getUid(), second.getUid());
    }

    @Test
    public void payIsRefusedAfterLogout() throws Exception {
        login();
        sdk.logout(activity);
        waitFor(() -> rec.loggedOut);
        assertTrue(rec.loggedOut);
        assertNull(sdk.getUserInfo());

        final boolean[] answered = {false};
        SZOrderInfo order = new SZOrderInfo();
        order.setItemOrderId("o1");
        sdk.pay(activity, order, new SZPaymentCallback() {
            @Override public void onCreateOrderSuccess(String orderNo) { answered[0] = true; }
            @Override public void onPaySuccess(String orderNo) { answered[0] = true; }
            @Override public void onPayFailed(String orderNo, String message) { answered[0] = true; }
        });
        assertEquals(Collections.emptyList(), fragments());
        assertFalse(answered[0]);
    }

    @Test
    public void switchAccountOpensTheLoginPage() {
        sdk.switchAccount(activity);
        List<Fragment> shown = fragments();
        assertEquals(1, shown.size());
        assertTrue(((UserCenterDialog) shown.get(0)).isLoginMode());
    }

    @Test
    public void updateRoleInfoReportsSuccessAndKeepsTheRole() {
        SZRoleInfo role = new SZRoleInfo();
        role.setSdkAccountId("acc1");
        role.setRoleServerId(3);
        sdk.updateRoleInfo(true, role);
        assertTrue(logged("SysaRiaSDKLogin", "updateRoleInfo finished code：10000"));
        assertSame(role, SZSDK.getInstance().getRoleInfo());
    }

    @Test
    public void trackEventIsRecorded() {
        sdk.trackEvent("levelUp", Collections.<String, Object>singletonMap("level", 5));
        assertTrue(logged("SGameLog", "trackEvent:levelUp params:{level=5}"));
    }
}
