/*
 * Each test logs in, opens ZuiShuChengDingDanActivity with a scanned receipt URL for ticket S0001,
 * waits for the store title and switches points off. With points off, the total is the receipt's
 * own sum. The tests then check that total, or pick a coupon through DisCountZuiSuChengActivity
 * and pay through PayDialog, checking the stored order, or choose the bank pay type and check the
 * intent it starts. payDialog lets waits poll for the pay-type dialog, because it returns null
 * until one is showing.
 */
package com.pelrevio.www.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.food.CMBWebActivity;
import com.pelrevio.www.ui.me.DisCountZuiSuChengActivity;
import com.pelrevio.www.view.dialog.PayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shopserver.ShopServer;

/** A scanned market-scale receipt link (a coupon taken off it), as the scanner hands it on (seed ticket S0001: 1.2 x 101 at 2.50, 2.0 x 103 at 1.90). */
@RunWith(RobolectricTestRunner.class)
public class ZuiShuChengDingDanTest {

    /** Opens the scanned receipt S0001 and switches points deduction off. */
    private static ZuiShuChengDingDanActivity openReceipt() throws Exception {
        // The receipt link goes in as "resultString".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZuiShuChengDingDanActivity.class)
                .putExtra("resultString", "http://m.market.example/market/s.htm?ticket=S0001");
        ZuiShuChengDingDanActivity activity = Robolectric.buildActivity(ZuiShuChengDingDanActivity.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.tv_title);
        // The title gains its "|" only once the market and store names have loaded, so this wait
        // marks the end of loading.
        ScreenText.waitFor(() -> title.getText().toString().contains("|"), 10000);
        assertEquals("朝阳菜市场 | 老王蔬菜", title.getText().toString());
        android.widget.ToggleButton points = activity.findViewById(R.id.tb_sanhuidingdanact_jfkg);
        // Tapping toggles the switch, so it is tapped only when on. A tap on a switch that is
        // already off would turn points back on.
        if (points.isChecked()) {
            ScreenText.tap(points);
        }
        return activity;
    }

    /** The pay-type dialog on the screen, or null. */
    private static Dialog payDialog() {
        // Scans every shown dialog and returns the first PayDialog still showing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PayDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void scannedReceiptShowsTheStoreAndItsTotal() throws Exception {
        BuyerSession.login();
        ZuiShuChengDingDanActivity activity = openReceipt();
        // with points deduction switched off the total is the receipt's: 3.00 + 3.80
        final TextView total = activity.findViewById(R.id.tv_sanhuidingdanact_heji);
        ScreenText.waitFor(() -> "¥6.80".equals(total.getText().toString()), 5000);
    }

    @Test
    public void aCouponPickedFromTheCouponRowComesOffTheReceiptAndTheOrder() throws Exception {
        ShopServer server = BuyerSession.login();
        // beside the seed's red packs (from 30.00 and 50.00) one the receipt's 6.80 reaches
        server.store().remove("coupons", "id", "T8");
        // A 1.00 red pack usable from 5.00 at market 1 with no store set; the receipt's 6.80
        // reaches it.
        server.store().insert("coupons", "id", JSONObject.parseObject("{id:'T8',userId:'1',couponType:'redpack',voucherType:'1',"
                + "name:'满5减1',favorable_money:'1.00',minOrderAmount:'5.00',begin_date:'2026-12-01',validity_date:'2026-12-31',"
                + "state:'unused',store_id:'',market_id:'1',description:'全场通用'}"));
        ZuiShuChengDingDanActivity activity = openReceipt();
        final View couponRow = activity.findViewById(R.id.pdv_sanhuidingdanact_youhuiquan);
        final TextView total = activity.findViewById(R.id.tv_sanhuidingdanact_heji);
        // the row counts the coupons there are for the store (the seed's two red packs and voucher, and this one)
        ScreenText.waitFor(() -> "¥6.80".equals(total.getText().toString())
                && ScreenText.of(couponRow).stream().anyMatch(t -> t.matches("[1-9]\\d*")), 10000);

        ScreenText.tap(couponRow);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        DisCountZuiSuChengActivity picker = Robolectric.buildActivity(DisCountZuiSuChengActivity.class, pick).setup().get();
        ScreenText.tap(JobSupport.rowShowing(picker.findViewById(R.id.lv_discountsanhuiact_lv), "满5.00元使用"));
        // A usable coupon closes the picker as soon as its row is tapped.
        assertTrue(picker.isFinishing());
        // Results are passed back by hand because the two activities were built separately.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 6.80 - 1.00 = 5.80 once the row shows the picked coupon.
        ScreenText.waitFor(() -> ScreenText.shows(couponRow, "满5.00减1.00") && "¥5.80".equals(total.getText().toString()), 10000);

        // paying (支付宝; its SDK is missing here): the order placed takes the coupon off and uses it up
        ScreenText.tap(activity.findViewById(R.id.btn_pay_now));
        ScreenText.waitFor(() -> payDialog() != null, 10000);
        View payTypes = payDialog().getWindow().getDecorView();
        ScreenText.waitFor(() -> ScreenText.shows(payTypes, "支付宝"), 10000);
        // The order count is taken before the pay tap, so the wait sees exactly the order this
        // payment adds.
        int before = server.store().findAll("orders", "userId", "1").size();
        ScreenText.tap((View) ScreenText.find(payTypes, "支付宝").getParent());
        ScreenText.waitFor(() -> server.store().findAll("orders", "userId", "1").size() > before, 10000);
        List<JSONObject> orders = server.store().findAll("orders", "userId", "1");
        // Takes the last order as the new one, which relies on findAll returning orders in
        // insertion order.
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("1.00", order.getString("discountPrice"));
        // The payable 5.80 is the receipt total less the coupon.
        assertEquals("5.80", order.getString("payalbePrice"));
        assertEquals("used", server.store().find("coupons", "id", "T8").getString("state"));
    }

    @Test
    public void theBankPayPageGetsTheReceiptsTotal() throws Exception {
        BuyerSession.login();
        ZuiShuChengDingDanActivity activity = openReceipt();
        final TextView total = activity.findViewById(R.id.tv_sanhuidingdanact_heji);
        ScreenText.waitFor(() -> "¥6.80".equals(total.getText().toString()), 5000);
        ScreenText.tap(activity.findViewById(R.id.btn_pay_now));
        ScreenText.waitFor(() -> payDialog() != null, 10000);
        View payTypes = payDialog().getWindow().getDecorView();
        ScreenText.waitFor(() -> ScreenText.shows(payTypes, "一网通支付"), 10000);
        ScreenText.tap((View) ScreenText.find(payTypes, "一网通支付").getParent());
        // The screen finishes once it hands over to the bank page, so the intent is read after
        // that.
        ScreenText.waitFor(activity::isFinishing, 10000);
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(CMBWebActivity.class.getName(), bank.getComponent().getClassName());
        // The bank page gets the receipt total 6.80 as text with the currency sign.
        assertEquals("¥6.80", bank.getStringExtra("totalprice"));
    }
}
