/*
 * Robolectric test that logs a buyer in and reads supplier 801's name and its count of 优品 goods
 * from the server store. It then opens the shop activity with that supplierId and waits until the
 * header shows the same name and the goods grid holds as many items. The grid is found through
 * whichever attached YouPinDianPuFragment already has a view, so the second wait keeps retrying
 * until the fragment exists and its adapter is filled.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** The 优品 supplier shop: its name and its goods. */
@RunWith(RobolectricTestRunner.class)
public class YouPinDianPuActivityTest {

    @Test
    public void showsTheSupplierAndItsGoods() throws Exception {
        ShopServer server = BuyerSession.login();
        String name = server.store().find("suppliers", "supplierId", "801").getString("name");
        int goods = server.store().findAll("youpinGoods", "supplierId", "801").size();
        // Rules out an empty seed, where an empty grid would match a count of zero without proving
        // anything.
        assertTrue(goods > 0);

        YouPinDianPuActivity activity = Robolectric.buildActivity(YouPinDianPuActivity.class, new Intent().putExtra("supplierId", "801")).setup().get();
        TextView shopName = activity.findViewById(R.id.tv_youpindianpu_dianpuming);
        LocalShop.waitFor(() -> shopName.getText().length() > 0, 10000);
        // The wait above only needs some text, so a wrong name fails here with both values shown
        // rather than as a timeout.
        assertEquals(name, shopName.getText().toString());

        LocalShop.waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof YouPinDianPuFragment && f.getView() != null) {
                    GridView grid = f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
                    // Returns on the first fragment that has a view, even if its count still
                    // differs; the outer wait then simply asks again.
                    return grid.getAdapter() != null && grid.getAdapter().getCount() == goods;
                }
            }
            return false;
        }, 10000);
    }
}
