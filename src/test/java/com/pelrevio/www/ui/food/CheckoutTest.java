package com.pelrevio.www.ui.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.fragment.BasketTest;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.OrderInfoActivity;
import com.pelrevio.www.view.share.PayPasswordPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.math.BigDecimal;
import java.util.List;

import shopserver.ShopServer;

/** E4: check out the basket's market goods and pay with the account balance and pay password. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private ShopServer server;
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        BasketTest.seedBasket(server);
        user = server.store().find("users", "userId", "1");
        user.put("balance", "200.00");
        user.put("payPasswordErrors", 0);
    }

    /** Opens checkout from the basket and waits until the balance covers the price. */
    private PayOrderActivity openCheckout() throws Exception {
        Intent checkout = BasketTest.settle();
        final PayOrderActivity activity = Robolectric.buildActivity(PayOrderActivity.class, checkout).setup().get();
        final TextView still = activity.findViewById(R.id.tv_still_need_pay);
        ScreenText.waitFor(() -> "还需支付¥0.00".equals(still.getText().toString()), 10000);
        return activity;
    }

    /** Taps the pay button, then the password digits on the pay-password keypad. */
    private void payWithPassword(final PayOrderActivity activity, String password) throws Exception {
        activity.findViewById(R.id.tv_complete_pay).performClick();
        ScreenText.waitFor(() -> activity.payPasswordPopup != null && activity.payPasswordPopup.isShowing(), 10000);
        final PayPasswordPopup popup = activity.payPasswordPopup;
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
                R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        for (int i = 0; i < password.length(); i++) {
            final int typed = i;
            popup.getContentView().findViewById(keys[password.charAt(i) - '0']).performClick();
            ScreenText.waitFor(() -> ReflectionHelpers.<StringBuffer>getField(popup, "passwordBuffer").length() > typed
                    || !popup.isShowing(), 10000);
        }
    }

    private List<JSONObject> ordersOfUser() {
        return server.store().findAll("orders", "userId", "1");
    }

    @Test
    public void balanceCoversTheOrderAfterThePayPasswordAndTheOrderOpensPaid() throws Exception {
        PayOrderActivity activity = openCheckout();
        int ordersBefore = ordersOfUser().size();
        payWithPassword(activity, BuyerSession.PAY_PASSWORD);
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderInfoActivity.class.getName(), next.getComponent().getClassName());
        JSONObject order = server.store().find("orders", "orderId", next.getStringExtra("orderId"));
        assertNotNull(order);
        assertEquals(ordersBefore + 1, ordersOfUser().size());
        assertEquals("20", order.getString("order_status"));
        BigDecimal paid = new BigDecimal(order.getString("cardPrice"));
        assertTrue(paid.signum() > 0);
        assertEquals(new BigDecimal("200.00").subtract(paid), new BigDecimal(user.getString("balance")));
        assertTrue(server.store().findAll("cartLines", "owner", "u1").isEmpty());
    }

    @Test
    public void aWrongPayPasswordPlacesNoOrderAndSaysWhy() throws Exception {
        PayOrderActivity activity = openCheckout();
        int ordersBefore = ordersOfUser().size();
        payWithPassword(activity, "111111");
        ScreenText.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().toString().contains("密码"), 10000);
        assertEquals(ordersBefore, ordersOfUser().size());
        assertEquals("200.00", user.getString("balance"));
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }
}
