/*
 * Checks ChangeGoodsCountButton as a goods row uses it. setUp clears u1's basket line for goods
 * 102, sets the store's inventory to 50, and binds the button on a Help screen to a row of 102
 * with count 0. Each test taps ll_add, then waits on the edit_buy text or the latest toast. It
 * then reads the basket straight from the store through basketLine.
 */
package com.pelrevio.www.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.MarketGoods;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.Help;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The +/- count widget of a goods row changes the goods' line in the buyer's basket. */
@RunWith(RobolectricTestRunner.class)
public class ChangeGoodsCountButtonTest {

    private ShopServer server;
    private JSONObject goods;
    private ChangeGoodsCountButton button;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        // Removes any earlier u1 line for 102 so basketLine starts as null; otherwise the plus
        // test's wait could pass on a line left from before.
        server.store().table("cartLines").removeIf(l -> "u1".equals(l.getString("owner")) && "102".equals(l.getString("goods_id")));
        goods = server.store().find("goods", "goods_id", "102");
        // Written through the object that find returned, just as the sold-out test later writes 0;
        // the row bound below holds its own "50".
        goods.put("goods_inventory", "50");
        // a goods row of a screen (a BasicActivity) as a goods list binds it: not yet in the basket
        Help screen = Robolectric.buildActivity(Help.class).setup().get();
        button = new ChangeGoodsCountButton(screen);
        MarketGoods.GoodsListBean row = new MarketGoods.GoodsListBean();
        row.setGoods_id("102");
        row.setGoods_name("新鲜菠菜");
        row.setStore_id("11");
        row.setGoods_inventory("50");
        row.setGoods_count("0");
        button.setGoods(row);
        screen.addContentView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the first u1 line for goods 102, or null when there is none.
     */
    private JSONObject basketLine() {
        for (JSONObject l : server.store().findAll("cartLines", "owner", "u1")) {
            if ("102".equals(l.getString("goods_id"))) {
                return l;
            }
        }
        return null;
    }

    @Test
    public void plusPutsOneIntoTheBasketAndShowsTheCount() throws Exception {
        ScreenText.tap(button.findViewById(R.id.ll_add));
        final TextView count = button.findViewById(R.id.edit_buy);
        // Waits for both the shown count and the stored line, since either may change first, so
        // the goods_count check runs on a line that exists.
        ScreenText.waitFor(() -> "1".equals(count.getText().toString()) && basketLine() != null, 10000);
        assertEquals("1", basketLine().getString("goods_count"));
    }

    @Test
    public void goodsSoldOutMeanwhileShowsTheServersMessageAndAddsNothing() throws Exception {
        // Only the store's record drops to 0 while the bound row still says 50, so the refusal and
        // its toast come from the server's answer.
        goods.put("goods_inventory", "0");
        ScreenText.tap(button.findViewById(R.id.ll_add));
        ScreenText.waitFor(() -> "库存不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        assertNull(basketLine());
        assertEquals("0", ((TextView) button.findViewById(R.id.edit_buy)).getText().toString());
    }
}
