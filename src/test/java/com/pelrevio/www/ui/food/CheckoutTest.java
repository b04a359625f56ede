/*
 * Robolectric tests of market checkout against the in-process shop server. setUp logs in, seeds
 * the basket and resets user 1's balance to 200.00, the pay-password error count to 0 and red pack
 * 7001 to unused, so every test starts from the same money and coupons. Each test opens
 * PayOrderActivity with the basket's settle intent and waits for the amounts on the screen. A
 * picker opened from a coupon row is built from the started intent, and its result is fed back
 * through receiveResult. The test then pays through the password keypad and compares the new order
 * row with what the screen showed.
 */
package com.pelrevio.www.ui.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.fragment.BasketTest;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.CommonDisCountActivity;
import com.pelrevio.www.ui.me.DisCouponListActivity;
import com.pelrevio.www.ui.me.DisCoutDianpuDingdanActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.OrderInfoActivity;
import com.pelrevio.www.view.share.PayPasswordPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

/**
 * Check out the basket's market goods and pay with the account balance and pay password;
 * Pick a red pack, a delivery coupon or a store discount at checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private ShopServer server;
    /**
     * This is the live users row of the store: puts here change what the server sees, and later
     * reads see the server's changes, such as the balance after payment.
     */
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        BasketTest.seedBasket(server);
        user = server.store().find("users", "userId", "1");
        user.put("balance", "200.00");
        user.put("payPasswordErrors", 0);
        server.store().find("coupons", "id", "7001").put("state", "unused"); // a test before may have used it
    }

    /** Opens checkout from the basket and waits until the delivery slots have come and the balance covers the price. */
    private PayOrderActivity openCheckout() throws Exception {
        // The settle intent reflects the basket at this moment, so tests that change the basket
        // must do so before calling here.
        Intent checkout = BasketTest.settle();
        final PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, checkout).setup().get();
        final TextView still = activity.findViewById(R.id.tv_still_need_pay);
        // The slot view's texts are joined by List.toString and must contain a range shaped like
        // digit, colon, two digits, dash, digit, which shows that slots have arrived.
        final View time = activity.findViewById(R.id.food_select_time);
        // the balance's answer alone already reads 还需支付¥0.00; the points and delivery slots come later
        ScreenText.waitFor(() -> "还需支付¥0.00".equals(still.getText().toString())
                && ScreenText.of(time).toString().matches(".*\\d:\\d\\d-\\d.*"), 10000);
        return activity;
    }

    /** Taps the pay button, then the password digits on the pay-password keypad. */
    public static void payWithPassword(final PayOrderActivity activity, String password) throws Exception {
        // The pay tap opens the popup asynchronously, so the wait covers both its creation and its
        // showing.
        ScreenText.tap(activity.findViewById(R.id.tv_complete_pay));
        ScreenText.waitFor(() -> activity.payPasswordPopup != null && activity.payPasswordPopup.isShowing(), 10000);
        final PayPasswordPopup popup = activity.payPasswordPopup;
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
                R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (int i = 0; i < password.length(); i++) {
            final int typed = i;
            // Each character picks its key by its offset from '0'; for example, '7' minus '0' is
            // 7, which selects tv_seven. The password must therefore hold digits only. With the
            // 600 ms tap spacing, six digits take about 3.6 s.
            ScreenText.tap(popup.getContentView().findViewById(keys[password.charAt(i) - '0']));
            // Waits until the popup's private buffer holds more than typed digits, or the popup
            // has closed, so no key is tapped before the previous one has been taken.
            ScreenText.waitFor(() -> ReflectionHelpers.<StringBuffer>getField(popup, "passwordBuffer").length() > typed
                    || !popup.isShowing(), 10000);
        }
    }

    /**
     * Read fresh on each call, so counts taken before and after paying can be compared.
     */
    private List<JSONObject> ordersOfUser() {
        return server.store().findAll("orders", "userId", "1");
    }

    @Test
    public void balanceCoversTheOrderAfterThePayPasswordAndTheOrderOpensPaid() throws Exception {
        PayOrderActivity activity = openCheckout();
        int ordersBefore = ordersOfUser().size();
        payWithPassword(activity, BuyerSession.PAY_PASSWORD);
        // Peeking leaves the intent in the queue, so the get below still receives it.
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        // The order is found by the orderId extra that the payment passed to the order screen.
        final JSONObject order = server.store().find("orders", "orderId", next.getStringExtra("orderId"));
        assertNotNull(order);
        assertEquals(ordersBefore + 1, ordersOfUser().size());
        assertEquals("20", order.getString("order_status"));
        BigDecimal paid = new BigDecimal(order.getString("cardPrice"));
        assertTrue(paid.signum() > 0);
        // The balance falls by exactly the paid amount; for example, a cardPrice of 21.80 leaves
        // 178.20. BigDecimal.equals also compares scale, so the stored balance must keep two
        // decimals.
        assertEquals(new BigDecimal("200.00").subtract(paid), new BigDecimal(user.getString("balance")));
        assertTrue(server.store().findAll("cartLines", "owner", "u1").isEmpty());

        // my orders list it with its total and each store's share
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class,
                new Intent(activity, OrderActivity.class).putExtra("from", 0)).setup().get();
        final ListView list = orders.findViewById(R.id.list_shop_view);
        ScreenText.waitFor(() -> row(list, order.getString("orderId")) != null, 10000);
        // row builds a fresh view from the adapter, so its texts can be read even when the row is
        // off the screen.
        List<String> shown = ScreenText.of(row(list, order.getString("orderId")));
        // The row's texts must include these three amounts; on failure the message lists every
        // text the row showed.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("¥21.80", "¥5.00", "¥16.80")));

        // The market gives a supplier coupon with its orders, the paid order's detail offers its QR
        OrderInfoActivity detail = Robolectric.buildActivity(OrderInfoActivity.class, next).setup().get();
        final TextView paidText = detail.findViewById(R.id.common_should_price);
        ScreenText.waitFor(() -> paidText.getText().toString().startsWith("实付"), 10000);
        // isShown holds only when the view and all of its ancestors are visible.
        assertTrue(detail.findViewById(R.id.two_code).isShown());
    }

    /** Gives user 1 a basket of goods 101 (2.50) and 104 (16.80), so many of each. */
    private void basketOf(String count101, String count104) {
        // Removes u1's earlier lines first, so the basket holds exactly these two goods.
        server.store().table("cartLines").removeIf(l -> "u1".equals(l.getString("owner")));
        for (String[] g : new String[][]{{"101", count101}, {"104", count104}}) {
            server.store().insert("cartLines", "goods_cart_id", new JSONObject().fluentPut("owner", "u1")
                    .fluentPut("goods_id", g[0]).fluentPut("goods_count", g[1]).fluentPut("activityId", ""));
        }
    }

    @Test
    public void overTheFreeDeliveryLineTheScreenAsksWhatTheServerCharges() throws Exception {
        // goods worth 46.10 (老王蔬菜's under its voucher's 15.00), market 1 delivers free from 39.00
        basketOf("5", "2");
        // Zero points keeps any points deduction out of the expected amounts.
        user.put("integral", 0);
        final PayOrderActivity activity = openCheckout();
        final TextView fee = activity.findViewById(R.id.commit_trans);
        final TextView due = activity.findViewById(R.id.commit_pay);
        final View redRow = activity.findViewById(R.id.pay_discount_view);
        // the delivery slots have set the fee, red pack 7001 (满30减5) applies
        ScreenText.waitFor(() -> "¥0.00".equals(fee.getText().toString())
                && ScreenText.shows(redRow, "-¥5.00") && "¥41.10".equals(due.getText().toString()), 10000);
        // The shown total is kept for comparison with the order: 5 x 2.50 + 2 x 16.80 = 46.10,
        // minus the 5.00 red pack, with no fee, is ¥41.10.
        String shown = due.getText().toString();
        payWithPassword(activity, BuyerSession.PAY_PASSWORD);
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        JSONObject order = server.store().find("orders", "orderId", shadowOf(activity).getNextStartedActivity().getStringExtra("orderId"));
        // Over the free-delivery line, the stored delivery fee must also be zero, not just the fee
        // shown on the screen.
        assertEquals("0.00", order.getString("shipPrice"));
        assertEquals(shown, "¥" + order.getString("cardPrice"));
    }

    @Test
    public void aStoreDiscountPickedFromTheStoreRowComesBackAndSetsTheTotal() throws Exception {
        // 老王蔬菜 (store 11) goods worth 15.00 and 李记鲜肉's 16.80, delivery 5.00: 36.80, no points;
        // red pack 7001 (5.00 off from 30.00) applies
        basketOf("6", "1");
        user.put("integral", 0);
        // beside seed voucher 7005 (9折, at most 3.00 off, from 15.00) a 9.5折 one of the same store
        server.store().remove("coupons", "id", "T5");
        server.store().insert("coupons", "id", JSONObject.parseObject("{id:'T5',userId:'1',couponType:'voucher',voucherType:'2',"
                + "name:'老王蔬菜九五折',percentCount:'9.5',favorable_money:'0.00',minOrderAmount:'10.00',begin_date:'2026-01-01',"
                + "validity_date:'2099-12-31',state:'unused',store_id:'11',market_id:'1',description:'老王蔬菜可用'}"));
        final PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, BasketTest.settle()).setup().get();
        final View storeRow = activity.findViewById(R.id.pay_discount_dianpu_view);
        final TextView due = activity.findViewById(R.id.commit_pay);
        // the best one is applied: 15.00 x 10% = 1.50
        ScreenText.waitFor(() -> ScreenText.shows(storeRow, "-¥1.50") && "¥30.30".equals(due.getText().toString()), 10000);

        // Tapping the store row only records the picker's intent; the picker activity is then
        // built from that intent by hand.
        ScreenText.tap(storeRow);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        DisCoutDianpuDingdanActivity picker = Robolectric.buildActivity(DisCoutDianpuDingdanActivity.class, pick).setup().get();
        ListView list = picker.findViewById(R.id.xlist_discount_dianpu);
        // The search waits for more than three entries before looking for T5.
        ScreenText.waitFor(() -> list.getAdapter().getCount() > 3, 10000);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Entries that are not CouponBean are skipped; the T5 row is reached through its
            // adapter position, converted to a child index.
            if (list.getItemAtPosition(i) instanceof CouponBean && "T5".equals(((CouponBean) list.getItemAtPosition(i)).id)) {
                ScreenText.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
            }
        }
        // Picking a voucher finishes the picker, and its result code and intent are then delivered
        // to checkout as the activity result.
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 15.00 x 5% = 0.75 off instead
        ScreenText.waitFor(() -> ScreenText.shows(storeRow, "-¥0.75") && "¥31.05".equals(due.getText().toString()), 10000);

        // paid from the balance, the order holds the same discounts and uses up the voucher
        payWithPassword(activity, BuyerSession.PAY_PASSWORD);
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        JSONObject order = server.store().find("orders", "orderId", shadowOf(activity).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals("20", order.getString("order_status"));
        // 5.00 from the red pack plus 0.75 from T5 gives 5.75.
        assertEquals("5.75", order.getString("discountPrice"));
        // 36.80 - 5.00 - 0.75 = 31.05, matching what the screen showed before payment.
        assertEquals("31.05", order.getString("cardPrice"));
        assertEquals("used", server.store().find("coupons", "id", "T5").getString("state"));
    }

    @Test
    public void noStoreDiscountPickedFromTheStoreRowLeavesTheVoucherUnused() throws Exception {
        // as above: 36.80 with red pack 7001, and voucher 7005 takes 1.50 off 老王蔬菜's 15.00
        basketOf("6", "1");
        user.put("integral", 0);
        server.store().remove("coupons", "id", "T5");
        // Resets voucher 7005 in case an earlier test used it up.
        server.store().find("coupons", "id", "7005").put("state", "unused");
        final PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, BasketTest.settle()).setup().get();
        final View storeRow = activity.findViewById(R.id.pay_discount_dianpu_view);
        final TextView due = activity.findViewById(R.id.commit_pay);
        ScreenText.waitFor(() -> ScreenText.shows(storeRow, "-¥1.50") && "¥30.30".equals(due.getText().toString()), 10000);

        ScreenText.tap(storeRow);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        DisCoutDianpuDingdanActivity picker = Robolectric.buildActivity(DisCoutDianpuDingdanActivity.class, pick).setup().get();
        // the "no coupon" row takes the tap
        ScreenText.tap((View) ScreenText.find(picker.getWindow().getDecorView(), "不使用优惠券").getParent());
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Without a voucher, the total is 36.80 - 5.00 = 31.80.
        ScreenText.waitFor(() -> "¥31.80".equals(due.getText().toString()), 10000);

        payWithPassword(activity, BuyerSession.PAY_PASSWORD);
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        JSONObject order = server.store().find("orders", "orderId", shadowOf(activity).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals("31.80", order.getString("cardPrice"));
        // With no voucher picked, paying must leave 7005 unused.
        assertEquals("unused", server.store().find("coupons", "id", "7005").getString("state"));
    }

    @Test
    public void aRedPackAndADeliveryCouponPickedFromTheirRowsComeBackAndSetTheTotal() throws Exception {
        // goods worth 38.60, under market 1's free-delivery line (39.00): delivery 5.00; the best
        // red pack 7001 (满30减5) and delivery coupon 7007 (满35减3) apply; beside them a smaller one of each
        basketOf("2", "2");
        user.put("integral", 0);
        // Adds red pack T6 worth 3.00 and delivery coupon T7 worth 2.00, both usable from 20.00 in
        // market 1. The shared JSON holds the common fields, and fluentPut adds each coupon's id,
        // type, name and amount.
        for (String[] c : new String[][]{{"T6", "redpack", "满20减3", "3.00"}, {"T7", "ship", "配送费满20减2", "2.00"}}) {
            // Removing each id first keeps a repeated run from holding duplicate coupons.
            server.store().remove("coupons", "id", c[0]);
            server.store().insert("coupons", "id", JSONObject.parseObject("{userId:'1',voucherType:'1',minOrderAmount:'20.00',"
                    + "begin_date:'2026-12-01',validity_date:'2026-12-31',state:'unused',store_id:'',market_id:'1',description:'全场通用'}")
                    .fluentPut("id", c[0]).fluentPut("couponType", c[1]).fluentPut("name", c[2]).fluentPut("favorable_money", c[3]));
        }
        final PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, BasketTest.settle()).setup().get();
        final View redRow = activity.findViewById(R.id.pay_discount_view);
        final View shipRow = activity.findViewById(R.id.pay_discount_peisong_view);
        final TextView due = activity.findViewById(R.id.commit_pay);
        // Goods of 38.60 plus 5.00 delivery make 43.60; minus 5.00 and 3.00, that is ¥35.60.
        ScreenText.waitFor(() -> ScreenText.shows(redRow, "-¥5.00") && ScreenText.shows(shipRow, "-¥3.00")
                && "¥35.60".equals(due.getText().toString()), 10000);

        // the red packs: the 满20减3 one instead
        ScreenText.tap(redRow);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        CommonDisCountActivity redPicker = Robolectric.buildActivity(CommonDisCountActivity.class, pick).setup().get();
        // The 满20 coupon is told apart from 7001 (满30) by the threshold text its row shows.
        ScreenText.tap(JobSupport.rowShowing(redPicker.findViewById(R.id.list_common_discount), "满20.00元使用"));
        assertTrue(redPicker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(redPicker).getResultCode(), shadowOf(redPicker).getResultIntent());
        // 43.60 - 3.00 - 3.00 = 37.60.
        ScreenText.waitFor(() -> ScreenText.shows(redRow, "-¥3.00") && "¥37.60".equals(due.getText().toString()), 10000);

        // the delivery coupons: the 2.00 one instead
        ScreenText.tap(shipRow);
        pick = shadowOf(activity).getNextStartedActivity();
        DisCouponListActivity shipPicker = Robolectric.buildActivity(DisCouponListActivity.class, pick).setup().get();
        // In the delivery list, T7's row likewise shows the 20.00 threshold, unlike 7007's 35.00.
        ScreenText.tap(JobSupport.rowShowing(shipPicker.findViewById(R.id.list_common_discount), "满20.00元使用"));
        assertTrue(shipPicker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(shipPicker).getResultCode(), shadowOf(shipPicker).getResultIntent());
        // 43.60 - 3.00 - 2.00 = 38.60.
        ScreenText.waitFor(() -> ScreenText.shows(shipRow, "-¥2.00") && "¥38.60".equals(due.getText().toString()), 10000);

        // paid from the balance, the order holds the same total and uses up both coupons
        payWithPassword(activity, BuyerSession.PAY_PASSWORD);
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        JSONObject order = server.store().find("orders", "orderId", shadowOf(activity).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals("38.60", order.getString("cardPrice"));
        // Both picked coupons must be marked used once the order is paid.
        assertEquals("used", server.store().find("coupons", "id", "T6").getString("state"));
        assertEquals("used", server.store().find("coupons", "id", "T7").getString("state"));
    }

    /** The order list's row of an order, or null. */
    private static View row(ListView list, String orderId) {
        // Builds a new view with no convertView, so rows that are off the screen can be read;
        // returns null until the order has reached the adapter.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof OrderInfo && orderId.equals(((OrderInfo) item).getOrderId())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        return null;
    }

    @Test
    public void aWrongPayPasswordPlacesNoOrderAndSaysWhy() throws Exception {
        PayOrderActivity activity = openCheckout();
        int ordersBefore = ordersOfUser().size();
        // Six ones; the test relies on this differing from BuyerSession.PAY_PASSWORD.
        payWithPassword(activity, "111111");
        // Waits for the latest toast to mention 密码, which is the test's sign that the password was
        // refused.
        ScreenText.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().toString().contains("密码"), 10000);
        assertEquals(ordersBefore, ordersOfUser().size());
        // The balance string is still the value setUp put in, so nothing was charged.
        assertEquals("200.00", user.getString("balance"));
        // No next activity was started, so the order screen never opened.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
