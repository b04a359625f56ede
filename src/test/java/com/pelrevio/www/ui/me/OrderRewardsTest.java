/*
 * Drives the order detail screens of a just-paid order through their reward dialogs, against a
 * local shop server where the buyer is logged in. setUp copies a seed order and gives it a payTime
 * of now. open starts OrderInfoActivity for that order, and inDialog and toast then read what the
 * screen shows. The tests change the order's JSON between taps and expect the server's next answer
 * to reflect the change, so they depend on copyOfOrder returning the object the server answers
 * from. Each test ends by checking the Intent that a tap starts.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.cookmarket.YouPinDianPuActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/** Rewards on a paid order's detail: the supplier coupon QR, the coupon won, the full-give gift, the share red pack. */
@RunWith(RobolectricTestRunner.class)
public class OrderRewardsTest {

    private ShopServer server;
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        // seed order 20261201002 (market 1, goods 40.70, supplier coupon QR valid 30 minutes), just paid
        order = BuyerSession.copyOfOrder(server, "20261201002").fluentPut("order_status", "20")
                .fluentPut("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    /**
     * Passes orderFrom as the order_from extra. The method returns only once the payable field
     * shows 40.70, the goods amount of the seeded order, so every test starts on a fully loaded
     * order. If the field never shows it, the wait fails after ten seconds.
     */
    private OrderInfoActivity open(int orderFrom) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("orderId", order.getString("orderId")).putExtra("order_from", orderFrom);
        OrderInfoActivity activity = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        final TextView payable = activity.findViewById(R.id.common_should_price);
        ScreenText.waitFor(() -> payable.getText().toString().contains("40.70"), 10000);
        return activity;
    }

    /** The view with this id in the latest shown dialog holding one, or null. */
    private static View inDialog(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back to the oldest and skips dialogs that are no longer
        // showing, so a view left behind in a dismissed dialog is never returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", which matches none of the
        // messages the tests wait for.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSuppliersScanOfTheQrGivesTheBuyerItsCouponAndLeadsToItsStore() throws Exception {
        OrderInfoActivity activity = open(0);
        View qrEntry = activity.findViewById(R.id.two_code);
        assertEquals(View.VISIBLE, qrEntry.getVisibility());
        ScreenText.tap(qrEntry);
        // The success button of the dialog that the QR entry opens stands for the supplier's scan.
        View scanned = inDialog(R.id.success);
        ScreenText.tap(scanned);
        // Before the scan is marked on the order, tapping success must only bring the retry toast
        // and leave the QR entry visible.
        ScreenText.waitFor(() -> "扫码失败，请重新扫描".equals(toast()), 10000);

        JSONObject qr = order.getJSONObject("superiorCoupon");
        qr.put("scanned", "1"); // the supplier scans the QR
        ScreenText.tap(scanned);
        // Once scanned is "1", the same tap must open the coupon dialog, hide the QR entry and
        // store an unused coupon for supplier 801 and user 1 under the QR's couponId.
        ScreenText.waitFor(() -> inDialog(R.id.youpindialog_quxuangou) != null, 10000);
        assertEquals(View.GONE, qrEntry.getVisibility());
        JSONObject coupon = server.store().find("coupons", "id", qr.getString("couponId"));
        assertEquals("801", coupon.getString("supplierId"));
        assertEquals("1", coupon.getString("userId"));
        assertEquals("unused", coupon.getString("state"));

        // The dialog's go-shopping button must open the supplier's store and pass its supplierId.
        ScreenText.tap(inDialog(R.id.youpindialog_quxuangou));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouPinDianPuActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("801", store.getStringExtra("supplierId"));
    }

