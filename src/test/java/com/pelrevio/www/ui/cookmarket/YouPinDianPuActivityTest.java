/*
 * Tests for the supplier shop screen YouPinDianPuActivity, opened for supplier 801 after
 * BuyerSession.login. The first test reads the expected shop name and goods count from the
 * server's store before opening the screen. It then polls the hosted YouPinDianPuFragment's grid
 * until the grid's count matches. The second test seeds a single basket line and opens the basket
 * dialog through private fields of the buy view (read with ReflectionHelpers). It then removes the
 * line and reloads the dialog to check that the shop section hides.
 */
package com.pelrevio.www.ui.cookmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.fragment.YouPinDianPuFragment;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.view.dialog.YouPinBasketDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import shopserver.ShopServer;

/** The 优品 supplier shop: its name and its goods. */
@RunWith(RobolectricTestRunner.class)
public class YouPinDianPuActivityTest {

    @Test
    public void showsTheSupplierAndItsGoods() throws Exception {
        ShopServer server = BuyerSession.login();
        // Expected values come from the server's own tables, so the checks follow the seed data.
        String name = server.store().find("suppliers", "supplierId", "801").getString("name");
        int goods = server.store().findAll("youpinGoods", "supplierId", "801").size();
        // A zero count would let the grid check pass on an empty grid.
        assertTrue(goods > 0);

        YouPinDianPuActivity activity = Robolectric.buildActivity(YouPinDianPuActivity.class, new Intent().putExtra("supplierId", "801")).setup().get();
        TextView shopName = activity.findViewById(R.id.tv_youpindianpu_dianpuming);
        LocalShop.waitFor(() -> shopName.getText().length() > 0, 10000);
        assertEquals(name, shopName.getText().toString());

        // Fragments and their views may not exist yet; each poll returns false until a
        // YouPinDianPuFragment with a view is found, then compares its grid adapter's count with
        // goods.
        LocalShop.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof YouPinDianPuFragment && f.getView() != null) {
                    GridView grid = f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
                    return grid.getAdapter() != null && grid.getAdapter().getCount() == goods;
                }
            }
            return false;
        }, 10000);
    }

    @Test
    public void aReloadedBasketWithNoShopsHidesTheOldShops() throws Exception {
        ShopServer server = BuyerSession.login();
        // Clears every basket line of owner u1, so the one inserted below is the only line.
        server.store().table("youpinCartLines").removeIf(l -> "u1".equals(l.getString("owner")));
        com.alibaba.fastjson.JSONObject line = new com.alibaba.fastjson.JSONObject(true);
        line.put("owner", "u1");
        line.put("supGoodsId", "9001");
        line.put("count", 1);
        server.store().insert("youpinCartLines", "bgcId", line);
        YouPinDianPuActivity activity = Robolectric.buildActivity(YouPinDianPuActivity.class, new Intent().putExtra("supplierId", "801")).setup().get();
        Object buy = activity.findViewById(R.id.abv_food_buy);
        // buyIcon and youPinDialog are private fields of the buy view, read by name.
        ScreenText.tap((android.view.View) ReflectionHelpers.getField(buy, "buyIcon"));
        YouPinBasketDialog dialog = ReflectionHelpers.getField(buy, "youPinDialog");
        // The shop named 北国粮仓 appearing shows the basket loaded the seeded line.
        ScreenText.waitFor(() -> ScreenText.shows(dialog.shopContainer, "北国粮仓"), 10000);

        // Removes the same object inserted above, leaving the basket empty.
        server.store().table("youpinCartLines").remove(line);
        // Asks the dialog to reload directly instead of reopening it.
        dialog.httpYouPin();
        // With no lines, the shop container must no longer be shown.
        ScreenText.waitFor(() -> !dialog.shopContainer.isShown(), 10000);
    }
}
