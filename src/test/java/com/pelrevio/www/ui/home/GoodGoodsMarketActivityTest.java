/*
 * Reads subject 701's goods from the store and the name of the first good's supplier, then
 * launches the zone through Superior.springToActiveView from a running FragmentActivity. It
 * catches the intent that was started, builds GoodGoodsMarketActivity from that intent and checks
 * the container it fills. The container alternates between supplier headers at even positions and
 * GridViews at odd positions. The grids' adapter counts must add up to the number of goods in the
 * store.
 */
package com.pelrevio.www.ui.home;

import static org.junit.Assert.assertEquals;
import com.pelrevio.www.testing.BuyerSession;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.weex.Module.Superior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shopserver.ShopServer;

/** The 优品 subject zone, opened as Superior.springToActiveView does: the subject's goods grouped by supplier. */
@RunWith(RobolectricTestRunner.class)
public class GoodGoodsMarketActivityTest {

    @Test
    public void showsTheSubjectsGoodsBySupplier() throws Exception {
        ShopServer server = BuyerSession.login();
        List<JSONObject> goods = server.store().findAll("youpinGoods", "supSubjectId", "701");
        String supplier = server.store().find("suppliers", "supplierId", goods.get(0).getString("supplierId")).getString("name");

        // springToActiveView takes no activity, so a live activity must already exist. The started
        // intent is then read off this activity's shadow.
        FragmentActivity current = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Map<String, Object> link = new HashMap<>();
        link.put("linkDataId", "701");
        new Superior().springToActiveView(link);
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals(GoodGoodsMarketActivity.class.getName(), next.getComponent().getClassName());

        GoodGoodsMarketActivity activity = Robolectric.buildActivity(GoodGoodsMarketActivity.class, next).setup().get();
        LinearLayout container = activity.findViewById(R.id.line_gridview);
        // Two children at least means one header and one grid have arrived.
        LocalShop.waitFor(() -> container.getChildCount() >= 2, 10000);
        // Only the first header is checked, against the supplier of goods.get(0), so this assumes
        // the screen lists suppliers in the store's order.
        assertEquals(supplier, ((TextView) container.getChildAt(0).findViewById(R.id.tv_market_name)).getText().toString());
        int shown = 0;
        // Steps over the odd children only, which are the grids. With 4 children, i takes the
        // values 1 and 3 and adds both grids' counts.
        for (int i = 1; i < container.getChildCount(); i += 2) {
            shown += ((GridView) container.getChildAt(i)).getAdapter().getCount();
        }
        assertEquals(goods.size(), shown);
    }
}
