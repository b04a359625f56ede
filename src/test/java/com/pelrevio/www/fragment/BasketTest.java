package com.pelrevio.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.food.PayOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** E2: the basket (tab 菜篮子) shows the buyer's goods by market and store; settle opens checkout (E4). */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    private ShopServer server;

    /** Gives user 1 exactly: 2 x goods 101, 1 x goods 104 (both market 1). */
    public static void seedBasket(ShopServer server) {
        server.store().table("cartLines").removeIf(l -> "u1".equals(l.getString("owner")));
        for (String[] g : new String[][]{{"101", "2"}, {"104", "1"}}) {
            JSONObject line = new JSONObject(true);
            line.put("owner", "u1");
            line.put("goods_id", g[0]);
            line.put("goods_count", g[1]);
            line.put("activityId", "");
            server.store().insert("cartLines", "goods_cart_id", line);
        }
    }

    /** Shows the basket tab's fragment in an activity and waits for the market basket. */
    public static View openBasket() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewBasketFragment()).commitNow();
        final View root = host.findViewById(android.R.id.content);
        try {
            ScreenText.waitFor(() -> ScreenText.shows(root, "本地小青菜"), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("basket shows " + ScreenText.of(root), e);
        }
        return root;
    }

    public static View findById(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findById(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
        return out.isEmpty() ? null : out.get(0);
    }

    /** Opens the basket and taps the market's 去结算; returns the checkout Intent it starts. */
    public static Intent settle() throws Exception {
        View root = openBasket();
        assertTrue(ScreenText.of(root).toString(), ScreenText.shows(root, "精品五花肉"));
        // the market row's 去结算 (the 优品 section above has its own)
        View market = root.findViewById(R.id.rv_market);
        List<View> pays = new ArrayList<View>();
        findById(market, R.id.tv_pay, pays);
        for (View pay : pays) {
            // the market row's own bar (row > line_pay > tv_pay), not a store row's
            if (((View) pay.getParent()).getParent().getParent() == market) {
                pay.performClick();
            }
        }
        final FragmentActivity host = (FragmentActivity) root.getContext();
        try {
            ScreenText.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 10000);
        } catch (AssertionError e) {
            throw new AssertionError("settle stopped at " + app.config.AppPreferences.getTestString() + ", toast "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
        return shadowOf(host).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        seedBasket(server);
    }

    @Test
    public void basketListsTheGoodsAndSettleOpensCheckout() throws Exception {
        Intent next = settle();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("areaId"));
    }
}
