package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import com.sysaria.sdk.base.callback.SZPaymentCallback;
import com.sysaria.sdk.base.callback.SZSDKCallback;
import com.sysaria.sdk.base.model.SZOrderInfo;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.UserCenterDialog;

import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.standin.server.GameServer;

/** The SDK jobs of the core, driven through SysaRiaSDK the way the game drives it. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private static GameServer server;

    private Activity activity;
    private SysaRiaSDK sdk;
    private boolean initOk;
    private SZUserInfo loggedIn;
    private boolean loggedOut;

    private final SZSDKCallback callback = new SZSDKCallback() {
        @Override public void onInitSuccess() { initOk = true; }
        @Override public void onInitFail(int code, String message) { }
        @Override public void onLoginSuccess(SZUserInfo userInfo, boolean isNewUser) { loggedIn = userInfo; }
        @Override public void onLoginFail(int code, String message) { }
        @Override public void onLogoutSuccess() { loggedOut = true; }
        @Override public void onLogoutFail(int code, String message) { }
    };

    @BeforeClass
    public static void startServer() {
        server = GameServer.start(18765);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The SDK front and SZSDK are process singletons: start each job from a fresh pair.
        for (Class<?> c : new Class<?>[] {SysaRiaSDK.class, SZSDK.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = SysaRiaSDK.getInstance();
        sdk.init(activity, callback);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private SZUserInfo login() throws InterruptedException {
        // Logins within a second of each other are throttled.
        Thread.sleep(1100);
        loggedIn = null;
        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> loggedIn != null);
        assertNotNull("login did not succeed", loggedIn);
        return loggedIn;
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
        assertTrue(initOk);
    }

    @Test
    public void loginMakesAGuestThenReusesTheSavedAccount() throws Exception {
        assertFalse(sdk.hasLogin(activity));
        SZUserInfo first = login();
        assertFalse(first.getUid().isEmpty());
        assertTrue(sdk.hasLogin(activity));
        assertSame(first, sdk.getUserInfo());

        SZUserInfo second = login();
        assertEquals(first.getUid(), second.getUid());
    }

    @Test
    public void payIsRefusedAfterLogout() throws Exception {
        login();
        sdk.logout(activity);
        waitFor(() -> loggedOut);
        assertTrue(loggedOut);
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
    public void userCenterShowsTheLoggedInAccount() throws Exception {
        SZUserInfo user = login();
        sdk.userCenter(activity);
        List<Fragment> shown = fragments();
        assertEquals(1, shown.size());
        UserCenterDialog dialog = (UserCenterDialog) shown.get(0);
        assertFalse(dialog.isLoginMode());
        TextView name = dialog.getView().findViewById(R.id.tv_username);
        assertEquals(user.getUsername(), name.getText().toString());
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
