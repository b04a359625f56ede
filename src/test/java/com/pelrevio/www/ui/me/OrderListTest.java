/*
 * Drives the my-orders screen, OrderActivity, whose int extra "from" picks the status tab it opens
 * on. Each test logs in, seeds order copies on the in-process server, opens a tab and waits until
 * the expected rows are laid out. It then checks which orders the tab lists, cancels an order from
 * its row, or checks which screen a row or button tap starts. orderIds reads only rows the list
 * has laid out, so an order scrolled off screen counts as absent.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.ui.home.FlashOrderDetailActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** My orders, filtered by state. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    /**
     * setup() runs create, start and resume, so the tab's first load has begun when this returns.
     */
    private static OrderActivity open(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /** The orders of the rows the list lays out on the screen. */
    private static List<String> orderIds(ListView list) {
        List<String> ids = new ArrayList<>();
        // getChildCount counts only the laid-out rows; adding the first visible position turns a
        // child index into an adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            // Items that are not OrderInfo, such as header or footer items, are skipped.
            if (item instanceof OrderInfo) {
                ids.add(((OrderInfo) item).getOrderId());
            }
        }
        return ids;
    }

    @Test
    public void toPayTabListsUnpaidOrdersOnly() throws Exception {
        ShopServer server = BuyerSession.login();
        JSONObject unpaid = BuyerSession.copyOfUnpaidOrder(server, "10");
        JSONObject delivering = BuyerSession.copyOfUnpaidOrder(server, "35");
        // From 4 is the tab whose empty state reads 没有待付款订单哦~, as the empty-list test shows.
        OrderActivity activity = open(4);
        final ListView list = activity.findViewById(R.id.list_shop_view);
        ScreenText.waitFor(() -> orderIds(list).contains(unpaid.getString("orderId")), 10000);
        assertFalse(orderIds(list).contains(delivering.getString("orderId")));
        // A further order from the server's store that must not appear on the to-pay tab either.
        assertFalse(orderIds(list).contains("20261201002"));
    }

    @Test
    public void anUnpaidOrderIsCancelledFromItsRow() throws Exception {
        ShopServer server = BuyerSession.login();
        JSONObject unpaid = BuyerSession.copyOfUnpaidOrder(server, "10");
        OrderActivity activity = open(4);
        final ListView list = activity.findViewById(R.id.list_shop_view);
        ScreenText.waitFor(() -> orderIds(list).contains(unpaid.getString("orderId")), 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View root = list.getChildAt(i).findViewById(R.id.ll_item_root);
            // A row is matched to its order by the content description of its ll_item_root, which
            // holds the orderId.
            if (root != null && unpaid.getString("orderId").equals(String.valueOf(root.getContentDescription()))) {
                ScreenText.tap(list.getChildAt(i), "取消订单");
            }
        }
        // Cancelling from a row asks for confirmation first; tv_commit is that dialog's confirm
        // button.
        ScreenText.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        ScreenText.waitFor(() -> "取消订单成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertEquals("0", unpaid.getString("order_status"));
    }

    @Test
    public void aBuyerWithoutOrdersSeesTheEmptyMessageOfTheTab() throws Exception {
        BuyerSession.login("13800000002", "654321");
        OrderActivity activity = open(4);
        // The tab's error view shows the empty message when the buyer has no orders on it.
        final View reload = activity.findViewById(R.id.view_fragorder_error);
        ScreenText.waitFor(() -> ScreenText.shows(reload, "没有待付款订单哦~"), 10000);
    }

    @Test
    public void eachStatusTabListsItsOwnOrders() throws Exception {
        ShopServer server = BuyerSession.login();
        // 待发货, 待收货, 待评价 as the Me tab opens them
        String[] ids = {BuyerSession.copyOfUnpaidOrder(server, "20").getString("orderId"),
                BuyerSession.copyOfUnpaidOrder(server, "35").getString("orderId"),
                BuyerSession.copyOfUnpaidOrder(server, "40").getString("orderId")};
        // froms[t] is the tab for ids[t]. (t + 1) % 3 and (t + 2) % 3 name the other two: for t =
        // 0 that is 1 and 2, for t = 2 it is 0 and 1.
        int[] froms = {7, 5, 6};
        for (int t = 0; t < 3; t++) {
            final ListView list = open(froms[t]).findViewById(R.id.list_shop_view);
            final String mine = ids[t];
            ScreenText.waitFor(() -> orderIds(list).contains(mine), 10000);
            assertFalse(orderIds(list).contains(ids[(t + 1) % 3]) || orderIds(list).contains(ids[(t + 2) % 3]));
        }
    }

    /** Lets the app's double-tap guard take the next tap as a new one (the guard's clock outlives a test's). */
    private static void sinceLastTap() {
        // With the stored time set to 0, the time since the "last" tap is as large as it can be,
        // so the guard does not swallow the next tap.
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
    }

    /** Taps the list's row of an order as the list shows it; returns the screen it starts. */
    private static String tapRow(OrderActivity activity, ListView list, String orderId) {
        sinceLastTap();
        // Scans every adapter item but taps by child index, so the order's row must be laid out;
        // getChildAt returns null for a row off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof OrderInfo && orderId.equals(((OrderInfo) item).getOrderId())) {
                ScreenText.tap(list.getChildAt(i - list.getFirstVisiblePosition()));
            }
        }
        // getNextStartedActivity removes the intent it returns, so each call sees the next screen
        // started, and the call fails if none was started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void marketAndFlashOrdersToEvaluateOpenTheirOwnScreens() throws Exception {
        ShopServer server = BuyerSession.login();
        String market = BuyerSession.copyOfOrder(server, "20261201003").getString("orderId");
        // A second copy of the same order, marked orderType "flash" (fluentPut returns the same
        // object), so the two rows differ only in type.
        String flash = BuyerSession.copyOfOrder(server, "20261201003").fluentPut("orderType", "flash").getString("orderId");
        OrderActivity activity = open(6);
        final ListView list = activity.findViewById(R.id.list_shop_view);
        ScreenText.waitFor(() -> orderIds(list).contains(market) && orderIds(list).contains(flash), 10000);
        assertEquals(OrderInfoActivity.class.getName(), tapRow(activity, list, market));
        assertEquals(FlashOrderDetailActivity.class.getName(), tapRow(activity, list, flash));
        // the market order's 立即评价 opens the market evaluation
        sinceLastTap();
        for (int i = 0; i < list.getChildCount(); i++) {
            View root = list.getChildAt(i).findViewById(R.id.ll_item_root);
            if (root != null && market.equals(String.valueOf(root.getContentDescription()))) {
                ScreenText.tap(list.getChildAt(i), "立即评价");
            }
        }
        assertEquals(OrderEstimate_160323.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
