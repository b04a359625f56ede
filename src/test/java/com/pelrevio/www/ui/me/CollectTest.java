package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.other.RedPackActivityTest;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** J4: my favourites: the followed stores, then the followed news tab. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    private static int count(ShopServer server, String kind) {
        int n = 0;
        for (JSONObject f : server.store().findAll("favourites", "userId", "1")) {
            if (kind.equals(f.getString("kind"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void listsTheFollowedStoresAndNews() throws Exception {
        ShopServer server = BuyerSession.login();
        int stores = count(server, "store");
        int infos = count(server, "info");
        assertTrue(stores > 0 && infos > 0);
        Collect activity = Robolectric.buildActivity(Collect.class).setup().get();
        ListView shops = activity.findViewById(R.id.list_collect);
        LocalShop.waitFor(() -> RedPackActivityTest.rowsOf(shops) == stores, 10000);

        ScreenText.tap(activity.findViewById(R.id.rb_state));
        ListView news = activity.findViewById(R.id.list_state);
        LocalShop.waitFor(() -> RedPackActivityTest.rowsOf(news) == infos, 10000);
    }
}
