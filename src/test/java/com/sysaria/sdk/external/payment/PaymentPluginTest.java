package com.sysaria.sdk.external.payment;

import static com.sysaria.sdk.TestSupport.assertSdkValues;
import static com.sysaria.sdk.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.TestSupport;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.dialog.PayDialog;

import java.util.Map;

import org.egret.launcher.mzqy.MainActivity;
import org.egret.runtime.launcherInterface.NativePlayer;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The game's pay interface, from MainActivity's start through the pay dialog to the pay clients. */
@RunWith(RobolectricTestRunner.class)
public class PaymentPluginTest {
    private static final String PAY_JSON = "{\"extension\":\"x\",\"goodId\":7,\"amount\":6,\"roleId\":1,"
            + "\"notifyUrl\":\"n\",\"outTradeNo\":\"G-100\",\"paytime\":\"1\",\"roleName\":\"r\",\"rolelv\":2,"
            + "\"serverName\":\"s1\",\"serverId\":1,\"goodName\":\"gems\"}";
    @ClassRule public static final TestSupport.Server server = new TestSupport.Server();

    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        ShadowLog.clear();
        activity = TestSupport.launch();
        assertTrue(logged("onInitSuccess"));
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.startsWith(text));
    }

    private static void gameCall(String name, String message) {
        NativePlayer.getCurrent().gameCall(name, message);
    }

    private void login() throws InterruptedException {
        gameCall("login", "");
        waitFor(() -> logged("onLoginSuccess"));
        assertTrue("login did not succeed", logged("onLoginSuccess"));
    }

    /** A pay is dropped within two seconds (of the real clock) of the last one: wait, then pay. */
    private PayDialog pay() throws InterruptedException {
        Thread.sleep(2100);
        gameCall("pay", PAY_JSON);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof PayDialog) {
                return (PayDialog) f;
            }
        }
        return null;
    }

    private void awaitFailure(String message) throws InterruptedException {
        String expected = "onPayFailed:G-100,errorMsg:" + message;
        waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals(expected)));
        assertTrue("no " + expected, ShadowLog.getLogsForTag("MainActivity").stream().anyMatch(l -> l.msg.equals(expected)));
    }

    @Test
    public void payOpensTheDialogOnlyWhenLoggedInAndClosingItFails() throws Exception {
        assertNull(pay());
        assertFalse(logged("onPay"));

        login();
        PayDialog dialog = pay();
        TextView price = dialog.getView().findViewById(R.id.tv_pay_price);
        TextView account = dialog.getView().findViewById(R.id.tv_username);
        assertEquals("6.0元", price.getText().toString());
        assertEquals(SysaRiaSDK.getInstance().getUserInfo().getUid(), account.getText().toString());

        dialog.getView().findViewById(R.id.fl_back).performClick();
        awaitFailure("G-100");
    }

    @Test
    public void alipayAndWechatCreateOrdersAndEndUnpaid() throws Exception {
        login();
        pay().getView().findViewById(R.id.fl_ali_pay).performClick();
        awaitFailure("");
        Map<String, Object> order = server.lastRequest("/szSDK/get_order_id");
        assertEquals("G-100", order.get("cp_order_id"));
        assertEquals("6.0", order.get("total_fee"));
        assertEquals(1, order.get("game_server_id"));
        assertEquals(SysaRiaSDK.getInstance().getUserInfo().getUid(), order.get("login_account"));
        assertEquals(2001, order.get("package_id"));
        assertEquals("1", order.get("channel_label"));
        assertSdkValues(activity, order);

        ShadowLog.clear();
        pay().getView().findViewById(R.id.fl_wx_pay).performClick();
        awaitFailure("payment not made");
    }
}
