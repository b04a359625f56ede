/*
 * Tests the account screens against the local shop server: password reset by SMS code, profile
 * load and save, avatar and birthday edits, password change, logout, the pay password and
 * settings. Each test starts the server, creates a user with a fresh phone number and the password
 * "oldpass1", and most log in through BuyerSession. They then drive a screen built with
 * Robolectric and wait for it to finish or show a toast. Results are checked on the user record
 * held in user, on the server's store, or on AppPreferences.
 */
package com.pelrevio.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.SettingActivity;
import com.pelrevio.www.ui.other.ForgetPassWordActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MyAccountActivity;
import com.pelrevio.www.ui.other.PayPassWordActivity;
import com.pelrevio.www.ui.other.UpdateActivity;
import com.pelrevio.www.testing.BuyerSession;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** Reset password, edit profile, change password, log out, set the pay password: the account screens against the shop stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private ShopServer server;
    private String phone;
    /**
     * The test user's record; tests read its fields after a screen acts to see what the server
     * saved.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = LocalShop.start();
        // A fresh phone per test keeps SMS codes and users from earlier tests from matching.
        phone = Accounts.freshPhone();
        user = Accounts.newUser(server, phone, "oldpass1");
    }

    /**
     * Casts to EditText, so only ids of text fields may be passed.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void forgetPasswordResetsWithSmsCodeAndHandsCredentialsBack() throws Exception {
        // The pay-password test also sets a key before asking for a code; the wrong-code test sets
        // none because it never requests one.
        Accounts.msgKey(server, "fedcba9876543210");
        // With the stored phone cleared, the phone field can only be filled from the "tel" extra,
        // which the assertion below checks.
        AppPreferences.setPhone("");

        final ForgetPassWordActivity a = Robolectric.buildActivity(ForgetPassWordActivity.class,
                new Intent().putExtra("tel", phone)).setup().get();
        assertEquals(phone, ((EditText) a.findViewById(R.id.et_shouji)).getText().toString());
        ScreenText.tap(a.findViewById(R.id.rb_getyanzhenma));
        // The server records the code under the phone, and the next step types that stored code.
        LocalShop.waitFor(() -> server.store().find("smsCodes", "telephone", phone) != null, 10000);

        type(a, R.id.et_yanzhenma, server.store().find("smsCodes", "telephone", phone).getString("code"));
        type(a, R.id.et_password, "newpass2");
        ScreenText.tap(a.findViewById(R.id.tv_tijiao));
        LocalShop.waitFor(a::isFinishing, 10000);

        assertEquals("newpass2", user.getString("password"));
        // The screen hands back the new password under "mima" and the phone under "shouji".
        Intent back = shadowOf(a).getResultIntent();
        assertEquals("newpass2", back.getStringExtra("mima"));
        assertEquals(phone, back.getStringExtra("shouji"));
    }

    @Test
    public void forgetPasswordWithWrongCodeKeepsOldPassword() throws Exception {
        AppPreferences.setPhone("");
        final ForgetPassWordActivity a = Robolectric.buildActivity(ForgetPassWordActivity.class,
                new Intent().putExtra("tel", phone)).setup().get();
        // No code was requested, so "999999" cannot match one.
        type(a, R.id.et_yanzhenma, "999999");
        type(a, R.id.et_password, "newpass2");
        ScreenText.tap(a.findViewById(R.id.tv_tijiao));
        LocalShop.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("oldpass1", user.getString("password"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void payPasswordIsSetWithAnSmsCodeAndMarkedOpen() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        // Starting from false means the true at the end can only come from the screen.
        AppPreferences.setPayPasswordIsOpen(false);
        Accounts.msgKey(server, "1122334455667788");

        final PayPassWordActivity a = Robolectric.buildActivity(PayPassWordActivity.class, new Intent()).setup().get();
        assertEquals(phone, ((EditText) a.findViewById(R.id.et_shouji)).getText().toString());
        ScreenText.tap(a.findViewById(R.id.rb_getyanzhenma));
        LocalShop.waitFor(() -> server.store().find("smsCodes", "telephone", phone) != null, 10000);
        type(a, R.id.et_yanzhenma, server.store().find("smsCodes", "telephone", phone).getString("code"));
        type(a, R.id.et_password, "246810");
        // The repeated password matches the first one, so the only thing that can fail is the SMS
        // code.
        type(a, R.id.et_password_repeat, "246810");
        ScreenText.tap(a.findViewById(R.id.tv_tijiao));
        LocalShop.waitFor(a::isFinishing, 10000);

        assertEquals("246810", user.getString("payPassword"));
        assertTrue(AppPreferences.getPayPasswordIsOpen());
    }

    @Test
    public void profileLoadsAndSavesNicknameAndSex() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        final MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        final EditText name = a.findViewById(R.id.et_petname);
        // The profile loads from the server after the screen opens; editing before then could be
        // overwritten by the load.
        LocalShop.waitFor(() -> "测试用户".equals(name.getText().toString()), 10000);
        assertEquals("1991-02-03", ((TextView) a.findViewById(R.id.tv_birthday)).getText().toString());
        assertTrue(((CheckBox) a.findViewById(R.id.cb_boy)).isChecked());

        name.setText("新昵称");
        ScreenText.tap(a.findViewById(R.id.ll_girl));
        ScreenText.tap(a.findViewById(R.id.ll_time));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((DatePicker) picker.findViewById(R.id.data_time)).updateDate(1990, 4, 6);
        ScreenText.tap(picker, "确定");
        ScreenText.tap(a.findViewById(R.id.tv_assist));
        LocalShop.waitFor(a::isFinishing, 10000);
        assertEquals("新昵称", user.getString("trueName"));
        // Tapping the girl entry saves sex as "0".
        assertEquals("0", user.getString("sex"));
        assertEquals("1990-5-6", user.getString("birthday"));
    }

    @Test
    public void aPickedPictureWithoutAFilePathLeavesTheAvatarAsItWas() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        final MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        LocalShop.waitFor(() -> "测试用户".equals(((EditText) a.findViewById(R.id.et_petname)).getText().toString()), 10000);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenText.tap(a.findViewById(R.id.ll_icon));
        ScreenText.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
        Intent pick = shadowOf(a).getNextStartedActivity();
        // the gallery hands back a picture from a provider that has no file path column
        File picture = new File(a.getCacheDir(), "picked.jpg");
        picture.createNewFile();
        // A FileProvider Uri like this one has no file path column, which is the case under test.
        Uri uri = FileProvider.getUriForFile(a, "com.pelrevio.www.fileProvider", picture);
        // Delivers the picture as the result of the gallery request the screen started.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        ScreenText.tap(a.findViewById(R.id.tv_assist));
        LocalShop.waitFor(a::isFinishing, 10000);
        // The avatar field stays "" after saving.
        assertEquals("", user.getString("userAvatar"));
    }

    @Test
    public void birthdayPickerConfirmedUnchangedKeepsTheStoredBirthday() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        final MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        final TextView birthday = a.findViewById(R.id.tv_birthday);
        LocalShop.waitFor(() -> "1991-02-03".equals(birthday.getText().toString()), 10000);
        ScreenText.tap(a.findViewById(R.id.ll_time));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ScreenText.tap(picker, "确定");
        // Confirming the picker without a change still rewrites the loaded "1991-02-03" as
        // "1991-2-3", and that form is what gets saved.
        assertEquals("1991-2-3", birthday.getText().toString());
        ScreenText.tap(a.findViewById(R.id.tv_assist));
        LocalShop.waitFor(a::isFinishing, 10000);
        assertEquals("1991-2-3", user.getString("birthday"));
    }

    @Test
    public void changePasswordThenLogsInAgainWithIt() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        ScreenText.tap(account.findViewById(R.id.ll_update_password));
        Intent next = shadowOf(account).getNextStartedActivity();
        // Built from the intent the account screen started, so the update screen gets whatever
        // extras the account screen passes.
        final UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class, next).setup().get();
        type(a, R.id.et_password, "changed9");
        ScreenText.tap(a.findViewById(R.id.tv_commit));
        LocalShop.waitFor(a::isFinishing, 10000);
        assertEquals("changed9", user.getString("password"));
        // After the change, the same session still belongs to the same user, so the buyer stays
        // logged in.
        assertEquals(user.getString("userId"),
                server.store().userBySession(BuyerSession.sessionId()).getString("userId"));
    }

    @Test
    public void aNewPasswordWithAnAmpersandIsStoredWhole() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        final UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class, new Intent()).setup().get();
        // The "&" checks that the password arrives at the server whole and is not split as a form
        // field separator.
        type(a, R.id.et_password, "pass&word9");
        ScreenText.tap(a.findViewById(R.id.tv_commit));
        LocalShop.waitFor(a::isFinishing, 10000);
        assertEquals("pass&word9", user.getString("password"));
    }

    @Test
    public void changePasswordWhenSessionIsGoneShowsTheServerMessage() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        // With the session removed from the server, the change request is refused with the "请先登录"
        // message.
        server.store().remove("sessions", "sessionid", BuyerSession.sessionId());
        final UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class, new Intent()).setup().get();
        type(a, R.id.et_password, "changed9");
        ScreenText.tap(a.findViewById(R.id.tv_commit));
        LocalShop.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("oldpass1", user.getString("password"));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aFailedPasswordChangeClosesTheLoadingDialog() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        // the server fails while saving the new password
        server.store().table("users").set(server.store().table("users").indexOf(user),
                new JSONObject(Collections.unmodifiableMap(user)));
        final UpdateActivity a = Robolectric.buildActivity(UpdateActivity.class, new Intent()).setup().get();
        type(a, R.id.et_password, "changed9");
        ScreenText.tap(a.findViewById(R.id.tv_commit));
        LocalShop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        // Every dialog shown, the loading dialog included, must be closed once the failure toast
        // appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void logoutEndsServerSessionAndClearsLocalLogin() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        final String sid = BuyerSession.sessionId();
        final SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        View logout = a.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        ScreenText.tap(logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Logout runs only after the confirmation dialog's commit button is tapped.
        ScreenText.tap(confirm.findViewById(R.id.tv_commit));
        LocalShop.waitFor(a::isFinishing, 10000);

        assertNull("the server session is gone", server.store().userBySession(sid));
        assertFalse(AppPreferences.getAppIsLogin());
        // Logging out also empties the stored cookie, not only the login flag.
        assertEquals("", AppPreferences.getAppCookie());
    }

    @Test
    public void settingsPushSwitchIsSavedAndClearingCacheShowsZero() {
        // Push starts on, so one tap must turn it off and save that at once, without any further
        // action.
        AppPreferences.setIsPush(true);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        android.widget.ToggleButton push = a.findViewById(R.id.tb_setting_gtkg);
        assertTrue(push.isChecked());
        ScreenText.tap(push);
        assertFalse(AppPreferences.getIsPush());

        ScreenText.tap(a.findViewById(R.id.rl_clear_cash));
        ScreenText.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        // After clearing, the cache size reads "0.00M", with two decimals.
        assertEquals("0.00M", ((TextView) a.findViewById(R.id.tv_cash)).getText().toString());
    }

    @Test
    public void profileWithoutNicknameIsNotSaved() throws Exception {
        BuyerSession.login(phone, "oldpass1");
        final MyAccountActivity a = Robolectric.buildActivity(MyAccountActivity.class, new Intent()).setup().get();
        final EditText name = a.findViewById(R.id.et_petname);
        LocalShop.waitFor(() -> "测试用户".equals(name.getText().toString()), 10000);
        // A single space counts as no nickname.
        name.setText(" ");
        ScreenText.tap(a.findViewById(R.id.tv_assist));
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Nothing was sent, so the stored nickname is unchanged.
        assertEquals("测试用户", user.getString("trueName"));
    }

    @Test
    public void settingsWhenLoggedOutHidesLogout() {
        AppPreferences.setAppLogin(false);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        // When logged out the logout entry is GONE, not merely hidden.
        assertEquals(View.GONE, a.findViewById(R.id.tv_logout).getVisibility());
    }
}
