/*
 * Robolectric tests of NewBasketFragment, the basket tab, against a logged-in buyer whose cart
 * lines are seeded in the server store. The public static helpers (seedBasket, openBasket,
 * findById, settle) are also usable from other tests: seedBasket replaces user 1's lines,
 * openBasket hosts the fragment and waits for goods 101 (本地小青菜), and settle taps the market bar's
 * 去结算 and returns the checkout Intent. The tests cover checkout, deleting a line of a second
 * market, offline reload, adding goods from the home tab, a refused 加 that lowers the tab badge,
 * and the exchange-offer row. Most of them check the result both on screen and in the server's
 * cartLines.
 */
package com.pelrevio.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.db2.CacheDao;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.ChooseGoodsBean;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.food.PayOrderActivity;
import com.pelrevio.www.ui.other.ChooseGoodsAty;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The basket (tab 菜篮子) shows the buyer's goods by market and store; settle opens checkout. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    private ShopServer server;

    /** Gives user 1 exactly: 2 x goods 101, 1 x goods 104 (both market 1). */
    public static void seedBasket(ShopServer server) {
        // Seeds 101 (本地小青菜) twice and 104 (精品五花肉) once, so the basket count starts at 3.
        seedBasket(server, new String[][]{{"101", "2"}, {"104", "1"}});
    }

    /** Gives user 1 exactly the goods given as {goods id, count}. */
    public static void seedBasket(ShopServer server, String[][] goods) {
        // Only lines owned by "u1" are removed first, so the seed replaces user 1's basket instead
        // of adding to it; other owners' lines stay.
        server.store().table("cartLines").removeIf(l -> "u1".equals(l.getString("owner")));
        for (String[] g : goods) {
            // The fastjson ordered constructor keeps fields in insertion order.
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
        // commitNow attaches the fragment synchronously, so android.R.id.content already holds its
        // views on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewBasketFragment()).commitNow();
        final View root = host.findViewById(android.R.id.content);
        try {
            ScreenText.waitFor(() -> ScreenText.shows(root, "本地小青菜"), 10000);
        } catch (AssertionError e) {
            // The assertion is rethrown with all the text on screen, to show what the basket held
            // when goods 101 never appeared.
            throw new AssertionError("basket shows " + ScreenText.of(root), e);
        }
        return root;
    }

    /**
     * A depth-first walk that collects every view with the id, where View.findViewById stops at
     * the first; this matters because each basket row repeats ids such as tv_pay and ll_add.
     */
    public static View findById(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findById(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
        // Returns the first match collected so far or null; the recursive calls' return values are
        // ignored, and the list is the real output.
        return out.isEmpty() ? null : out.get(0);
    }

    /** Opens the basket and taps the market's 去结算; returns the checkout Intent it starts. */
    public static Intent settle() throws Exception {
        return settle(openBasket());
    }

    /** Taps the market row's 去结算 on the shown basket and returns the checkout it opens. */
    public static Intent settle(View root) throws Exception {
        // The screen must show 精品五花肉 (goods 104) before settling; the message holds the screen
        // text when it is missing.
        assertTrue(ScreenText.of(root).toString(), ScreenText.shows(root, "精品五花肉"));
        // the market row's 去结算 (the 优品 section above has its own)
        View market = root.findViewById(R.id.rv_market);
        List<View> pays = new ArrayList<View>();
        // tv_pay occurs in both the market rows and their store rows, so every one is collected
        // and then filtered by its ancestry.
        findById(market, R.id.tv_pay, pays);
        for (View pay : pays) {
            // the market row's own bar (row > line_pay > tv_pay), not a store row's
            if (((View) pay.getParent()).getParent().getParent() == market) {
                ScreenText.tap(pay);
            }
        }
        final FragmentActivity host = (FragmentActivity) root.getContext();
        try {
            // peek leaves the started Intent queued, so getNextStartedActivity below can still
            // return it.
            ScreenText.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null, 10000);
        } catch (AssertionError e) {
            // On a timeout, the failure message includes AppPreferences' test string and the
            // latest toast, to show where settling stopped.
            throw new AssertionError("settle stopped at " + app.config.AppPreferences.getTestString() + ", toast "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), e);
        }
        return shadowOf(host).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        // BuyerSession.login gives a logged-in user 1 and the server; the seed then resets that
        // user's basket to the default two lines.
        server = BuyerSession.login();
        seedBasket(server);
    }

    @Test
    public void basketListsTheGoodsAndSettleOpensCheckout() throws Exception {
        Intent next = settle();
        assertEquals(PayOrderActivity.class.getName(), next.getComponent().getClassName());
        // Both seeded goods belong to market 1, so checkout receives areaId "1".
        assertEquals("1", next.getStringExtra("areaId"));
    }

    /** Goods of two markets: the second market's line shows below the first's and can be ticked and deleted. */
    @Test
    public void aLineOfTheSecondMarketCanBeChosenAndDeleted() throws Exception {
        // the seed basket, 新鲜菠菜 (102) of 朝阳菜市场 and 红富士苹果 (201) of 东城生鲜市场
        seedBasket(server, new String[][]{{"101", "2"}, {"104", "1"}, {"102", "1"}, {"201", "1"}});
        MainActivity main = openBasketTab();
        View root = main.findViewById(R.id.main_frag_content);
        // The order matters: edit mode chooses everything and 全选 then clears it, so only the apple
        // ends up ticked before 删除.
        ScreenText.tap(root.findViewById(R.id.iv_left)); // 编辑: everything chosen
        ScreenText.tap(root, "全选"); // nothing chosen
        View market = root.findViewById(R.id.rv_market);
        List<View> lines = new ArrayList<View>();
        findById(market, R.id.fl_invaid, lines);
        // Each line's fl_invaid carries the goods name as its content description; the last match
        // wins, and apple stays null if none matches.
        View apple = null;
        for (View line : lines) {
            apple = "红富士苹果".equals(line.getContentDescription()) ? line : apple;
        }
        assertNotNull("the basket shows " + ScreenText.of(root), apple);
        ScreenText.tap(apple.findViewById(R.id.checkbox));
        ScreenText.tap(root, "删除");
        ScreenText.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit)); // 确定清空商品吗？
        // Waits until the server's store no longer holds a u1 line for goods 201.
        LocalShop.waitFor(() -> server.store().findAll("cartLines", "owner", "u1").stream()
                .noneMatch(l -> "201".equals(l.getString("goods_id"))), 10000);
        // After 201 is deleted, 101 (2) + 104 (1) + 102 (1) = 4 goods remain.
        assertEquals(4, basketCount());
        ScreenText.waitFor(() -> !ScreenText.shows(root, "红富士苹果"), 10000);
        assertTrue(ScreenText.of(root).toString(), ScreenText.shows(root, "本地小青菜") && ScreenText.shows(root, "精品五花肉"));
    }

    /** Without a network the basket offers to load again and its edit mode opens and closes; with the network back, 重新加载 shows the goods. */
    @Test
    public void withoutANetworkTheBasketOffersToLoadAgain() throws Exception {
        // The current network info is kept so it can be restored later; setting it to null makes
        // the device appear offline.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        // Clearing the CacheDao cache first means the basket has no stored answer to show and must
        // offer 重新加载.
        new CacheDao(RuntimeEnvironment.getApplication()).clearAll(); // no answer kept yet, as on a fresh install
        shadowOf(net).setActiveNetworkInfo(null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewBasketFragment()).commitNow();
        final View root = host.findViewById(android.R.id.content);
        ScreenText.waitFor(() -> ScreenText.shows(root, "重新加载"), 10000);
        // Even with no goods, 编辑 switches to 完成 and back, and afterwards the edit button iv_left
        // is shown again.
        ScreenText.tap(root.findViewById(R.id.iv_left)); // 编辑
        ScreenText.tap(root, "完成");
        assertTrue(root.findViewById(R.id.iv_left).isShown());
        shadowOf(net).setActiveNetworkInfo(online);
        ScreenText.tap(root, "重新加载");
        ScreenText.waitFor(() -> ScreenText.shows(root, "本地小青菜"), 10000);
    }

    /** The number of goods in user 1's basket on the server. */
    private int basketCount() {
        // Sums goods_count over user 1's lines instead of counting lines, so the default seed
        // gives 3, not 2.
        int n = 0;
        for (JSONObject l : server.store().findAll("cartLines", "owner", "u1")) {
            n += l.getIntValue("goods_count");
        }
        return n;
    }

    /** A goods added from the home tab's daily-fresh list is one more in the server's basket. */
    @Test
    public void aGoodsAddedOnTheHomeTabIsInTheServersBasket() throws Exception {
        // Location and phone-state permissions are granted before MainActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView fresh = home.findViewById(R.id.recycler_xinxian);
        ScreenText.waitFor(() -> fresh.getChildCount() > 0, 10000);
        // Buys the first item of the daily-fresh list once its rows are laid out.
        ScreenText.tap(fresh.getChildAt(0).findViewById(R.id.iv_buy));
        ScreenText.waitFor(() -> "商品已成功加入菜篮子".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // The seed's 3 plus the one goods bought is 4.
        assertEquals(4, basketCount());
    }

    /** A 加 the server refuses, the line having been lowered on another device, takes the tab's badge down with the line. */
    @Test
    public void aRefusedPlusOnALineLoweredElsewhereTakesTheBadgeDown() throws Exception {
        MainActivity main = openBasketTab();
        View root = main.findViewById(R.id.main_frag_content);
        // The badge is the tv_buy_number inside the basket tab button end_image_cook.
        final TextView badge = main.findViewById(R.id.end_image_cook).findViewById(R.id.tv_buy_number);
        // one more 精品五花肉 first: the badge follows the basket
        final TextView pork = ((View) plus(root, "104").getParent()).findViewById(R.id.edit_buy);
        ScreenText.tap(plus(root, "104"));
        ScreenText.waitFor(() -> "2".equals(pork.getText().toString()) && badge.isShown(), 10000);
        // The badge value after the accepted 加, used to check the drop later.
        final int before = Integer.parseInt(badge.getText().toString());
        // meanwhile another device takes 本地小青菜 down to 1, and only 2 are left in stock
        JSONObject greens = server.store().find("goods", "goods_id", "101");
        // The original stock is kept so the finally block can put it back.
        String stock = greens.getString("goods_inventory");
        try {
            for (JSONObject l : server.store().findAll("cartLines", "owner", "u1")) {
                if ("101".equals(l.getString("goods_id"))) {
                    // The server rows are changed directly, so the app still shows the old count
                    // of 2 until it talks to the server again.
                    l.put("goods_count", "1");
                }
            }
            greens.put("goods_inventory", "2");
            final TextView count = ((View) plus(root, "101").getParent()).findViewById(R.id.edit_buy);
            assertEquals("2", count.getText().toString());
            ScreenText.tap(plus(root, "101"));
            // After refusing with 库存不足, the server's count of 1 replaces the 2 on screen.
            ScreenText.waitFor(() -> "库存不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())) && "1".equals(count.getText().toString()), 10000);
            // The badge must drop by exactly one; for example, 4 before gives 3.
            ScreenText.waitFor(() -> String.valueOf(before - 1).equals(badge.getText().toString()), 10000);
        } finally {
            // Runs even when an assertion fails, restoring the stock of 101 and the default
            // basket.
            greens.put("goods_inventory", stock);
            seedBasket(server);
        }
    }

    /** The tab 菜篮子 of MainActivity (the basket's edit mode is read from it), at a saved location, its goods shown. */
    private static MainActivity openBasketTab() throws Exception {
        // A saved lat/lng in the "Address" preferences gives MainActivity a location before it
        // starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("Address", 0).edit()
                .putString("lat", "39.9219").putString("lng", "116.4436").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        // end_image_cook is the basket tab's button; tapping it shows the basket inside
        // main_frag_content.
        ScreenText.tap(main.findViewById(R.id.end_image_cook));
        View root = main.findViewById(R.id.main_frag_content);
        ScreenText.waitFor(() -> ScreenText.shows(root, "本地小青菜"), 10000);
        return main;
    }

    /** The 加 of a goods' line in the basket's markets. */
    private static View plus(View root, String goodsId) {
        // The ll_add views carry their goods id as content description; the last match wins, and
        // null comes back if no line has that goods.
        View add = null;
        List<View> adds = new ArrayList<View>();
        findById(root.findViewById(R.id.rv_market), R.id.ll_add, adds);
        for (View v : adds) {
            add = goodsId.equals(v.getContentDescription()) ? v : add;
        }
        return add;
    }

    /** A market with an exchange offer shows its 满赠，换购 row, which opens the offer. */
    @Test
    public void theExchangeOfferRowOpensTheMarketsOffer() throws Exception {
        View root = openBasket();
        assertTrue(ScreenText.of(root).toString(), ScreenText.shows(root, "去领取"));
        // With 去领取 on screen, tapping rl_fillGiftReplace starts ChooseGoodsAty; the offer it
        // carries has activity id 31.
        ScreenText.tap(root.findViewById(R.id.rl_fillGiftReplace));
        Intent next = shadowOf((FragmentActivity) root.getContext()).getNextStartedActivity();
        assertEquals(ChooseGoodsAty.class.getName(), next.getComponent().getClassName());
        assertEquals("31", ((ChooseGoodsBean) next.getSerializableExtra("chooseGoodsBean")).getActivityId());
    }
}
