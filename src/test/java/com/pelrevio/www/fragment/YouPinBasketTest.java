/*
 * Robolectric tests that drive the basket tab of MainActivity against the ShopServer returned by
 * BuyerSession.login, whose store tables the tests edit directly to set up each case. setUp
 * replaces the buyer u1's 优品 basket lines with two fixed lines. openBasketTab then saves a
 * location, builds MainActivity and waits for those goods to appear. settle taps 结算, checks that
 * the weex order page was started, and reads back the order lines it was handed through
 * WXStorageModule under submitOrderData. The last test skips the screen, posts a
 * defaultAddressChange event as the order page would, and checks both the app preferences and the
 * server's address row.
 */
package com.pelrevio.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.PushBean;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.other.AddressActivity;
import com.pelrevio.www.weex.Module.MyWXGlobalEventModule;
import com.pelrevio.www.weex.WXPageActivity;
import com.taobao.weex.appfram.storage.WXStorageModule;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** The 优品 section of the basket tab (FoodFragView): goods by supplier, totals, settle to the weex order page; the order page's default-address sync. */
@RunWith(RobolectricTestRunner.class)
public class YouPinBasketTest {

    /**
     * The shop server for the logged-in session, assigned fresh in setUp for every test; tests
     * reach its store to add, remove or read rows.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        BasketTest.seedBasket(server);
        // 1 x 9001 (59.90, 北国粮仓) and 2 x 9003 (38.00, 南方果园): both under their supplier's free-delivery amount
        server.store().table("youpinCartLines").removeIf(l -> "u1".equals(l.getString("owner")));
        // Each pair is a goods id and a count. The count is stored as an int, and settle's
        // assertions read it back with fastjson getString, which gives "1" for 1.
        for (String[] g : new String[][]{{"9001", "1"}, {"9003", "2"}}) {
            // The true flag makes fastjson keep keys in insertion order.
            JSONObject line = new JSONObject(true);
            line.put("owner", "u1");
            line.put("supGoodsId", g[0]);
            line.put("count", Integer.parseInt(g[1]));
            server.store().insert("youpinCartLines", "bgcId", line);
        }
    }

    /** MainActivity at a saved location, its tab 菜篮子 tapped; returns the tab's content once the 优品 goods show. */
    private static View openBasketTab() throws Exception {
        // The location is saved before the activity is built, so it is already in the Address
        // preferences when MainActivity starts. commit writes synchronously, unlike apply, which
        // writes later.
        RuntimeEnvironment.getApplication().getSharedPreferences("Address", 0).edit()
                .putString("lat", "39.9219").putString("lng", "116.4436").commit();
        // Robolectric's setup() takes the activity through create, start and resume before the tab
        // is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        ScreenText.tap(main.findViewById(R.id.end_image_cook));
        View root = main.findViewById(R.id.main_frag_content);
        try {
            // Waits up to 10000 ms for a 优品 goods line. On timeout, the rethrown error carries the
            // tab's text, so a failure shows what was on screen.
            ScreenText.waitFor(() -> ScreenText.shows(root, "云南小粒咖啡 250g"), 10000);
        } catch (AssertionError e) {
            throw new AssertionError("basket shows " + ScreenText.of(root), e);
        }
        return root;
    }