    @Test
    public void afterPayingTheFullGiveGiftTellsWhatTheOrderLacksAndLeadsToTheMarket() throws Exception {
        // With order_from 1 the full-give dialog shows up after loading. The 9.30 it says is
        // lacking is 50.00 minus the order's 40.70, so the rule's amount works out to 50.00.
        OrderInfoActivity activity = open(1);
        ScreenText.waitFor(() -> inDialog(R.id.rl_full_give_click) != null, 10000);
        assertEquals("还差9.30元,去下单", ((TextView) inDialog(R.id.tv_full_give)).getText().toString());
        ScreenText.tap(inDialog(R.id.rl_full_give_click));
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(QualityMarketCaishiActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("1", market.getStringExtra("marketId"));

        // an order that reached the rule's amount: the gift is won, nothing left to order
        order = server.store().insert("orders", "orderId", JSON.parseObject(order.toJSONString()).fluentPut("orderId", null).fluentPut("totalPrice", "52.00"));
        // The copy is inserted with its orderId nulled so the store assigns a new one, and open
        // reads that id from the returned object. At 52.00 the total is past 50.00, so the lacking
        // text is gone and tapping the gift starts nothing.
        activity = open(1);
        ScreenText.waitFor(() -> inDialog(R.id.rl_full_give_click) != null
                && inDialog(R.id.tv_full_give).getVisibility() == View.GONE, 10000);
        ScreenText.tap(inDialog(R.id.rl_full_give_click));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theShareRedPackPopsUpOncePerOrderAndStaysBehindTheGiftButton() throws Exception {
        // The first opening pops the share red pack on its own, and its title reads 5.
        OrderInfoActivity first = open(0);
        ScreenText.waitFor(() -> inDialog(R.id.shareRedPack) != null, 10000);
        assertEquals("5", ((TextView) inDialog(R.id.tv_title)).getText().toString());
        ScreenText.tap(inDialog(R.id.award_close));
        first.finish();

        // A second opening of the same order must not pop the pack again.
        final OrderInfoActivity again = open(0);
        final View giftButton = again.findViewById(R.id.dragFloatActionButton);
        // the five polls for gifts and red packs are over
        ScreenText.waitFor(() -> giftButton.getVisibility() == View.VISIBLE
                && (int) ReflectionHelpers.getField(again, "pollCount") >= 5, 30000);
        // pollCount is read by reflection from the activity. Waiting until it reaches five means
        // no further poll can still pop the pack, so this null check is meaningful.
        assertNull(inDialog(R.id.shareRedPack));
        // The gift button brings the pack back on demand, and tapping the pack shows a popup
        // window.
        ScreenText.tap(giftButton);
        View share = inDialog(R.id.shareRedPack);
        assertNotNull(share);
        ScreenText.tap(share);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void aYouPinOrdersScannedQrGoesAndTheCouponWonLeadsToTheRedPacks() throws Exception {
        // This second order is given the first order's superiorCoupon object itself, so marking
        // yp's coupon as scanned marks the same JSON.
        JSONObject yp = BuyerSession.copyOfOrder(server, "20261201006");
        yp.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 1000))); // the latest paid
        yp.put("superiorCoupon", order.getJSONObject("superiorCoupon"));
        // YouPinOrderInfoActivity gets the same id twice, once as orderId and once as
        // supOrderFormId.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.pelrevio.www.ui.other.YouPinOrderInfoActivity.class)
                .putExtra("orderId", yp.getString("orderId")).putExtra("supOrderFormId", yp.getString("orderId"));
        Activity activity = Robolectric.buildActivity(com.pelrevio.www.ui.other.YouPinOrderInfoActivity.class, intent).setup().get();
        final TextView paid = activity.findViewById(R.id.cv_real_money);
        ScreenText.waitFor(() -> paid.getText().toString().equals("实付¥67.90"), 10000);
        final View qrEntry = activity.findViewById(R.id.two_code);
        assertEquals(View.VISIBLE, qrEntry.getVisibility());
        ScreenText.tap(qrEntry);
        View scanned = inDialog(R.id.success);
        ScreenText.tap(scanned);
        ScreenText.waitFor(() -> "扫码失败，请重新扫描".equals(toast()), 10000);
        yp.getJSONObject("superiorCoupon").put("scanned", "1");
        ScreenText.tap(scanned);
        // After the scan the QR entry hides and the success dialog closes before the reloaded
        // order brings up the coupon dialog.
        ScreenText.waitFor(() -> qrEntry.getVisibility() == View.GONE && inDialog(R.id.success) == null, 10000);
        // the reloaded order tells of the coupon won and leads to the buyer's red packs
        ScreenText.waitFor(() -> inDialog(R.id.tv_discount) != null, 10000);
        assertEquals("北国粮仓满50减10", ((TextView) inDialog(R.id.tv_title)).getText().toString());
        ScreenText.tap(inDialog(R.id.tv_discount));
        // Tapping the discount opens RedPackActivity with from set to "me".
        Intent redPacks = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.pelrevio.www.ui.other.RedPackActivity.class.getName(), redPacks.getComponent().getClassName());
        assertEquals("me", redPacks.getStringExtra("from"));
    }
}
