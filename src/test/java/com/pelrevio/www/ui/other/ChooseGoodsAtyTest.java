/*
 * Drives the exchange-goods chooser, ChooseGoodsAty, under Robolectric against the in-process
 * ShopServer, whose store the tests seed before a screen opens and read back after. setUp gives
 * each test a logged-in buyer with no stored exchange choice and a 200.00 balance, which the first
 * test needs to pay at checkout. The first test follows the whole path: the basket fragment starts
 * the chooser, the ticked goods is saved on the server, the resumed basket shows it, and checkout
 * bills and orders it. The second test starts the chooser directly through open, with a basket
 * total below the step.
 */
package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.ChooseGoodsBean;
import com.pelrevio.www.fragment.BasketTest;
import com.pelrevio.www.fragment.NewBasketFragment;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.food.CheckoutTest;
import com.pelrevio.www.ui.food.PayOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The low-price exchange (满额换购) offer of a market row of the basket. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGoodsAtyTest {

    /**
     * Set in setUp and shared by the helper and both tests.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        // Removing u1's activityChoices makes each test start with nothing chosen, so the later
        // lookups by owner "u1" see only what this test saved.
        server.store().table("activityChoices").removeIf(o -> "u1".equals(o.getString("owner")));
        // The balance lets checkout be paid in full from it, and payPasswordErrors starts at zero
        // before the password is entered.
        server.store().find("users", "userId", "1").fluentPut("balance", "200.00").put("payPasswordErrors", 0);
    }

    /**
     * Starts the chooser without a basket, for market 1, activity 1 and the given goods total. It
     * returns only once the outer list has its single row, so the offer has loaded before a test
     * taps anything.
     */
    private ChooseGoodsAty open(String basketTotal) throws Exception {
        ChooseGoodsBean bean = new ChooseGoodsBean();
        bean.setMarketId("1");
        bean.setActivityId("1");
        bean.setGoodsTotalPrice(basketTotal);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseGoodsAty.class).putExtra("chooseGoodsBean", bean);
        final ChooseGoodsAty activity = Robolectric.buildActivity(ChooseGoodsAty.class, intent).setup().get();
        final android.support.v7.widget.RecyclerView offers = activity.findViewById(R.id.recycler_view);
        ScreenText.waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getItemCount() == 1, 10000);
        return activity;
    }

    /** A basket over the step: 去领取 lists the offered goods with price and count; the buyer ticks one, confirms, and the basket shows it as its 换购 goods. */
    @Test
    public void aTickedOfferIsConfirmedAndShownInTheBasket() throws Exception {
        BasketTest.seedBasket(server);
        // Raising the count of goods 104 to two lifts the seeded basket over the step that the
        // test's doc names.
        server.store().find("cartLines", "goods_id", "104").put("goods_count", "2");
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewBasketFragment()).commitNow();
        View basket = host.get().findViewById(android.R.id.content);
        ScreenText.waitFor(() -> ScreenText.shows(basket, "去领取"), 10000);
        ScreenText.tap(basket.findViewById(R.id.rl_fillGiftReplace));
        // Pausing the host stands for the basket going behind the chooser. The resume after the
        // save makes the basket load again and show the chosen goods.
        host.pause();
        // The Intent that the basket tap started carries the basket's own bean into the chooser.
        ChooseGoodsAty activity = Robolectric.buildActivity(ChooseGoodsAty.class, shadowOf(host.get()).getNextStartedActivity()).setup().get();
        // Each outer row is one offer step with its own inner list of goods. Both levels are
        // picked by the goods name: first the step that holds it, then the goods row.
        View step = JobSupport.rowShowing((RecyclerView) activity.findViewById(R.id.recycler_view), "黄心土豆500g");
        View potato = JobSupport.rowShowing((RecyclerView) step.findViewById(R.id.recycler_view), "黄心土豆500g");
        assertTrue(ScreenText.of(potato).toString(), ScreenText.shows(potato, "¥1.90") && ScreenText.shows(potato, "×1"));
        ScreenText.tap(potato.findViewById(R.id.checkButton));
        // The counter reads picked over allowed, here one of one after the single tick.
        assertTrue(ScreenText.of(activity.getWindow().getDecorView()).toString(), ScreenText.shows(activity.getWindow().getDecorView(), "已领取1/1件"));
        ScreenText.tap(activity.findViewById(R.id.tv_ok));
        ScreenText.waitFor(activity::isFinishing, 10000);
        // The server keeps the choice as a JSON array of goods ids, here only goods 103.
        assertEquals("[\"103\"]", server.store().find("activityChoices", "owner", "u1").getString("activityGoods"));
        host.resume();
        ScreenText.waitFor(() -> ScreenText.shows(basket, "黄心土豆"), 10000);
        // Once a goods is chosen, the offer's link reads 去更换 instead of 去领取.
        assertTrue(ScreenText.of(basket).toString(), ScreenText.shows(basket, "去更换"));

        // checkout: the 换购 goods at its special price, in the goods total (5.00 + 33.60 + 1.90); paid from the balance
        PayOrderActivity checkout = Robolectric.buildActivity(PayOrderActivity.class, BasketTest.settle(basket)).setup().get();
        View screen = checkout.getWindow().getDecorView();
        TextView still = checkout.findViewById(R.id.tv_still_need_pay);
        // the balance covers it, and the price answer (a request of its own) has set the goods total
        ScreenText.waitFor(() -> "还需支付¥0.00".equals(still.getText().toString())
                && ScreenText.shows(checkout.findViewById(R.id.commit_price), "¥"), 10000);
        assertTrue(ScreenText.of(screen).toString(), ScreenText.shows(screen, "黄心土豆") && ScreenText.shows(screen, "¥1.90")
                && ScreenText.shows(checkout.findViewById(R.id.commit_price), "¥40.50"));
        CheckoutTest.payWithPassword(checkout, BuyerSession.PAY_PASSWORD);
        ScreenText.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null, 10000);
        // The order id comes from the Intent that checkout starts after paying. The stored order
        // must carry the same 40.50 total and goods 103.
        JSONObject order = server.store().find("orders", "orderId", shadowOf(checkout).getNextStartedActivity().getStringExtra("orderId"));
        assertEquals("40.50", order.getString("totalPrice"));
        assertTrue(order.getJSONArray("goods").toString(), order.getJSONArray("goods").toString().contains("\"goods_id\":\"103\""));
        // Placing the order uses up the saved choice, so no entry is left for u1.
        assertEquals(null, server.store().find("activityChoices", "owner", "u1"));
    }

    @Test
    public void aBasketUnderTheStepIsRefusedWithTheServersMessage() throws Exception {
        // A goods total of 21.80 stays under the step, so confirming is refused with the server's
        // message as a toast. The chooser stays open and nothing is stored.
        final ChooseGoodsAty activity = open("21.80");
        ScreenText.tap(activity.findViewById(R.id.tv_ok));
        ScreenText.waitFor(() -> "未达到换购门槛".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertTrue(!activity.isFinishing());
        assertEquals(null, server.store().find("activityChoices", "owner", "u1"));
    }
}
