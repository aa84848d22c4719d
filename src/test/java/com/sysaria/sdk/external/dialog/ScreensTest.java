package com.sysaria.sdk.external.dialog;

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
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sysaria.sdk.SysaRiaSDK;
import com.sysaria.sdk.TestSupport;
import com.sysaria.sdk.base.model.SZRoleInfo;
import com.sysaria.sdk.base.model.SZUserInfo;
import com.sysaria.sdk.external.R;
import com.sysaria.sdk.external.SZSDK;
import com.sysaria.sdk.util.SpHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The SDK's screens, driven as a player does: typing into the fields and pressing the buttons. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @ClassRule public static final TestSupport.Server server = new TestSupport.Server();

    private final TestSupport.Recorder rec = new TestSupport.Recorder();
    private Activity activity;
    private SysaRiaSDK sdk;

    @Before
    public void setUp() throws Exception {
        activity = TestSupport.initSdk(rec);
        sdk = SysaRiaSDK.getInstance();
        waitFor(() -> rec.initOk);
    }

    private SZUserInfo guestLogin() throws InterruptedException {
        sdk.login(activity, new SZRoleInfo());
        waitFor(() -> rec.loggedIn != null);
        SZUserInfo guest = rec.loggedIn;
        rec.loggedIn = null;
        return guest;
    }

    private String savedPassword() {
        return (String) SpHelper.getPreference(activity, "loginPassword", "");
    }

    private UserCenterDialog page() {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof UserCenterDialog) {
                return (UserCenterDialog) f;
            }
        }
        return null;
    }

    private <T extends View> T view(int id) {
        return page().getDialog().findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void click(int id) {
        assertTrue(view(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types a name and password on the login page and presses confirm; waits until the page reports back. */
    private void logInOnThePage(String name, String password) throws InterruptedException {
        sdk.switchAccount(activity);
        type(R.id.edt_username, name);
        type(R.id.edt_password, password);
        click(R.id.btn_confirm);
        waitFor(() -> rec.loggedIn != null);
    }

    @Test
    public void loginPageLogsInWithAccountAndPassword() throws Exception {
        String name = guestLogin().getUsername();
        logInOnThePage(name, savedPassword());
        assertEquals(name, rec.loggedIn.getUsername());
        assertEquals(2, SZSDK.getInstance().getLoginPlugin().getUserLoginType());
        assertNull(page());
    }

    @Test
    public void loginPageChecksTheFieldsAndSendsNothingWhenTheyAreWrong() throws Exception {
        Object lastLogin = server.lastRequest("/login");
        sdk.switchAccount(activity);
        type(R.id.edt_username, "");
        type(R.id.edt_password, "secret12");
        click(R.id.btn_confirm);
        waitForToast(activity.getString(R.string.msg_username_pwd_nil));

        type(R.id.edt_username, "ab!");
        click(R.id.btn_confirm);
        waitForToast(activity.getString(R.string.msg_invalid_username));

        assertSame(lastLogin, server.lastRequest("/login"));
        assertNotNull(page());
    }

    @Test
    public void registerPageRegistersAndLogsIn() throws Exception {
        Object lastRegister = server.lastRequest("/register");
        sdk.switchAccount(activity);
        click(R.id.tv_register_user);
        type(R.id.edt_username, "player01");
        type(R.id.edt_password, "secret12");
        type(R.id.edt_re_password, "secret13");
        click(R.id.btn_confirm);
        waitForToast(activity.getString(R.string.msg_password_is_fail));
        assertSame(lastRegister, server.lastRequest("/register"));

        type(R.id.edt_re_password, "secret12");
        click(R.id.btn_confirm);
        waitFor(() -> rec.loggedIn != null);
        assertEquals("player01", rec.loggedIn.getUsername());
        assertNull(page());
    }

    @Test
    public void registerPageClosedWhileItsLoginRunsStillReportsTheLogin() throws Exception {
        TestSupport.register(activity, "player02", "secret12");
        sdk.switchAccount(activity);
        click(R.id.tv_register_user);
        RegisterTemplate template = (RegisterTemplate) page().getTemplate(DialogTemplateType.REGISTER_LAYOUT);
        template.registerSucceeded("player02", "secret12", null);
        template.onDestroy();
        waitFor(() -> rec.loggedIn != null);
        assertEquals("player02", rec.loggedIn.getUsername());
    }

    @Test
    public void protocolLinkOpensTheProtocolAndThatOneThePolicy() throws Exception {
        sdk.switchAccount(activity);
        click(R.id.tv_register_user);
        click(R.id.tv_register_protocol);
        TextView notice = view(R.id.tv_notice);
        Spanned text = (Spanned) notice.getText();
        assertEquals("I have read and agree to the User Agreement", text.toString());
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(activity.getString(R.string.text_policy),
                text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        links[0].onClick(notice);
        assertNull(view(R.id.tv_notice));
        click(R.id.btn_confirm);
        assertNotNull(view(R.id.tv_notice));
    }

    @Test
    public void changePasswordChangesItOnTheServer() throws Exception {
        String name = guestLogin().getUsername();
        String oldPassword = savedPassword();
        Object lastChange = server.lastRequest("/change_password");
        sdk.switchAccount(activity);
        click(R.id.tv_forget_pwd);
        assertEquals(name, ((TextView) view(R.id.tv_username)).getText().toString());

        type(R.id.edt_old_password, oldPassword);
        type(R.id.edt_new_password, "newpass12");
        type(R.id.edt_renew_password, "newpass13");
        click(R.id.btn_confirm);
        waitForToast(activity.getString(R.string.msg_password_is_fail));
        assertSame(lastChange, server.lastRequest("/change_password"));

        type(R.id.edt_old_password, "wrong123");
        type(R.id.edt_renew_password, "newpass12");
        click(R.id.btn_confirm);
        waitForToast("wrong password");

        type(R.id.edt_old_password, oldPassword);
        click(R.id.btn_confirm);
        waitForToast(activity.getString(R.string.msg_change_pwd_success));
        assertNull(page());
        Map<String, Object> request = server.lastRequest("/change_password");
        assertEquals(name, request.get("login_account"));
        assertEquals(oldPassword, request.get("password"));
        assertEquals("newpass12", request.get("new_password"));

        logInOnThePage(name, "newpass12");
        assertEquals(name, rec.loggedIn.getUsername());
    }

    @Test
    public void userCenterShowsTheAccountAndTheButtonsOfItsLoginType() throws Exception {
        String name = guestLogin().getUsername();
        sdk.userCenter(activity);
        assertFalse(page().isLoginMode());
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        assertEquals(name, ((TextView) view(R.id.tv_username)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_register).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_change_password).getVisibility());
        click(R.id.fl_back);
        assertNull(page());

        logInOnThePage(name, savedPassword());
        sdk.userCenter(activity);
        assertEquals(View.VISIBLE, view(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_register).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_change_password).getVisibility());
    }

    @Test
    public void upgradeTurnsTheGuestIntoTheNamedAccount() throws Exception {
        String guest = guestLogin().getUsername();
        sdk.userCenter(activity);
        click(R.id.btn_register);
        assertEquals(guest, ((TextView) view(R.id.tv_username)).getText().toString());
        type(R.id.edt_username, "named01");
        type(R.id.edt_password, "secret12");
        type(R.id.edt_re_password, "secret12");
        click(R.id.btn_confirm);
        waitFor(() -> rec.loggedIn != null);
        assertEquals("named01", rec.loggedIn.getUsername());
        assertEquals("named01", sdk.getUserInfo().getUsername());
        assertNull(page());
    }

    @Test
    public void exitDialogBackToGameClosesIt() {
        sdk.exit(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        ExitDialog exit = (ExitDialog) activity.getFragmentManager().getFragments().get(0);
        exit.getDialog().findViewById(R.id.tv_back_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void welcomeBannerAndFloatMenuComeWithLoginAndGoWithLogout() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<View> added = new ArrayList<>();
        content.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { added.add(child); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        String name = guestLogin().getUsername();
        TextView banner = added.get(0).findViewById(R.id.tv_msg);
        assertEquals(activity.getString(R.string.msg_login_tip, activity.getString(R.string.text_type_account), name),
                banner.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(-1, content.indexOfChild(banner));

        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        View menu = decor.getChildAt(decor.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu.getLayoutParams();
        int left = params.leftMargin;
        touch(menu, MotionEvent.ACTION_DOWN, 0);
        touch(menu, MotionEvent.ACTION_MOVE, 100);
        touch(menu, MotionEvent.ACTION_UP, 100);
        assertEquals(left + 100, params.leftMargin);
        assertNull(page());

        touch(menu, MotionEvent.ACTION_DOWN, 0);
        touch(menu, MotionEvent.ACTION_UP, 0);
        assertTrue(page().isLoginMode());
        page().dismiss();

        sdk.logout(activity);
        waitFor(() -> rec.loggedOut);
        assertEquals(-1, decor.indexOfChild(menu));
    }

    private static void touch(View view, int action, float dx) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10 + dx, 10, 0);
        event.setLocation(10, 10);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
