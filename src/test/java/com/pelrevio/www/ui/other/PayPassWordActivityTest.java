/*
 * Sets the payment password on PayPassWordActivity for seed user 2, who has none. fill logs in,
 * checks that the phone field is prefilled, enters a code, the password and its repeat, and
 * submits. With a null code it first asks for a real code on the screen and reads it from the
 * server's smsCodes table. The tests then check either the stored password and the open flag, or
 * the server's error toast with the screen still open.
 */
package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertEquals;
import com.pelrevio.www.testing.BuyerSession;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.account.Accounts;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** Set the payment password with the SMS code (the seed user without one). */
@RunWith(RobolectricTestRunner.class)
public class PayPassWordActivityTest {

    /**
     * Assigned by fill, which must run before a test reads the store.
     */
    private ShopServer server;

    private PayPassWordActivity fill(String code, String password) throws Exception {
        server = BuyerSession.login("13800000002", "654321");
        PayPassWordActivity activity = Robolectric.buildActivity(PayPassWordActivity.class).setup().get();
        assertEquals("13800000002", ((EditText) activity.findViewById(R.id.et_shouji)).getText().toString());
        if (code == null) {
            // the code the phone gets: asked for on the screen, read from the server's store
            Accounts.msgKey(server, "0123456789abcdef");
            ScreenText.tap(activity.findViewById(R.id.rb_getyanzhenma));
            // The code request reaches the server after the tap, so the store is polled until an
            // smsCodes entry for that phone exists.
            LocalShop.waitFor(() -> server.store().find("smsCodes", "telephone", "13800000002") != null, 10000);
            code = server.store().find("smsCodes", "telephone", "13800000002").getString("code");
        }
        ((EditText) activity.findViewById(R.id.et_yanzhenma)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        ((EditText) activity.findViewById(R.id.et_password_repeat)).setText(password);
        ScreenText.tap(activity.findViewById(R.id.tv_tijiao));
        return activity;
    }

    @Test
    public void theRightCodeSetsAndOpensThePassword() throws Exception {
        PayPassWordActivity activity = fill(null, "112233");
        LocalShop.waitFor(activity::isFinishing, 10000);
        // The finished screen and the success toast show that the server accepted the code.
        assertEquals("设置密码成功", ShadowToast.getTextOfLatestToast());
        JSONObject user = server.store().find("users", "userId", "2");
        assertEquals("112233", user.getString("payPassword"));
        // Besides storing the password, the app's preference marks the payment password as open.
        assertTrue(AppPreferences.getPayPasswordIsOpen());
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() throws Exception {
        // A code the server never sent must be refused; its message is shown as a toast while the
        // screen stays open.
        PayPassWordActivity activity = fill("000001", "445566");
        LocalShop.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(!activity.isFinishing());
    }
}
