/*
 * Exercises the account balance screen against the local server. It checks the payment password
 * state, redeems a card code from the exchangeCodes table, and follows the credit into the
 * transaction details. open waits until the password label has text, which marks the screen as
 * loaded. Balance and amount are compared as doubles read from the user's JSON before and after,
 * so the user object must follow the server's update.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The account balance screen: password state, redeeming a 16-character card code, the transactions. */
@RunWith(RobolectricTestRunner.class)
public class ZhangHuYueActivityTest {

    private ZhangHuYueActivity open() throws Exception {
        ZhangHuYueActivity activity = Robolectric.buildActivity(ZhangHuYueActivity.class).setup().get();
        TextView password = activity.findViewById(R.id.tv_add_mima);
        LocalShop.waitFor(() -> password.getText().length() > 0, 10000);
        return activity;
    }

    @Test
    public void redeemingASeedCardCodeCreditsTheBalanceAndListsIt() throws Exception {
        ShopServer server = BuyerSession.login();
        // Redeems the first seeded exchange code, whatever its amount is, so the expectations are
        // all derived from its amount field.
        JSONObject card = server.store().table("exchangeCodes").get(0);
        JSONObject user = server.store().find("users", "userId", "1");
        double before = Double.parseDouble(user.getString("balance"));

        ZhangHuYueActivity activity = open();
        assertEquals("支付密码已开启 >", ((TextView) activity.findViewById(R.id.tv_add_mima)).getText().toString());
        ((EditText) activity.findViewById(R.id.edt_convet_code)).setText(card.getString("code"));
        ScreenText.tap(activity.findViewById(R.id.tv_convert));
        TextView total = activity.findViewById(R.id.tv_totalMoney);
        LocalShop.waitFor(() -> total.getText().toString().startsWith("已经兑换"), 10000);

        String amount = card.getString("amount");
        assertEquals("已经兑换" + amount + "元", total.getText().toString());
        // The delta of 0.001 absorbs the rounding of double addition on two-decimal amounts.
        assertEquals(before + Double.parseDouble(amount), Double.parseDouble(user.getString("balance")), 0.001);

        // 交易明细: this month's rows, then this year's, show the credit once signed
        ScreenText.tap(activity.findViewById(R.id.tv_jiaoyidetails));
        // The Intent that the details link started is used to build JiaoYiDetailsActivity, so any
        // extras it carries reach that screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        JiaoYiDetailsActivity details = Robolectric.buildActivity(JiaoYiDetailsActivity.class, next).setup().get();
        View root = details.findViewById(R.id.xlist_convert);
        ScreenText.waitFor(() -> ScreenText.of(root).contains("+¥" + amount), 10000);
        ScreenText.tap(details.findViewById(R.id.year_rb));
        // The year view must still list the credit once, and its date header must end in 年.
        ScreenText.waitFor(() -> ScreenText.of(root).contains("+¥" + amount) && ScreenText.of(details.findViewById(R.id.date_tv)).get(0).endsWith("年"), 10000);

        // 优品 keeps the 优品 rows only: an after-sale refund of this month, not the card credit
        server.store().insert("balanceLogs", "id", new JSONObject().fluentPut("userId", "1").fluentPut("type", "add")
                .fluentPut("amount", "12.30").fluentPut("description", "售后退款").fluentPut("addTime", java.time.LocalDate.now() + " 08:00:00")
                .fluentPut("yearMonth", java.time.LocalDate.now().toString().substring(0, 7)).fluentPut("linkedDataType", "spAfSale"));
        // The inserted log belongs to this month and has linkedDataType spAfSale. The 优品 tab must
        // list it, and must drop the card credit.
        ScreenText.tap(details.findViewById(R.id.rb_youpin));
        ScreenText.waitFor(() -> ScreenText.of(root).contains("+¥12.30") && !ScreenText.of(root).contains("+¥" + amount), 10000);
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() throws Exception {
        BuyerSession.login();
        ZhangHuYueActivity activity = open();
        ((EditText) activity.findViewById(R.id.edt_convet_code)).setText("NOSUCHCODE000000");
        ScreenText.tap(activity.findViewById(R.id.tv_convert));
        LocalShop.waitFor(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
