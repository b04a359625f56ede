/*
 * Copies order 20261201003 with status 50, inserts one evaluation for it with an empty append, and
 * opens MyOrderEstimate for that order. After the single row lays out, it taps the follow-up
 * action and builds ZuiJiaPingJiaActivity from the started intent. It checks that the earlier
 * content is shown, submits a follow-up and waits for the screen to finish. The final assert reads
 * the inserted evaluation object itself, so it relies on the store updating that same instance.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.MyOrderEstimate;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** View my evaluation of an order and append a follow-up to it. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderEstimateTest {

    @Test
    public void showsTheEvaluationAndAppendsAFollowUp() throws Exception {
        ShopServer server = BuyerSession.login();
        String orderId = BuyerSession.copyOfOrder(server, "20261201003").fluentPut("order_status", "50").getString("orderId");
        // new JSONObject(true) keeps keys in insertion order. append and appendTime start empty,
        // so the follow-up written later is the only text the last assert can find.
        JSONObject evaluation = new JSONObject(true).fluentPut("buyerOrderId", orderId).fluentPut("userId", "1").fluentPut("store_id", "11")
                .fluentPut("evaluate_content", "菠菜很嫩，下次还买").fluentPut("evaluate_val", "4").fluentPut("images", "")
                .fluentPut("addTime", "2026-12-06 10:00:00").fluentPut("append", "").fluentPut("appendTime", "");
        server.store().insert("evaluations", "evaluate_id", evaluation);

        MyOrderEstimate list = Robolectric.buildActivity(MyOrderEstimate.class, new Intent().putExtra("buyerOrderForm_id", orderId)).setup().get();
        ListView rows = list.findViewById(R.id.list_shop_view);
        // The adapter count shows the data has arrived, and the child count below shows the row
        // has been laid out, so getChildAt(0) is not null.
        LocalShop.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 10000);
        ScreenText.waitFor(() -> rows.getChildCount() == 1, 10000);
        View row = rows.getChildAt(0);
        assertEquals("老王蔬菜", ((TextView) row.findViewById(R.id.tv_storename)).getText().toString());
        ScreenText.tap(row.findViewById(R.id.tv_addest));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ZuiJiaPingJiaActivity.class.getName(), next.getComponent().getClassName());

        ZuiJiaPingJiaActivity append = Robolectric.buildActivity(ZuiJiaPingJiaActivity.class, next).setup().get();
        assertEquals("菠菜很嫩，下次还买", ((TextView) append.findViewById(R.id.tv_zuijiapingjiaact_sangcineirong)).getText().toString());
        ((EditText) append.findViewById(R.id.tv_sanhuizuijiaact_zuiping)).setText("吃了一周，品质一直稳定");
        ScreenText.tap(append.findViewById(R.id.tv_zuijiapingjiaact_tijiao));
        // Finishing is the sign that the submit completed; the append text is checked only after
        // it.
        LocalShop.waitFor(append::isFinishing, 10000);
        assertEquals("吃了一周，品质一直稳定", evaluation.getString("append"));
    }
}
