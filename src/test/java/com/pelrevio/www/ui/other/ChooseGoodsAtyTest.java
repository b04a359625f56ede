package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.ChooseGoodsBean;
import com.pelrevio.www.fragment.BasketTest;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** E3: the low-price exchange (满额换购) offer of a market row of the basket. */
@RunWith(RobolectricTestRunner.class)
public class ChooseGoodsAtyTest {

    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        server.store().table("activityChoices").removeIf(o -> "u1".equals(o.getString("owner")));
    }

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

    @Test
    public void aBasketOverTheStepConfirmsTheChoiceAndCloses() throws Exception {
        final ChooseGoodsAty activity = open("35.00");
        ScreenText.tap(activity.findViewById(R.id.tv_ok));
        ScreenText.waitFor(activity::isFinishing, 10000);
        JSONObject choice = server.store().find("activityChoices", "owner", "u1");
        assertEquals("1", choice.getString("activityId"));
    }

    @Test
    public void aBasketUnderTheStepIsRefusedWithTheServersMessage() throws Exception {
        final ChooseGoodsAty activity = open("21.80");
        ScreenText.tap(activity.findViewById(R.id.tv_ok));
        ScreenText.waitFor(() -> "未达到换购门槛".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertTrue(!activity.isFinishing());
        assertEquals(null, server.store().find("activityChoices", "owner", "u1"));
    }

    /** The basket's 去领取 opens the offer; each offered goods shows its spec, its price and how many come. */
    @Test
    public void theBasketsOfferShowsEachGoodsWithItsSpecPriceAndCount() throws Exception {
        BasketTest.seedBasket(server);
        View basket = BasketTest.openBasket();
        ScreenText.tap(basket.findViewById(R.id.rl_fillGiftReplace));
        Intent sent = shadowOf((Activity) basket.getContext()).getNextStartedActivity();
        ChooseGoodsAty activity = Robolectric.buildActivity(ChooseGoodsAty.class, sent).setup().get();
        RecyclerView steps = activity.findViewById(R.id.recycler_view);
        View step = JobSupport.rowShowing(steps, "黄心土豆500g");
        View potato = JobSupport.rowShowing((RecyclerView) step.findViewById(R.id.recycler_view), "黄心土豆500g");
        assertEquals("¥1.90", ((android.widget.TextView) potato.findViewById(R.id.food_price)).getText().toString());
        assertTrue(ScreenText.of(potato).toString(), ScreenText.shows(potato, "×1"));
    }
}
