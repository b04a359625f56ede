/*
 * Robolectric tests for the goods detail screen, its add-to-basket bar and the price comparison
 * screen, checked against the basket lines in the local server store. openGoods starts the detail
 * activity for a goods id and returns only after the goods name has been drawn. The tests find bar
 * buttons by their visible text through byText and read price text through drawn. The last test
 * opens two goods while online and then drops the network, to check that a goods seen before shows
 * its own detail.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.ComparePrice;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Goods detail and adding it to the basket; price comparison. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest extends JobSupport {

    private static CommonFoodActivity openGoods(String goodsId) throws Exception {
        Intent intent = JobSupport.intent(CommonFoodActivity.class);
        intent.putExtra("foodId", goodsId);
        final CommonFoodActivity a = JobSupport.open(CommonFoodActivity.class, intent);
        final TextView name = a.findViewById(R.id.tv_food_name);
        // A non-empty name shows that the detail answer has been applied, so callers can read or
        // tap the page.
        LocalShop.waitFor(() -> name.getText().length() > 0, 8000);
        return a;
    }

    /** The "加入菜篮子" button of the bottom buy bar. */
    private static View basketButton(View root) {
        return byText(root, "加入菜篮子");
    }

    /** The text of a shown view that has a size, or "(hidden)". */
    private static String drawn(CommonFoodActivity a, int id) {
        TextView t = a.findViewById(id);
        // isShown alone is true for a view with no size, so a zero width or height also counts as
        // "(hidden)". A hidden view then puts that marker into the compared string, and the
        // equality check fails.
        return t.isShown() && t.getWidth() > 0 && t.getHeight() > 0 ? t.getText().toString() : "(hidden)";
    }

    /**
     * The search is depth-first in child index order, starting with the root. It returns the first
     * TextView, buttons included, whose text is exactly equal, or null when there is none.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = byText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void addingTheGoodsPutsItInTheBasket() throws Exception {
        BuyerSession.login("13800000002", "654321");
        // The count is read before the tap, so an earlier line for this goods does not make the
        // later check pass.
        int before = cartCount("u2", "102");
        CommonFoodActivity a = openGoods("102");
        // the price row and the market's delivery time, as drawn on the page
        assertEquals("3.80 30分钟送达", drawn(a, R.id.tv_current_price_one) + drawn(a, R.id.tv_current_price_two)
                + " " + drawn(a, R.id.tv_food_time));
        ScreenText.tap(basketButton(a.findViewById(R.id.abv_food_buy)));
        // The test passes only when the server's count for user u2 and goods 102 rises above the
        // count taken before the tap.
        LocalShop.waitFor(() -> cartCount("u2", "102") > before, 8000);
    }

    @Test
    public void takingTheLastOneOutDeletesTheBasketLine() throws Exception {
        BuyerSession.login("13800000002", "654321");
        // The store's lock is held while the table is edited, because the server may be touching
        // the same table while it answers requests.
        synchronized (server.store()) {
            server.store().table("cartLines").removeIf(l -> "u2".equals(l.getString("owner")) && "103".equals(l.getString("goods_id")));
        }
        CommonFoodActivity a = openGoods("103");
        View bar = a.findViewById(R.id.abv_food_buy);
        ScreenText.tap(basketButton(bar));
        // the add's answer (its basket line id) has come and turned the button into - 1 +
        LocalShop.waitFor(() -> cartCount("u2", "103") == 1 && byText(bar, "-").isShown(), 8000);
        // The line now holds one piece, so one minus tap must remove the line entirely and not
        // leave a zero count.
        ScreenText.tap(byText(bar, "-"));
        LocalShop.waitFor(() -> server.store().findAll("cartLines", "owner", "u2").stream()
                .noneMatch(l -> "103".equals(l.getString("goods_id"))), 8000);
    }

    @Test
    public void addingWithoutAnySessionOpensLogin() throws Exception {
        // no login and no tourist id (the splash screen fetches one; it did not run here)
        CommonFoodActivity a = openGoods("101");
        ScreenText.tap(basketButton(a.findViewById(R.id.abv_food_buy)));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void comparePriceShowsTheGoodsAndTheAreaPrices() throws Exception {
        Intent intent = JobSupport.intent(ComparePrice.class);
        intent.putExtra("goodId", "101");
        ComparePrice a = JobSupport.open(ComparePrice.class, intent);
        final TextView title = a.findViewById(R.id.tv_food_title);
        final View labels = a.findViewById(R.id.ll_label);
        // The title alone is not enough, so the test also waits for the price labels to become
        // visible.
        LocalShop.waitFor(() -> title.getText().length() > 0 && labels.getVisibility() == View.VISIBLE, 8000);
        assertEquals("本地小青菜", title.getText().toString());
    }

    @Test
    public void offlineAGoodsSeenBeforeShowsItsOwnDetail() throws Exception {
        // Opening 101 and then 104 while online makes 104 the most recently seen goods before the
        // network is cut.
        openGoods("101");
        openGoods("104");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the device counts as offline. Reopening 101 must then show
        // 101's name, not that of 104, which was seen last.
        shadowOf(net).setActiveNetworkInfo(null);
        CommonFoodActivity a = openGoods("101");
        assertEquals("本地小青菜", ((TextView) a.findViewById(R.id.tv_food_name)).getText().toString());
    }
}
