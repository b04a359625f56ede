package com.pelrevio.www.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.ShanHuiPingJiaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/**
 * F1: a store's till bill scanned as a saasPay QR code (seed bill R1001 at 老王蔬菜: 4.0 x 2.50 +
 * 5.0 x 1.90 = 19.50, less the till's 1.50 = 18.00), paid on ShanHuiZhiFuActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanHuiZhiFuTest {

    private ShopServer server;
    private JSONObject bill;
    private ShanHuiZhiFuActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        bill = copyOfBill("1");
    }

    /** A copy of seed bill R1001 under a new id, in the given till state. */
    private JSONObject copyOfBill(String status) {
        JSONObject b = JSON.parseObject(server.store().find("storeSalesRecords", "id", "R1001").toJSONString());
        b.put("id", "R" + server.store().newId());
        b.put("status", status);
        return server.store().insert("storeSalesRecords", "id", b);
    }

    /** Opens the bill as MipcaActivityCapture does for a scanned saasPay code. */
    private ShanHuiZhiFuActivity open(JSONObject b) {
        String url = server.baseUrl() + "saas/pay?orderId=" + b.getString("id") + "&pelrevio=saasPay&storeId=" + b.getString("store_id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShanHuiZhiFuActivity.class)
                .putExtra("url", url).putExtra("title", "闪惠订单");
        return Robolectric.buildActivity(ShanHuiZhiFuActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the bill, balance, points and discounts have loaded and the total reads heji. */
    private void waitLoaded(String heji) throws Exception {
        ScreenText.waitFor(() -> heji.equals(text(R.id.tv_sanhuidingdanact_heji)) && text(R.id.tv_mk_balance).startsWith("可用")
                && ScreenText.shows(activity.findViewById(R.id.pdv_sanhuidingdanact_youhuiquan), "4"), 10000);
    }

    /** Types the digits on the pay-password pad the screen opened (each waits for the pad to take it). */
    private void typePassword(String digits) throws Exception {
        View pad = activity.passwordDialog.getContentView();
        final TextView field = pad.findViewById(R.id.passWordEdit);
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six,
                R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (int i = 0; i < digits.length(); i++) {
            final int typed = i + 1;
            pad.findViewById(keys[digits.charAt(i) - '0']).performClick();
            ScreenText.waitFor(() -> field.getText().length() == typed || typed == 6, 5000);
        }
    }

    @Test
    public void billPaidByBalanceWithThePayPasswordGoesToTheEvaluation() throws Exception {
        activity = open(bill);
        // 18.00 less the buyer's 520 points (5.20) leaves 12.80, all of it from the balance
        waitLoaded("¥12.80");
        assertEquals("应付¥18.00", text(R.id.tv_shouldpay));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_only_balance).getVisibility());
        activity.findViewById(R.id.tv_complete_pay).performClick();
        ScreenText.waitFor(() -> activity.passwordDialog != null && activity.passwordDialog.isShowing(), 10000);
        typePassword(BuyerSession.PAY_PASSWORD);

        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        JSONObject order = server.store().find("orders", "orderId", bill.getString("onLineId"));
        assertEquals("40", order.getString("order_status"));
        assertEquals("12.80", order.getString("cardPrice"));
        assertEquals("5.20", order.getString("integraPrice"));
        assertEquals("0.00", order.getString("payalbePrice"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShanHuiPingJiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getString("orderId"), next.getStringExtra("orderId"));
        assertEquals("11", next.getStringExtra("storeId"));
    }
}
