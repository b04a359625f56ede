/*
 * Tests paying a store's till bill on ShanHuiZhiFuActivity, opened from a saasPay URL built as a
 * scanned QR code would be. setUp logs in and copies seed bill R1001 under a fresh id with status
 * "1". It also resets the buyer's points, balance and pay-password error count, and turns off the
 * store's SMS-code requirement. Helpers drive the flow in order: open, waitLoaded, then
 * payByBalance or payByBalanceWithCode (which both use typePassword), then paidOrder to check the
 * stored order and the evaluation screen. Later states are read through the bill object, whose
 * onLineId the server fills once an online order exists.
 */
package com.pelrevio.www.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.food.CMBWebActivity;
import com.pelrevio.www.ui.me.DisCountSanHuiActivity;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.ui.me.ShanHuiPingJiaActivity;
import com.pelrevio.www.view.dialog.VerifyCodeDialog;
import com.pelrevio.www.view.share.PayPasswordPopup;
import com.pelrevio.www.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * A store's till bill scanned as a saasPay QR code (seed bill R1001 at 老王蔬菜: 4.0 x 2.50 +
 * 5.0 x 1.90 = 19.50, less the till's 1.50 = 18.00), paid on ShanHuiZhiFuActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShanHuiZhiFuTest {

    /**
     * Each test's own copy of the bill, so tests never change R1001 itself.
     */
    private ShopServer server;
    private JSONObject bill;
    private ShanHuiZhiFuActivity activity;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        // Status "1" is the payable state; billsNotAwaitingPaymentCloseTheScreen uses "2" and "3"
        // for bills that close the screen.
        bill = copyOfBill("1");
        // each test starts from the seed buyer's points, balance and pay-password state
        user().fluentPut("payPasswordErrors", 0).fluentPut("integral", 520).put("balance", "200.00");
        // "0" means no SMS code is asked; aStoreThatAsksForAnSmsCodeTakesPointsOnlyWithTheCodeSent
        // sets "1".
        server.store().find("stores", "store_id", "11").put("discountBefore", "0");
    }

    private JSONObject user() {
        // Returns the live record of user 1, so changes through it reach the server.
        return server.store().find("users", "userId", "1");
    }

    /** A copy of seed bill R1001 under a new id, in the given till state. */
    private JSONObject copyOfBill(String status) {
        // Serializing and parsing gives a deep copy, so setting id and status leaves R1001
        // untouched.
        JSONObject b = JSON.parseObject(server.store().find("storeSalesRecords", "id", "R1001").toJSONString());
        // A fresh "T"-prefixed id each time, so copies in one test do not collide.
        b.put("id", "T" + server.store().newId());
        b.put("status", status);
        // The tests later read the server's writes, such as onLineId, through this returned
        // object.
        return server.store().insert("storeSalesRecords", "id", b);
    }

    /** Opens the bill as MipcaActivityCapture does for a scanned saasPay code. */
    private ShanHuiZhiFuActivity open(JSONObject b) {
        // The URL carries the bill id as orderId, the saasPay marker and the bill's store_id.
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
        // Loading is done when the total matches, the balance line starts with 可用, and the coupon
        // row shows "4".
        ScreenText.waitFor(() -> heji.equals(text(R.id.tv_sanhuidingdanact_heji)) && text(R.id.tv_mk_balance).startsWith("可用")
                && ScreenText.shows(activity.findViewById(R.id.pdv_sanhuidingdanact_youhuiquan), "4"), 10000);
    }

    /** Types the digits on a pay-password pad a screen opened (each waits for the pad to take it). */
    static void typePassword(PayPasswordPopup popup, String digits) throws Exception {
        View pad = popup.getContentView();
        final TextView field = pad.findViewById(R.id.passWordEdit);
        // Indexed by digit, so keys[d] is the key for digit d.
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five, R.id.tv_six,
                R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (int i = 0; i < digits.length(); i++) {
            final int typed = i + 1;
            // digits.charAt(i) - '0' turns a digit character into its index; for example '7' gives
            // 7, the tv_seven key.
            ScreenText.tap(pad.findViewById(keys[digits.charAt(i) - '0']));
            // Waits until the field holds i + 1 characters, so each tap is taken before the next
            // one.
            ScreenText.waitFor(() -> field.getText().length() == typed, 5000);
        }
    }

    /** Taps 余额支付 and types the password on the pad that opens. */
    private void payByBalance(String password) throws Exception {
        ScreenText.tap(activity.findViewById(R.id.tv_complete_pay));
        // The pad is the activity's passwordDialog field, and it is typed on only once it shows.
        ScreenText.waitFor(() -> activity.passwordDialog != null && activity.passwordDialog.isShowing(), 10000);
        typePassword(activity.passwordDialog, password);
    }

    /** After paying in full: the stored online order of the bill, and the evaluation screen opened for it. */
    private JSONObject paidOrder() throws Exception {
        // The next screen starting marks the payment as finished.
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        // The bill's onLineId, filled by the server, names the online order.
        JSONObject order = server.store().find("orders", "orderId", bill.getString("onLineId"));
        assertEquals("40", order.getString("order_status"));
        // Fully paid: nothing is left payable.
        assertEquals("0.00", order.getString("payalbePrice"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShanHuiPingJiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.getString("orderId"), next.getStringExtra("orderId"));
        assertEquals("11", next.getStringExtra("storeId"));
        return order;
    }

    @Test
    public void billPaidByBalanceWithThePayPasswordGoesToTheEvaluation() throws Exception {
        activity = open(bill);
        // 18.00 less the buyer's 520 points (5.20) leaves 12.80, all of it from the balance
        waitLoaded("¥12.80");
        // The payable line shows the bill's 18.00 before points.
        assertEquals("应付¥18.00", text(R.id.tv_shouldpay));
        // With a balance above the total, the balance-only row is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_only_balance).getVisibility());
        payByBalance(BuyerSession.PAY_PASSWORD);
        JSONObject order = paidOrder();
        assertEquals("12.80", order.getString("cardPrice"));
        assertEquals("5.20", order.getString("integraPrice"));
    }

    @Test
    public void withTheBalanceOffAnUnpaidAlipayPaymentLeavesTheOrderAwaitingPayment() throws Exception {
        activity = open(bill);
        waitLoaded("¥12.80");
        // Switching the balance off shows the other payment methods.
        ScreenText.tap(activity.findViewById(R.id.iv_balance_open_staus));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_other_pay).getVisibility());
        ViewGroup payTypes = activity.findViewById(R.id.line_pay_type);
        // Waits until all three payment method rows are built.
        ScreenText.waitFor(() -> payTypes.getChildCount() == 3, 10000);
        ScreenText.tap(payTypes.getChildAt(0));
        // the Alipay stand-in answers "cancelled": the screen leaves for the order list
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        JSONObject order = server.store().find("orders", "orderId", bill.getString("onLineId"));
        // The order stays at status "10" with the full 12.80 still payable.
        assertEquals("10", order.getString("order_status"));
        assertEquals("12.80", order.getString("payalbePrice"));
        // A payment record for the first method is stored as unpaid and names this order.
        assertTrue(server.store().table("payments").stream().anyMatch(p -> "alipay".equals(p.getString("payType"))
                && "unpaid".equals(p.getString("status")) && p.getJSONArray("orderIds").contains(order.getString("orderId"))));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        // The order list screen gets the order id under the extra "id".
        assertEquals(order.getString("orderId"), next.getStringExtra("id"));
    }

    @Test
    public void withTheBalanceOffTheBankPayPageGetsTheBillsTotal() throws Exception {
        activity = open(bill);
        waitLoaded("¥12.80");
        ScreenText.tap(activity.findViewById(R.id.iv_balance_open_staus));
        ViewGroup payTypes = activity.findViewById(R.id.line_pay_type);
        ScreenText.waitFor(() -> payTypes.getChildCount() == 3, 10000);
        // The label is found by its text, and its parent row is tapped.
        ScreenText.tap((View) ScreenText.find(payTypes, "一网通支付").getParent());
        // The screen finishes itself after starting the bank page.
        ScreenText.waitFor(activity::isFinishing, 10000);
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(CMBWebActivity.class.getName(), bank.getComponent().getClassName());
        // The total goes to the bank page as text with the ¥ sign, after points.
        assertEquals("¥12.80", bank.getStringExtra("totalprice"));
    }

    /** Taps 余额支付 (after the button's 500 ms double-tap guard), enters code (null: the one sent) in the SMS dialog that opens, then the pay password. */
    private void payByBalanceWithCode(String code) throws Exception {
        long start = System.currentTimeMillis();
        // Waits over 600 ms, past the button's 500 ms guard, so the tap is not dropped.
        ScreenText.waitFor(() -> System.currentTimeMillis() - start > 600, 2000);
        // Removes any earlier code for the phone, so the wait below sees only the newly sent one.
        server.store().remove("smsCodes", "telephone", BuyerSession.PHONE);
        ScreenText.tap(activity.findViewById(R.id.tv_complete_pay));
        // Several dialogs may be shown; reduce keeps the last VerifyCodeDialog shown.
        Dialog sms = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VerifyCodeDialog).reduce((a, b) -> b).get();
        // Waits until the server has stored a code for the buyer's phone.
        ScreenText.waitFor(() -> server.store().find("smsCodes", "telephone", BuyerSession.PHONE) != null, 10000);
        ((EditText) sms.findViewById(R.id.et_yanzengmadia_yzm)).setText(code != null ? code
                : server.store().find("smsCodes", "telephone", BuyerSession.PHONE).getString("code"));
        // Confirming the code leads on to the password pad.
        ScreenText.tap(sms.findViewById(R.id.tv_ok));
        ScreenText.waitFor(() -> activity.passwordDialog != null && activity.passwordDialog.isShowing(), 10000);
        typePassword(activity.passwordDialog, BuyerSession.PAY_PASSWORD);
    }

    @Test
    public void aStoreThatAsksForAnSmsCodeTakesPointsOnlyWithTheCodeSent() throws Exception {
        // The store now asks for an SMS code before points are used.
        server.store().find("stores", "store_id", "11").put("discountBefore", "1");
        activity = open(bill);
        waitLoaded("¥12.80");
        // "0000" is expected to fail the code check.
        payByBalanceWithCode("0000");
        ScreenText.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // An empty onLineId means no online order was placed.
        assertEquals("", bill.getString("onLineId"));
        // the code the buyer's phone got; the reused password pad now sends it
        payByBalanceWithCode(null);
        // With the right code, the 5.20 in points is charged.
        assertEquals("5.20", paidOrder().getString("integraPrice"));
    }

    @Test
    public void billsNotAwaitingPaymentCloseTheScreen() throws Exception {
        // Status "2" closes the screen with the 线下已支付 toast.
        activity = open(copyOfBill("2"));
        ScreenText.waitFor(activity::isFinishing, 10000);
        assertEquals("线下已支付", ShadowToast.getTextOfLatestToast());
        // Status "3" closes it with the 订单已失效 toast.
        activity = open(copyOfBill("3"));
        ScreenText.waitFor(activity::isFinishing, 10000);
        assertEquals("订单已失效", ShadowToast.getTextOfLatestToast());
        // paid online already: the buyer's own order opens, another buyer's does not
        JSONObject mine = copyOfBill("1").fluentPut("onLineId", "20261201001");
        activity = open(mine);
        ScreenText.waitFor(activity::isFinishing, 10000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShanHuiOrderInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("20261201001", next.getStringExtra("orderId"));
        // An order copied with status "40" and moved to user 2, so the bill points to another
        // buyer's order.
        JSONObject other = BuyerSession.copyOfUnpaidOrder(server, "40").fluentPut("userId", "2");
        activity = open(copyOfBill("1").fluentPut("onLineId", other.getString("orderId")));
        ScreenText.waitFor(activity::isFinishing, 10000);
        assertEquals("为保护用户隐私，不可查看他人订单", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStoresDiscountIsCappedAndChargedAsShown() throws Exception {
        activity = open(bill);
        waitLoaded("¥12.80");
        ScreenText.tap(activity.findViewById(R.id.pdv_sanhuidingdanact_youhuiquan));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker gets the bill total, 18.00, under "jine".
        assertEquals("18.00", pick.getStringExtra("jine"));
        DisCountSanHuiActivity picker = Robolectric.buildActivity(DisCountSanHuiActivity.class, pick).setup().get();
        // rows: the store's 8折 discount, then the red packs 满30减5, 满50减10 and the store voucher 满15减3
        XListView list = picker.findViewById(R.id.lv_discountsanhuiact_lv);
        ScreenText.waitFor(() -> list.getCount() >= 6, 10000);
        ScreenText.tap(JobSupport.rowShowing(list, "满30.00元使用"));
        // 18.00 is under 30.00, so the row is refused with a toast and the picker stays open.
        assertEquals("订单金额满30.00元方可使用此折扣", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // The store's discount row is found by its cap text.
        ScreenText.tap(JobSupport.rowShowing(list, "单笔订单最高减免"));
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 20% of 18.00 is 3.60, capped at 3.00; the points then cover 5.20 of the 15.00 left
        assertEquals("¥9.80", text(R.id.tv_sanhuidingdanact_heji));
        // The coupon row shows the 3.00 taken off.
        assertEquals(true, ScreenText.shows(activity.findViewById(R.id.pdv_sanhuidingdanact_youhuiquan), "-¥3.00"));
        payByBalance(BuyerSession.PAY_PASSWORD);
        JSONObject order = paidOrder();
        // The stored order records the capped discount and the balance charge.
        assertEquals("3.00", order.getString("discountPrice"));
        assertEquals("9.80", order.getString("cardPrice"));
    }

    @Test
    public void aFailedPasswordCheckKeepsTheBalanceAndTheNextTapAsksForThePassword() throws Exception {
        activity = open(bill);
        waitLoaded("¥12.80");
        // the pay-password check before the pad does not get through (a network error)
        new ShanHuiZhiFuActivity.PasswordCheckListener(activity, null).onFail(-1, "网络异常");
        payByBalance(BuyerSession.PAY_PASSWORD);
        // Paying still charges the 12.80 in full.
        assertEquals("12.80", paidOrder().getString("cardPrice"));
    }

    @Test
    public void aWrongPayPasswordPlacesNoOrderAndFiveLockThePad() throws Exception {
        activity = open(bill);
        waitLoaded("¥12.80");
        // The balance is kept so the wrong try can be shown not to change it.
        String balance = user().getString("balance");
        payByBalance("111111");
        ScreenText.waitFor(() -> "请输入正确的密码".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A wrong password raises the error count to 1.
        assertEquals(1, user().getIntValue("payPasswordErrors"));
        assertEquals("", bill.getString("onLineId"));
        // The balance is unchanged.
        assertEquals(balance, user().getString("balance"));
        // with five wrong tries recorded the pad does not open again (after the button's 500 ms double-tap guard)
        user().put("payPasswordErrors", 5);
        // Waits over 600 ms, past the 500 ms guard, so the next tap is taken.
        long tapped = System.currentTimeMillis();
        ScreenText.waitFor(() -> System.currentTimeMillis() - tapped > 600, 2000);
        ScreenText.tap(activity.findViewById(R.id.tv_complete_pay));
        ScreenText.waitFor(() -> "密码错误超过5次，请五分钟后再试或重置密码".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The earlier pad exists but is not shown again.
        assertFalse(activity.passwordDialog.isShowing());
    }
}
