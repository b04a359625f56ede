/*
 * Logs the buyer in, copies an unpaid order into the shop server's store and opens
 * FlashOrderDetailActivity on the copy's id. It then checks the payable amount and state the
 * screen shows, taps cancel and the confirm dialog, and waits for both the stored order and a
 * toast to change. setUp must run before the test because the test reads and watches the order
 * copy that setUp makes.
 */
package com.pelrevio.www.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** A flash-pay (闪惠) order's detail: state and amount shown, cancel after confirming. */
@RunWith(RobolectricTestRunner.class)
public class FlashOrderDetailTest {

    private ShopServer server;
    /**
     * The order copy made in setUp. The test later waits on this same object's order_status, so it
     * relies on this being the record the server changes on cancel.
     */
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        order = BuyerSession.copyOfUnpaidOrder(server, "10");
    }

    @Test
    public void unpaidOrderShowsItsAmountAndCancelsAfterConfirming() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashOrderDetailActivity.class)
                .putExtra("orderId", order.getString("orderId"));
        FlashOrderDetailActivity activity = Robolectric.buildActivity(FlashOrderDetailActivity.class, intent).setup().get();
        final TextView payable = activity.findViewById(R.id.tv_shifujine);
        // The detail loads after setup, so the test polls until the payable line appears (limit
        // 10000 ms) before it reads the state label.
        ScreenText.waitFor(() -> "实付¥26.80".equals(payable.getText().toString()), 10000);
        assertEquals("待付款", ((TextView) activity.findViewById(R.id.tv_zhuantai)).getText().toString());

        TextView cancel = activity.findViewById(R.id.bt_dingdanxiangqingbutton_0);
        assertEquals("取消订单", cancel.getText().toString());
        ScreenText.tap(cancel);
        // The cancel button opens a confirm dialog; cancelling happens only after its tv_commit is
        // tapped, so the latest shown dialog is the one that holds it.
        ScreenText.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        // Status "0" is what the stored order must read once the cancel has gone through; the
        // toast is checked after this.
        ScreenText.waitFor(() -> "0".equals(order.getString("order_status")), 10000);
        ScreenText.waitFor(() -> "取消订单成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
    }
}
