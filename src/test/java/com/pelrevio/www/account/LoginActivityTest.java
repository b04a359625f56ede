/*
 * Robolectric tests that drive LoginActivity against the LocalShop server and then check
 * AppPreferences and the server store. They cover password login (success, wrong password,
 * unregistered phone), SMS-code login that registers a new phone and redeems an invite code, the
 * WeChat button without a client, and the privacy and forget-password links. The server answers
 * asynchronously, so each test taps through the screen and then polls with LocalShop.waitFor for a
 * finish, a toast or a view change before it asserts.
 */
package com.pelrevio.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.other.AgreeActivity;
import com.pelrevio.www.ui.other.ForgetPassWordActivity;
import com.pelrevio.www.ui.other.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** Logging in on LoginActivity with a password or an SMS code (with an invite code), or WeChat, against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A fresh LocalShop server for each test; the SMS and registration tests read and write its
     * store directly.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalShop.start();
    }

    /**
     * Runs the activity through setup (create, start, resume) with an ACTION_MAIN intent, so its
     * views exist and are attached before the test taps them.
     */
    private LoginActivity open() {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup();
        return c.get();
    }

    private static void type(LoginActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Chooses the password tab, types the phone and password, ticks the agreement box and taps
     * login, then returns at once without waiting, so each caller polls for the outcome it
     * expects.
     */
    private LoginActivity passwordLogin(String phone, String password) throws InterruptedException {
        // the login button ignores a tap within 500 ms of the last tap anywhere in the app
        Thread.sleep(600);
        LoginActivity a = open();
        ScreenText.tap(a.findViewById(R.id.rb_mima));
        type(a, R.id.et_mima_shouji, phone);
        type(a, R.id.et_mima, password);
        ScreenText.tap(a.findViewById(R.id.cb_agree1));
        ScreenText.tap(a.findViewById(R.id.tv_login));
        return a;
    }

    @Test
    public void passwordLoginStoresSessionAndDefaultAddressThenCloses() throws Exception {
        final LoginActivity a = passwordLogin("13800000001", "123456");
        // Finishing the activity is the sign that the server's login answer has been handled; the
        // preferences are only checked after that.
        LocalShop.waitFor(() -> a.isFinishing(), 10000);

        assertTrue(AppPreferences.getAppIsLogin());
        assertEquals("13800000001", AppPreferences.getPhone());
        // The cookie is stored as "JSESSIONID=<id>", so stripping the prefix gives the session id
        // that the server store can map back to a user.
        String sid = AppPreferences.getAppCookie().replace("JSESSIONID=", "");
        JSONObject user = server.store().userBySession(sid);
        assertNotNull("the stored cookie is a live session", user);
        assertEquals("1", user.getString("userId"));
        // The default address comes from the login answer, so it is saved before the activity
        // closes.
        assertEquals("11", AppPreferences.getDefaultAddress().addr_id);
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysLoggedOut() throws Exception {
        // Logging out first makes the later assertFalse test the refusal itself, not login state
        // left over from an earlier test.
        AppPreferences.setAppLogin(false);
        final LoginActivity a = passwordLogin("13800000002", "wrong-pass");
        // The server's refusal text reaches the user as a toast, so the test waits on that exact
        // string.
        LocalShop.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(AppPreferences.getAppIsLogin());
        assertFalse(a.isFinishing());
    }

    @Test
    public void passwordLoginOfUnregisteredPhoneSwitchesToTheSmsCodeTab() throws Exception {
        // A phone from freshPhone has no user row, so the server reports it as unregistered.
        final String phone = Accounts.freshPhone();
        final LoginActivity a = passwordLogin(phone, "whatever1");
        final View codeLayout = a.findViewById(R.id.ll_yanzhenma);
        // The switch to the code tab happens after the server answers, so the test polls; it then
        // checks that the password layout is hidden, the phone was carried over and the send-code
        // button is already enabled.
        LocalShop.waitFor(() -> codeLayout.getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, a.findViewById(R.id.ll_mima).getVisibility());
        assertEquals(phone, ((EditText) a.findViewById(R.id.et_congsemimaactivity_souji)).getText().toString());
        assertTrue(a.findViewById(R.id.rb_congsemimaactivity_fsyzm).isEnabled());
    }

    @Test
    public void weChatLoginWithoutWeChatInstalledSaysSo() {
        LoginActivity a = open();
        ScreenText.tap(a.findViewById(R.id.ll_wxlogin));
        // No WeChat client is installed under Robolectric, so the toast appears synchronously and
        // no wait is needed.
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void smsCodeLoginRegistersNewPhone() throws Exception {
        // The send-code request needs the SMS key, and this test opens LoginActivity without
        // MainActivity, so the key is placed on both sides here.
        Accounts.msgKey(server, "0123456789abcdef");
        // This builds "139" plus a number of at least 10000000; for example, a remainder of 5
        // gives "13910000005", which is unlikely to match an existing user.
        final String phone = "139" + (10000000 + (int) (System.nanoTime() % 89999999));

        final LoginActivity a = open();
        ScreenText.tap(a.findViewById(R.id.rb_yanzhenma));
        type(a, R.id.et_congsemimaactivity_souji, phone);
        View send = a.findViewById(R.id.rb_congsemimaactivity_fsyzm);
        assertTrue("a valid phone enables the send button", send.isEnabled());
        ScreenText.tap(send);
        // Two conditions must both hold: the server has stored a code row for the phone, and the
        // send button has been disabled after the send.
        LocalShop.waitFor(() -> server.store().find("smsCodes", "telephone", phone) != null
                && !send.isEnabled(), 10000);

        // No SMS is delivered in tests, so the code the server generated is read from its smsCodes
        // table and typed in.
        type(a, R.id.et_congsemimaactivity_yanzengma, server.store().find("smsCodes", "telephone", phone).getString("code"));
        type(a, R.id.et_congsemimaactivity_yaoqingma, "INV001");
        ScreenText.tap(a.findViewById(R.id.cb_agree));
        ScreenText.tap(a.findViewById(R.id.tv_congsemimaactivity_tijiao));
        LocalShop.waitFor(() -> a.isFinishing(), 10000);

        JSONObject user = server.store().find("users", "telephone", phone);
        assertNotNull("the phone is now a registered user", user);
        // Redeeming INV001 records user 1 as invitedBy on the newly registered row.
        assertEquals("the invite code of user 1 was redeemed", "1", user.getString("invitedBy"));
        assertTrue(AppPreferences.getAppIsLogin());
        assertEquals(phone, AppPreferences.getPhone());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndClearsTheCodeField() throws Exception {
        final LoginActivity a = open();
        ScreenText.tap(a.findViewById(R.id.rb_yanzhenma));
        type(a, R.id.et_congsemimaactivity_souji, "13800000002");
        // No code was requested for this phone, so "000000" is refused; the server's 验证码错误 toast
        // and an emptied code field are the expected results.
        type(a, R.id.et_congsemimaactivity_yanzengma, "000000");
        ScreenText.tap(a.findViewById(R.id.cb_agree));
        ScreenText.tap(a.findViewById(R.id.tv_congsemimaactivity_tijiao));
        LocalShop.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("", ((EditText) a.findViewById(R.id.et_congsemimaactivity_yanzengma)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void agreementAndForgetLinksOpenTheirScreens() {
        LoginActivity a = open();
        ScreenText.tap(a.findViewById(R.id.tv_congsemimaactivity_tcmysxy));
        // The privacy link starts AgreeActivity with the 隐私协议 title extra; getNextStartedActivity
        // also removes that intent from the queue before the next tap.
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(AgreeActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("隐私协议", policy.getStringExtra("title"));

        ScreenText.tap(a.findViewById(R.id.rb_mima));
        // The phone typed on the password tab is handed to ForgetPassWordActivity as the "tel"
        // extra.
        type(a, R.id.et_mima_shouji, "13800000001");
        ScreenText.tap(a.findViewById(R.id.tv_forget));
        Intent forget = shadowOf(a).getNextStartedActivity();
        assertEquals(ForgetPassWordActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals("13800000001", forget.getStringExtra("tel"));
    }
}
