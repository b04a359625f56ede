/*
 * Drives the market order detail screen under Robolectric against an in-process ShopServer. Each
 * test first logs in through BuyerSession and copies an unpaid order into the server's store. It
 * then opens the screen on that order and waits until the payable amount has loaded. From there it
 * taps the cancel or pay buttons and the popups or dialogs they bring up. The tests rely on
 * `order` and the user record being the live rows the server works on: fields put on them before a
 * tap are what the server acts on, and the server's changes show on them afterwards.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** A market order's details; cancel it with a reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {

    /**
     * Replaced in every setUp, so no test sees the store another test has changed.
     */
    private ShopServer server;
    /**
     * The order copy made for this test; the screen is opened on its orderId, and assertions read
     * its fields after the server has acted.
     */
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        // The "10" status copy is the one whose detail offers 取消订单 and 立即付款, which the tests below
        // tap.
        order = BuyerSession.copyOfUnpaidOrder(server, "10");
    }

    /**
     * Opens the detail screen on `order` and returns only after the payable text shows 26.80, so
     * callers can read and tap its views at once.
     */
    private OrderInfoActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                .putExtra("orderId", order.getString("orderId"));
        final OrderInfoActivity activity = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        final TextView payable = activity.findViewById(R.id.common_should_price);
        // The detail arrives asynchronously; before it does, the payable view and the buttons do
        // not yet reflect the order. The wait gives up after 10 s.
        ScreenText.waitFor(() -> payable.getText().toString().contains("26.80"), 10000);
        return activity;
    }

    /** Lets the shown popup lay out its reason rows, then taps the row at position. */
    private static void tapReason(View popup, final RecyclerView reasons, final int position) throws Exception {
        // Position is zero-based, so position 1 waits for at least two laid-out rows; the row must
        // exist before getChildAt can return it.
        ScreenText.waitFor(() -> reasons.getChildCount() > position, 5000);
        ScreenText.tap(reasons.getChildAt(position));
    }

    @Test
    public void detailShowsPayableAddressAndCancelOrPay() throws Exception {
        OrderInfoActivity activity = open();
        assertEquals("实付¥26.80", ((TextView) activity.findViewById(R.id.common_should_price)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("取消订单", ((Button) activity.findViewById(R.id.bt_dingdanxiangqingbutton_0)).getText().toString());
        // each stall's header row says the stall's name and nothing else (no 溯源 word on it: its tap is on the goods rows)
        View stall = JobSupport.rowShowing((RecyclerView) activity.findViewById(R.id.rl_order_list), "老王蔬菜");
        // ScreenText.of lists every text under the row, so a one-item list proves the header
        // carries the stall name and no other label.
        assertEquals(java.util.Collections.singletonList("老王蔬菜"), ScreenText.of(stall));
    }

    @Test
    public void cancelWithAChosenReasonCancelsTheOrderOnTheServer() throws Exception {
        // With balance 100.00 and 5.00 taken from it at ordering, a cancel that refunds that part
        // gives the 105.00 asserted at the end.
        order.put("cardPrice", "5.00"); // the balance part taken when the order was placed
        JSONObject user = server.store().find("users", "userId", "1");
        user.put("balance", "100.00");
        OrderInfoActivity activity = open();
        ScreenText.tap(activity.findViewById(R.id.bt_dingdanxiangqingbutton_0));
        // The popup is held in a private activity field, read by reflection; its content view
        // holds the reason list and the confirm button.
        final View popup = ((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(activity, "cancelPopup")).getContentView();
        final RecyclerView reasons = popup.findViewById(R.id.rv_order_cause);
        // The reasons load after the popup opens, so wait for an adapter with at least one item
        // before waiting for a laid-out row.
        ScreenText.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() > 0, 10000);
        // The first reason is the one expected back as cancelReason, 不想买了.
        tapReason(popup, reasons, 0);
        ScreenText.tap(popup.findViewById(R.id.tv_order_affirm));
        ScreenText.waitFor(() -> "0".equals(order.getString("order_status")), 10000);
        // the answer has come, so the server has done the whole cancel (the status is set before the reason and the refund)
        ScreenText.waitFor(() -> "取消订单成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("不想买了", order.getString("cancelReason"));
        assertEquals("105.00", user.getString("balance"));
    }

    @Test
    public void cancelRefusedByTheServerShowsItsMessage() throws Exception {
        OrderInfoActivity activity = open();
        // Changed after open, so the screen still offers cancelling while the server now refuses
        // it.
        order.put("order_status", "35"); // shipped meanwhile
        ScreenText.tap(activity.findViewById(R.id.bt_dingdanxiangqingbutton_0));
        final View popup = ((android.widget.PopupWindow) org.robolectric.util.ReflectionHelpers.getField(activity, "cancelPopup")).getContentView();
        final RecyclerView reasons = popup.findViewById(R.id.rv_order_cause);
        ScreenText.waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() > 0, 10000);
        tapReason(popup, reasons, 1);
        ScreenText.tap(popup.findViewById(R.id.tv_order_affirm));
        ScreenText.waitFor(() -> "该订单不能取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // The refused cancel must leave the status the test set.
        assertEquals("35", order.getString("order_status"));
    }

    /** The first shown view under root whose text is text, or null. */
    private static View viewWithText(View root, String text) {
        // Depth-first, in child order; only a whole-text match counts, so 支付宝 does not match a
        // longer label that merely contains it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewWithText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void payLaterWithAlipayLeftUnpaidKeepsTheOrderAwaitingPayment() throws Exception {
        OrderInfoActivity activity = open();
        Button pay = activity.findViewById(R.id.bt_dingdanxiangqingbutton_2);
        assertEquals("立即付款", pay.getText().toString());
        ScreenText.tap(pay);
        // A one-slot array, because the lambda can capture only effectively final locals; the wait
        // fills it when the label is found.
        final View[] alipay = new View[1];
        ScreenText.waitFor(() -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                // ShadowDialog lists every dialog shown so far, including closed ones, so only a
                // dialog still showing is searched.
                if (d.isShowing() && (alipay[0] = viewWithText(d.getWindow().getDecorView(), "支付宝")) != null) {
                    return true;
                }
            }
            return false;
        }, 10000);
        // The tap goes to the label's parent, the row that holds the 支付宝 text.
        ScreenText.tap((View) alipay[0].getParent());
        ScreenText.waitFor(() -> "支付取消".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        JSONObject payment = null;
        // Keeps the last payment in table order that names this order; if none does, payment stays
        // null and the next assert fails with a NullPointerException.
        for (JSONObject p : server.store().table("payments")) {
            if (p.getJSONArray("orderIds").contains(order.getString("orderId"))) {
                payment = p;
            }
        }
        assertEquals("alipay", payment.getString("payType"));
        assertEquals("unpaid", payment.getString("status"));
        assertEquals("10", order.getString("order_status"));
    }

    @Test
    public void bankCardPayRefusedByTheServerIsNotReportedAsPaid() throws Exception {
        OrderInfoActivity activity = open();
        order.put("order_status", "20"); // paid meanwhile: the server refuses another payment
        final java.util.List<String> told = new java.util.ArrayList<>();
        // The dialog is built directly, with a callback that records fail and success and ignores
        // choose, so the test can tell whether either result was reported.
        final com.pelrevio.www.view.dialog.PayDialog dialog = new com.pelrevio.www.view.dialog.PayDialog(activity,
                order.getString("orderId"), "¥26.80", "buyerof", new com.pelrevio.www.view.dialog.PayDialog.PayCallback() {
            @Override
            public void fail() {
                told.add("fail");
            }

            @Override
            public void choose(String payWay) {
            }

            @Override
            public void success() {
                told.add("success");
            }
        });
        dialog.show();
        final View[] bank = new View[1];
        ScreenText.waitFor(() -> (bank[0] = viewWithText(dialog.getWindow().getDecorView(), "一网通支付")) != null, 10000);
        ScreenText.tap((View) bank[0].getParent());
        // The server's refusal reaches the screen as a toast containing this text.
        ScreenText.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("不是待付款状态"), 10000);
        // Neither callback may fire after a refusal, and the dialog must stay open for another
        // choice.
        assertEquals(java.util.Collections.emptyList(), told);
        assertTrue(dialog.isShowing());
    }
}
