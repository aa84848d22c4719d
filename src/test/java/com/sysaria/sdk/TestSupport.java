package com.sysaria.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sysaria.sdk.base.callback.SZSDKCallback;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.external.dialog.callback.FormDialogListener;
import com.sysaria.sdk.external.dialog.presenter.RegisterController;
import com.sysaria.sdk.util.DeviceUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.egret.launcher.egret_android_launcher.NativePlayerHost;
import org.egret.launcher.mzqy.MainActivity;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.standin.server.GameServer;

/** Setup the tests share: the server stand-in, fresh singletons, waiting on the main looper, a recording callback. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The game server stand-in on 18765, for the tests of a class (@ClassRule) or of one test (@Rule). */
    public static class Server extends ExternalResource {
        private GameServer server;

        @Override protected void before() { server = GameServer.start(18765); }

        @Override protected void after() { server.stop(); }

        public Map<String, Object> lastRequest(String path) {
            return server.lastRequest(path);
        }
    }

    /** What the SDK reported to the game. */
    public static class Recorder implements SZSDKCallback {
        public boolean initOk;
        public SZUserInfo loggedIn;
        public String loginFail;
        public boolean loggedOut;

        @Override public void onInitSuccess() { initOk = true; }
        @Override public void onInitFail(int code, String message) { }
        @Override public void onLoginSuccess(SZUserInfo userInfo, boolean isNewUser) { loggedIn = userInfo; }
        @Override public void onLoginFail(int code, String message) { loginFail = message; }
        @Override public void onLogoutSuccess() { loggedOut = true; }
        @Override public void onLogoutFail(int code, String message) { }
    }

    /** The process singletons (the SDK front, SZSDK, ...) are dropped, so each test starts from fresh ones. */
    public static void resetSingletons(Class<?>... classes) throws Exception {
        for (Class<?> c : classes) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** A fresh SDK, started on a new Activity the way the game starts it; returns the Activity. */
    public static Activity initSdk(SZSDKCallback callback) throws Exception {
        resetSingletons(SysaRiaSDK.class, SZSDK.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SysaRiaSDK.getInstance().init(activity, callback);
        return activity;
    }

    /** MainActivity launched the way the app starts, on fresh SDK singletons and an empty interface table. */
    public static MainActivity launch() throws Exception {
        resetSingletons(SysaRiaSDK.class, SZSDK.class);
        NativePlayerHost.getInterfaces().clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Idles the main looper until done holds (replies arrive on other threads); fails after about five seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A request to the server carries the SDK's game id, device code and version. */
    public static void assertSdkValues(Activity activity, Map<String, Object> request) {
        assertNotNull(request);
        assertEquals(1001, request.get("game_id"));
        assertEquals(DeviceUtil.getDeviceId(activity), request.get("device_code"));
        assertEquals("1.0.0", request.get("sdk_version"));
    }

    /** Registers through RegisterController as the register page does; returns the first thing it showed. */
    public static String register(Activity activity, String name, String password) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        RegisterController controller = new RegisterController();
        controller.setValue(new FormDialogListener() {
            @Override public void registerFailed(String msg) { shown.add("hint:" + msg); }
            @Override public void registerSucceeded(String user, String pwd, String accountId) {
                shown.add("form:" + user + "/" + pwd + "/" + accountId);
            }
        });
        controller.register(activity, name, password);
        waitFor(() -> !shown.isEmpty());
        return shown.get(0);
    }
}
