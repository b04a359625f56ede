/*
 * Robolectric tests of the after-sale detail screen and of two ways into it. The first test opens
 * the detail for request 7101 directly and checks its amount, state and reason texts once the
 * amount line has loaded. The other two tests start from the order-info screen and from the
 * monthly ledger, tap the entry that belongs to that request, and check that the next started
 * activity is the detail with id 7101. Each test logs the buyer in first, so every screen loads
 * user 1's seed data.
 */
package com.pelrevio.www.ui.cookmarket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.JiaoYiDetailsBean;
import com.pelrevio.www.ui.me.JiaoYiDetailsActivity;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.other.YouPinOrderInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An after-sale request's detail (seed request 7101 of user 1: 1 x goods 9001, refund 59.90). */
@RunWith(RobolectricTestRunner.class)
public class YouPinShouHouDetailTest {

    @Test
    public void showsTheRefundAmountStateAndReason() throws Exception {
        BuyerSession.login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouPinShouHouDetailActivity.class).putExtra("id", "7101");
        YouPinShouHouDetailActivity activity = Robolectric.buildActivity(YouPinShouHouDetailActivity.class, intent).setup().get();
        final TextView money = activity.findViewById(R.id.youpin_shouhuo_money_tv);
        // Waiting on the prefix rather than the full text lets a wrong amount fail the exact
        // assertion below instead of ending in a timeout.
        ScreenText.waitFor(() -> money.getText().toString().startsWith("退款金额"), 10000);
        assertEquals("退款金额: ¥59.90", money.getText().toString());
        // The state and reason are read without waiting of their own, so the test assumes they are
        // set by the same answer that filled the amount.
        assertEquals("退款中", ((TextView) activity.findViewById(R.id.youpin_shouhuo_status_tv)).getText().toString());
        assertEquals("原因描述: 包装破损", ((TextView) activity.findViewById(R.id.youpin_shouhuo_discrption_tv)).getText().toString());
    }

    @Test
    public void theAfterSaleLinkOfAnOrderedGoodsOpensItsRequest() throws Exception {
        BuyerSession.login();
        // seed order 20261201006: 1 x goods 9001, after-sale request 7101
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouPinOrderInfoActivity.class)
                .putExtra("orderId", "20261201006").putExtra("supOrderFormId", "20261201006");
        YouPinOrderInfoActivity order = Robolectric.buildActivity(YouPinOrderInfoActivity.class, intent).setup().get();
        final RecyclerView goods = order.findViewById(R.id.recyclerView);
        // Both conditions must hold: rows exist and one of them shows a text containing 售后. The
        // tap below then needs a trimmed text exactly equal to 售后.
        ScreenText.waitFor(() -> goods.getChildCount() > 0 && ScreenText.shows(goods, "售后"), 10000);
        ScreenText.tap(goods, "售后");
        // Robolectric only records the intent the tap started, so the test checks its target class
        // and its id extra instead of a launched screen.
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(YouPinShouHouDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7101", next.getStringExtra("id"));
    }

    @Test
    public void theLedgersRefundRowOpensItsAfterSaleRequest() throws Exception {
        BuyerSession.login();
        // this month's ledger of user 1: seed log 9203, the refund of request 7101
        JiaoYiDetailsActivity ledger = Robolectric.buildActivity(JiaoYiDetailsActivity.class).setup().get();
        final ListView rows = ledger.findViewById(R.id.xlist_convert);
        // A one-element array lets the lambda store the position it found.
        final int[] at = {-1};
        ScreenText.waitFor(() -> {
            // The loop does not stop at a match, so the last spAfSale row in the adapter is the
            // one kept.
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object item = rows.getAdapter().getItem(i);
                if (item instanceof JiaoYiDetailsBean.ObjsBean && "spAfSale".equals(((JiaoYiDetailsBean.ObjsBean) item).linkedDataType)) {
                    at[0] = i;
                }
            }
            // Index 0 does not count as found, so the wait ends only once such a row sits at
            // position 1 or later.
            return at[0] > 0;
        }, 10000);
        // Subtracting the first visible position turns the adapter index into a child index; for
        // example, index 5 with first visible 2 is child 3.
        ScreenText.tap(rows.getChildAt(at[0] - rows.getFirstVisiblePosition()));
        Intent next = shadowOf(ledger).getNextStartedActivity();
        assertEquals(YouPinShouHouDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7101", next.getStringExtra("id"));
    }
}