    /** Taps the 优品 section's 结算 and returns the order lines the weex order page reads from storage. */
    private static JSONArray settle(View root) throws Exception {
        ScreenText.tap(root.findViewById(R.id.tv_foodfragexjs_jiesuan));
        // The tab's views belong to MainActivity, so the root's context is the activity whose
        // started intents are inspected.
        Activity host = (Activity) root.getContext();
        // peek looks without consuming, so the intent waited for is still there for
        // getNextStartedActivity on the next line.
        ScreenText.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shopping_orderSubmit.js", ((PushBean) next.getSerializableExtra("PushBean")).getUrl());
        // The callback can only write to an effectively final holder. Both invoke and
        // invokeAndKeepAlive store the value, so either path delivers it.
        AtomicReference<Object> stored = new AtomicReference<>();
        new WXStorageModule().getItem("submitOrderData", new JSCallback() {
            @Override
            public void invoke(Object data) {
                stored.set(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                stored.set(data);
            }
        });
        // The value is read right after getItem returns, so the callback must have run by then.
        // The stored item is a map whose data entry is the JSON text of the order lines.
        return JSON.parseArray(((Map<?, ?>) stored.get()).get("data").toString());
    }

    /**
     * Only content descriptions are matched (containing the name, ignoring case), so a supplier's
     * block is found by its description. get(0) throws IndexOutOfBoundsException when no view
     * matches.
     */
    private static View shop(View root, String name) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void youPinGoodsShowWithTheirTotalAndSettleOpensTheOrderPageWithThem() throws Exception {
        View root = openBasketTab();
        assertTrue(ScreenText.of(root).toString(), ScreenText.shows(root, "五常大米 5kg"));
        // 59.90 for one 9001 plus 2 × 38.00 = 76.00 for 9003 gives 135.90.
        assertEquals("¥135.90", ((TextView) root.findViewById(R.id.tv_foodfragexjs_zongji)).getText().toString());
        // each supplier is under its free-delivery amount: the total leaves out the delivery fee
        assertEquals("不包含配送费", ((TextView) root.findViewById(R.id.tv_foodfragexjs_peisongfei)).getText().toString());

        JSONArray lines = settle(root);
        // The lines come in basket order, 9001 then 9003, and each count is compared as a string.
        assertEquals(2, lines.size());
        assertEquals("9001", lines.getJSONObject(0).getString("supGoodsId"));
        assertEquals("1", lines.getJSONObject(0).getString("count"));
        assertEquals("9003", lines.getJSONObject(1).getString("supGoodsId"));
        assertEquals("2", lines.getJSONObject(1).getString("count"));
    }

    @Test
    public void uncheckedSuppliersLeaveTheTotalAndTheOrderAndNoneLeftDisablesSettle() throws Exception {
        View root = openBasketTab();
        // Unticking 南方果园 removes its 76.00, so 135.90 − 76.00 leaves ¥59.90, and the order then
        // holds only 9001.
        ScreenText.tap(shop(root, "南方果园").findViewById(R.id.cb_foodfragex1_cb));
        assertEquals("¥59.90", ((TextView) root.findViewById(R.id.tv_foodfragexjs_zongji)).getText().toString());
        JSONArray lines = settle(root);
        assertEquals(1, lines.size());
        assertEquals("9001", lines.getJSONObject(0).getString("supGoodsId"));

        // Unticking the remaining supplier leaves nothing checked: the total drops to ¥0.00 and 结算
        // is disabled rather than opening an empty order.
        ScreenText.tap(shop(root, "北国粮仓").findViewById(R.id.cb_foodfragex1_cb));
        assertEquals("¥0.00", ((TextView) root.findViewById(R.id.tv_foodfragexjs_zongji)).getText().toString());
        assertFalse(root.findViewById(R.id.tv_foodfragexjs_jiesuan).isEnabled());
    }

    @Test
    public void settleWithoutAnyDeliveryAddressAsksForOne() throws Exception {
        // the buyer has no detailed delivery address, on the phone or on the server
        AppPreferences.setIsDetail(false);
        // User 1's address rows are kept in a list so that the finally block puts them back even
        // when an assertion fails.
        List<JSONObject> addresses = server.store().findAll("addresses", "userId", "1");
        server.store().table("addresses").removeAll(addresses);
        try {
            View root = openBasketTab();
            ScreenText.tap(root.findViewById(R.id.tv_foodfragexjs_jiesuan));
            Activity host = (Activity) root.getContext();
            ScreenText.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 10000);
            Intent next = shadowOf(host).getNextStartedActivity();
            assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
            // On this path the address screen is opened with from 2 and asked to set the new
            // address as the default.
            assertEquals(2, next.getIntExtra("from", 0));
            assertTrue(next.getBooleanExtra("setDefault", false));
        } finally {
            server.store().table("addresses").addAll(addresses);
        }
    }

    @Test
    public void orderPageChangingTheDefaultAddressSetsItInTheAppAndOnTheServer() throws Exception {
        // The payload carries only the address id, as the order page would post it.
        Map<String, Object> change = new HashMap<>();
        change.put("addressId", "12");
        new MyWXGlobalEventModule().postNotificationName("defaultAddressChange", change);
        // The change is applied asynchronously, so the test polls up to 10000 ms for the stored
        // default address id to become 12.
        LocalShop.waitFor(() -> "12".equals(AppPreferences.getDefaultAddress().addr_id), 10000);
        // The 小区 value comes from address 12's record, since the posted event held only its id.
        assertEquals("幸福家园", AppPreferences.getDefaultAddress().xiaoQu);
        // The server's row for address 12 must now be flagged acquiescent "1" as well.
        assertEquals("1", server.store().find("addresses", "addr_id", "12").getString("acquiescent"));
    }
}
