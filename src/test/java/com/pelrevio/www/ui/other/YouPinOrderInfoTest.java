package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

/** G5: a 优品 order's details; confirm receipt of a delivered order. */
@RunWith(RobolectricTestRunner.class)
public class YouPinOrderInfoTest {

    private ShopServer server;
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        JSONObject seed = server.store().find("orders", "orderId", "20261201006");
        order = JSON.parseObject(seed.toJSONString());
        order.put("orderId", "T3Y" + server.store().newId());
        order.put("order_status", "35");
        server.store().insert("orders", "orderId", order);
    }

    private YouPinOrderInfoActivity open() throws Exception {
        // as the order list opens it: the order id doubles as supOrderFormId
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouPinOrderInfoActivity.class)
                .putExtra("orderId", order.getString("orderId"))
                .putExtra("supOrderFormId", order.getString("orderId"))
                .putExtra("canDelayConfirm", "true")
                .putExtra("hadDelay", "false");
        final YouPinOrderInfoActivity activity = Robolectric.buildActivity(YouPinOrderInfoActivity.class, intent).setup().get();
        final TextView paid = activity.findViewById(R.id.cv_real_money);
        ScreenText.waitFor(() -> paid.getText().toString().equals("实付¥67.90"), 10000);
        return activity;
    }

    @Test
    public void confirmReceiptOfADeliveredOrderAfterTheUserAgrees() throws Exception {
        YouPinOrderInfoActivity activity = open();
        TextView confirm = activity.findViewById(R.id.bt_dingdanxiangqingbutton_2);
        assertEquals("确认收货", confirm.getText().toString());
        confirm.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_commit).performClick();
        ScreenText.waitFor(() -> "40".equals(order.getString("order_status")), 10000);
        ScreenText.waitFor(() -> "已确认收货".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
    }
}
