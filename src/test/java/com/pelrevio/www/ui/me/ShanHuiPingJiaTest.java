/*
 * Opens the evaluation screen for a fresh flash-pay copy of a seed store order, in a chosen
 * status, and checks what submitting does. open logs in again, copies the order with the given
 * order_status and waits until the store name has loaded. submit fills the text box and taps send.
 * The tests read the evaluations and orders tables afterwards to see what the server kept.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import com.pelrevio.www.testing.BuyerSession;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Evaluate a store (flash-pay) order of 老王蔬菜, opened as ShanHuiZhiFuActivity opens it after paying. */
@RunWith(RobolectricTestRunner.class)
public class ShanHuiPingJiaTest {

    private ShopServer server;
    private String orderId;
    private ShanHuiPingJiaActivity activity;

    /** A new store order of user 1 at store 11 (a copy of seed order 20261201003) in the given state, opened for evaluation. */
    private void open(String status) throws Exception {
        server = BuyerSession.login();
        // The copy keeps user 1 and store 11 from the seed but takes the caller's status, so each
        // test decides whether the server accepts an evaluation.
        orderId = BuyerSession.copyOfOrder(server, "20261201003").fluentPut("orderType", "flash")
                .fluentPut("order_status", status).getString("orderId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShanHuiPingJiaActivity.class)
                .putExtra("orderId", orderId).putExtra("storeId", "11");
        activity = Robolectric.buildActivity(ShanHuiPingJiaActivity.class, intent).setup().get();
        TextView store = activity.findViewById(R.id.tv_sanhuipingjiaact_dianpuming);
        ScreenText.waitFor(() -> "朝阳菜市场丨老王蔬菜".equals(store.getText().toString()), 10000);
    }

    private void submit(String content) {
        ((EditText) activity.findViewById(R.id.et_estimateview_pingjia)).setText(content);
        // Sets the text first so that send reads it. Nothing here waits; callers wait for the
        // outcome themselves.
        ScreenText.tap(activity.findViewById(R.id.tv_sanhuipingjiaact_tijiao));
    }

    @Test
    public void evaluationIsStoredForTheStoreAndTheOrderListOpens() throws Exception {
        open("40");
        ((RadioButton) activity.findViewById(R.id.radio_estimate_two)).setChecked(true);
        submit("青菜水灵，老板称得很足");
        // The screen finishes only after a successful save, so the table reads below happen after
        // the server has answered.
        ScreenText.waitFor(activity::isFinishing, 10000);
        JSONObject e = server.store().find("evaluations", "buyerOrderId", orderId);
        assertEquals("11", e.getString("store_id"));
        assertEquals("青菜水灵，老板称得很足", e.getString("evaluate_content"));
        assertEquals("4", e.getString("evaluate_val"));
        // Evaluating moves the order from status "40" to "50", and the order list is opened next.
        assertEquals("50", server.store().find("orders", "orderId", orderId).getString("order_status"));
        assertEquals(OrderActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTooShortOrARefusedEvaluationKeepsTheScreenOpen() throws Exception {
        open("10");
        // Two characters fall below the ten-character minimum the toast states, so this is refused
        // on the device without a request.
        submit("很好");
        assertEquals("请输入10-150字评价内容", ShadowToast.getTextOfLatestToast());
        // the server refuses an order that is not awaiting evaluation; submit is offered again
        submit("青菜水灵，老板称得很足");
        TextView send = activity.findViewById(R.id.tv_sanhuipingjiaact_tijiao);
        ScreenText.waitFor(() -> "该订单不能评价".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // A refusal must leave send enabled and the screen open, and must store no evaluation row.
        assertTrue(send.isEnabled() && !activity.isFinishing());
        assertEquals(null, server.store().find("evaluations", "buyerOrderId", orderId));
    }
}
