/*
 * Robolectric tests of the basket screen against the in-process shop server. The first test seeds
 * both baskets and opens the screen with the extras the 优品 goods page passes. It then switches to
 * edit mode, which chooses everything, taps delete and confirms in the dialog. Finally it waits
 * until owner u1 has no market or 优品 cart lines on the server and both goods names have left the
 * screen. The second test checks that the count the app stores counts a chosen 换购 goods once, next
 * to the market and 优品 line counts.
 */
package com.pelrevio.www.ui.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.fragment.BasketTest;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** The basket screen the 优品 goods page opens (market and 优品 goods); edit, select all and delete empties the basket on the server. */
@RunWith(RobolectricTestRunner.class)
public class BasketNewActivityTest {

    @Test
    public void deletingEverythingChosenEmptiesBothBasketsOnTheServer() throws Exception {
        ShopServer server = BuyerSession.login();
        BasketTest.seedBasket(server);
        // as YouPinShangPinActivity opens it from a 优品 goods (seed: 9001 and 9003 in user 1's 优品 basket)
        BasketNewActivity basket = Robolectric.buildActivity(BasketNewActivity.class,
                new Intent().putExtra("fromsupGoodsId", "9001").putExtra("frombcgId", "6001")).setup().get();
        View root = basket.findViewById(android.R.id.content);
        // Both names must appear first, so the absence check at the end proves deletion rather
        // than a list that never loaded.
        ScreenText.waitFor(() -> ScreenText.shows(root, "五常大米 5kg") && ScreenText.shows(root, "本地小青菜"), 10000);

        ScreenText.tap(basket.findViewById(R.id.iv_left)); // edit: everything chosen
        ScreenText.tap(basket.findViewById(R.id.tv_delete));
        // The confirm button is looked up in the latest dialog shown, which is the one the delete
        // tap opened.
        ScreenText.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        // The server state and the screen are awaited separately, each with its own 10 s limit.
        LocalShop.waitFor(() -> server.store().findAll("cartLines", "owner", "u1").isEmpty()
                && server.store().findAll("youpinCartLines", "owner", "u1").isEmpty(), 10000);
        ScreenText.waitFor(() -> !ScreenText.shows(root, "五常大米 5kg") && !ScreenText.shows(root, "本地小青菜"), 10000);
    }

    @Test
    public void theStoredBasketCountCountsAnExchangeGoodsOnce() throws Exception {
        ShopServer server = BuyerSession.login();
        BasketTest.seedBasket(server, new String[][]{{"101", "2"}, {"104", "2"}}); // over the 换购 step
        // the buyer has taken goods 103 as market 1's 换购 goods (as in ChooseGoodsAtyTest)
        server.store().table("activityChoices").removeIf(o -> "u1".equals(o.getString("owner")));
        JSONArray chosen = new JSONArray();
        chosen.add("103");
        server.store().table("activityChoices").add(new JSONObject().fluentPut("owner", "u1").fluentPut("marketId", "1")
                .fluentPut("activityId", "1").fluentPut("activityGoods", chosen));
        // Two of goods 101, two of 104 and one 换购 goods 103 give 5. For example, 优品 lines with
        // counts 1 and 2 bring the expected value to 8.
        int expected = 2 + 2 + 1;
        for (JSONObject line : server.store().findAll("youpinCartLines", "owner", "u1")) {
            expected += line.getIntValue("count");
        }
        BasketNewActivity basket = Robolectric.buildActivity(BasketNewActivity.class).setup().get();
        View root = basket.findViewById(android.R.id.content);
        // A goods name on the screen is taken as the sign that the basket has loaded and the count
        // has been stored.
        ScreenText.waitFor(() -> ScreenText.shows(root, "黄心土豆"), 10000);
        // The count is stored as a string, so the expected number is compared as its string form.
        assertEquals(String.valueOf(expected), AppPreferences.getBuyCount());
    }
}
