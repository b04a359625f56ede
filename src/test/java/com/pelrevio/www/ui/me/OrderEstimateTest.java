/*
 * Opens OrderEstimate_160323 for a fresh copy of order 20261201001 set to status 40, and waits
 * until the store container holds two blocks. One test fills both texts, changes the second
 * store's rating and the service rating, submits, and checks for two evaluations and status 50.
 * The other sends a text that is too short and checks the toast and that the status stays 40.
 * openNewOrder fills the server and orderId fields that the asserts read, so each test must call
 * it first.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** Evaluate a delivered market order, one evaluation per store of the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderEstimateTest {

    /**
     * Set by openNewOrder; null until it has run.
     */
    private ShopServer server;
    private String orderId;

    /** A new order of user 1 awaiting evaluation (status 40), with goods from stores 11 and 12. */
    private OrderEstimate_160323 openNewOrder() throws Exception {
        server = BuyerSession.login();
        orderId = BuyerSession.copyOfOrder(server, "20261201001").fluentPut("order_status", "40").getString("orderId");
        OrderEstimate_160323 activity = Robolectric.buildActivity(OrderEstimate_160323.class, new Intent().putExtra("orderId", orderId)).setup().get();
        LinearLayout stores = activity.findViewById(R.id.line_order_estimate);
        // Two children means both store blocks are built, so write can address them by index 0 and
        // 1.
        LocalShop.waitFor(() -> stores.getChildCount() == 2, 10000);
        return activity;
    }

    /**
     * store is a child index of line_order_estimate, in the order the screen added the blocks.
     */
    private static void write(OrderEstimate_160323 activity, int store, String text) {
        LinearLayout stores = activity.findViewById(R.id.line_order_estimate);
        ((EditText) stores.getChildAt(store).findViewById(R.id.et_estimateview_pingjia)).setText(text);
    }

    @Test
    public void submitsOneEvaluationPerStoreAndClosesTheOrder() throws Exception {
        OrderEstimate_160323 activity = openNewOrder();
        write(activity, 0, "青菜很新鲜，送货也很及时");
        write(activity, 1, "五花肉肥瘦相间，非常满意");
        // the second store rated 一般, the delivery 不满意
        LinearLayout stores = activity.findViewById(R.id.line_order_estimate);
        // The same rating ids repeat in every block, so the lookup is scoped to the second block.
        // This changes only that store's value: 4, while the untouched first store keeps 5.
        ScreenText.tap(stores.getChildAt(1).findViewById(R.id.radio_estimate_two));
        // radio_estimate_three is looked up inside radio_estimate_service because the ids repeat
        // across rating groups; this choice is stored as service_val 2.
        ScreenText.tap(activity.findViewById(R.id.radio_estimate_service).findViewById(R.id.radio_estimate_three));
        ScreenText.tap(activity.findViewById(R.id.tv_orderestimateact_queren));
        LocalShop.waitFor(activity::isFinishing, 10000);

        // Index 0 and 1 are expected to follow the store order, with store 12 second.
        java.util.List<JSONObject> evaluations = server.store().findAll("evaluations", "buyerOrderId", orderId);
        assertEquals(2, evaluations.size());
        assertEquals("青菜很新鲜，送货也很及时", evaluations.get(0).getString("evaluate_content"));
        assertEquals("12", evaluations.get(1).getString("store_id"));
        assertEquals("五花肉肥瘦相间，非常满意", evaluations.get(1).getString("evaluate_content"));
        assertEquals("5", evaluations.get(0).getString("evaluate_val"));
        assertEquals("4", evaluations.get(1).getString("evaluate_val"));
        assertEquals("2", evaluations.get(1).getString("service_val"));
        assertEquals("50", server.store().find("orders", "orderId", orderId).getString("order_status"));
    }

    @Test
    public void aTooShortEvaluationIsNotSent() throws Exception {
        OrderEstimate_160323 activity = openNewOrder();
        // 很好 is two characters, below the minimum of ten, so nothing is submitted and the status
        // stays 40.
        write(activity, 0, "很好");
        ScreenText.tap(activity.findViewById(R.id.tv_orderestimateact_queren));
        LocalShop.waitFor(() -> "请输入10-120字评价内容".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("40", server.store().find("orders", "orderId", orderId).getString("order_status"));
    }
}
