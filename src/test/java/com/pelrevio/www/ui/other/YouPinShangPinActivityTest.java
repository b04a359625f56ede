/*
 * Opens the 优品 goods detail the way the Weex module does. A FragmentActivity is set up first, then
 * Superior.springToGoodsView is called with a linkDataId, and the intent recorded as that
 * activity's next start is used to build YouPinShangPinActivity. The first test checks the shown
 * name and the basket count around a cart tap. The second opens an id the store lacks and checks
 * what a tap on share does.
 */
package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import com.pelrevio.www.testing.BuyerSession;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.weex.Module.Superior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

/** The native 优品 goods detail, opened as the Weex module Superior.springToGoodsView does; adding the goods to the 优品 basket. */
@RunWith(RobolectricTestRunner.class)
public class YouPinShangPinActivityTest {

    /**
     * Sums the count of every u1 youpinCartLines row with this supGoodsId, so lines of 9002 with
     * counts 1 and 2 give 3, and no matching line gives 0.
     */
    private static int lines(ShopServer server, String goodsId) {
        int n = 0;
        for (JSONObject l : server.store().findAll("youpinCartLines", "owner", "u1")) {
            if (goodsId.equals(l.getString("supGoodsId"))) {
                n += l.getIntValue("count");
            }
        }
        return n;
    }

    @Test
    public void showsTheGoodsAndAddsItToTheBasket() throws Exception {
        ShopServer server = BuyerSession.login();
        JSONObject goods = server.store().find("youpinGoods", "supGoodsId", "9002");
        // Set up before the module call, because the started intent is read from this activity's
        // shadow.
        FragmentActivity current = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, Object> link = new HashMap<>();
        link.put("linkDataId", "9002");
        new Superior().springToGoodsView(link);
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals(YouPinShangPinActivity.class.getName(), next.getComponent().getClassName());

        YouPinShangPinActivity activity = Robolectric.buildActivity(YouPinShangPinActivity.class, next).setup().windowFocusChanged(true).get();
        TextView name = activity.findViewById(R.id.tv_name);
        // The name is compared only after it becomes non-empty, waiting up to 10000 ms, so the
        // assertion cannot run before the page is filled.
        LocalShop.waitFor(() -> name.getText().length() > 0, 10000);
        assertEquals(goods.getString("supGoodsName"), name.getText().toString());

        // Counted before the tap so the check is relative, and lines of 9002 already in the store
        // do not break it.
        int before = lines(server, "9002");
        ScreenText.tap(activity.findViewById(R.id.tv_get_in_cart));
        TextView count = activity.findViewById(R.id.buy_count);
        LocalShop.waitFor(() -> "1".contentEquals(count.getText()), 10000);
        assertEquals(before + 1, lines(server, "9002"));
    }

    /** A goods no longer offered (its link outlived it): its page has nothing to share, and a tap on share leaves it open. */
    @Test
    public void sharingFromThePageOfAGoodsNoLongerOfferedLeavesThePageOpen() throws Exception {
        LocalShop.start();
        FragmentActivity current = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, Object> link = new HashMap<>();
        link.put("linkDataId", "9999");
        new Superior().springToGoodsView(link);
        YouPinShangPinActivity activity = Robolectric.buildActivity(YouPinShangPinActivity.class, shadowOf(current).getNextStartedActivity()).setup().get();
        ScreenText.tap(activity.findViewById(R.id.iv_share));
        // The page must not be finishing, and the application's shadow must show no popup window,
        // so the tap opened nothing.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
