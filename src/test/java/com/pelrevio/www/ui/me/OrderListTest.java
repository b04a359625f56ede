package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.OrderInfo;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** G1: my orders, filtered by state. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private static OrderActivity open(int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("from", from);
        return Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
    }

    /** The orders of the rows the list lays out on the screen. */
    private static List<String> orderIds(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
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
        OrderActivity activity = open(4);
        final ListView list = activity.findViewById(R.id.list_shop_view);
        ScreenText.waitFor(() -> orderIds(list).contains(unpaid.getString("orderId")), 10000);
        assertFalse(orderIds(list).contains(delivering.getString("orderId")));
        assertFalse(orderIds(list).contains("20261201002"));
    }

    @Test
    public void aBuyerWithoutOrdersSeesTheEmptyMessageOfTheTab() throws Exception {
        BuyerSession.login("13800000002", "654321");
        OrderActivity activity = open(4);
        final View reload = activity.findViewById(R.id.view_fragorder_error);
        ScreenText.waitFor(() -> ScreenText.shows(reload, "没有待付款订单哦~"), 10000);
    }
}
