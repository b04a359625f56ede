/*
 * Robolectric tests for a market's storefront, its basket bar and the claiming of market and store
 * vouchers, checked against the local server store. Each test signs in, opens the market screen by
 * marketId or the category tab of MainActivity, and waits for rows found through rowShowing or
 * voucherRow. The basket test reads the bar's piece count and ¥ total before and after an add, and
 * expects exact BigDecimal sums. The voucher tests first drop an earlier claim through drop, so
 * that hasCoupon can turn true only through the claim made in that test. The last test trims the
 * seeded class tree and restores it in a finally block.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.view.share.MarketDiscountPopup;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/** A market's storefront with its classes and goods; claiming its vouchers. */
@RunWith(RobolectricTestRunner.class)
public class MarketPageTest extends JobSupport {

    @Test
    public void openingAMarketShowsItsNameClassesAndGoodsAndAddsOneToTheBasket() throws Exception {
        BuyerSession.login();
        Intent intent = JobSupport.intent(QualityMarketCaishiActivity.class);
        intent.putExtra("marketId", "1");
        QualityMarketCaishiActivity a = JobSupport.open(QualityMarketCaishiActivity.class, intent);
        final TextView title = a.findViewById(R.id.title);
        final RecyclerView classes = a.findViewById(R.id.recycler_view_left);
        final RecyclerView goods = a.findViewById(R.id.recycler_view_right);
        LocalShop.waitFor(() -> "朝阳菜市场".equals(title.getText().toString()), 8000);
        // rowShowing waits for both lists before anything is tapped, so the taps below find
        // laid-out rows.
        rowShowing(classes, "蔬菜");
        rowShowing(goods, "本地小青菜");
        // the header sits above the tabs, the classes beside the goods below them
        assertTrue(ScreenText.shows(a.findViewById(R.id.ll_scroll_header), "朝阳菜市场"));
        // picking the meat class brings its goods up; the buyer adds one with its 加
        ScreenText.tap(rowShowing(classes, "肉禽"));
        View pork = rowShowing(goods, "精品五花肉");
        int before = cartCount("u1", "104");
        // the basket bar below reads the basket's pieces and total before the tap
        final View bar = a.findViewById(R.id.abv_food_buy);
        // the bar asks for the basket twice on resume; the first answer shows the total with the pieces stored before it
        ScreenText.waitFor(() -> ScreenText.holding(bar, "¥") != null && ScreenText.of(bar).get(0).matches("\\d+"), 8000);
        List<String> was = ScreenText.of(bar);
        int pieces = Integer.parseInt(was.get(0));
        // The leading ¥ sign is cut off, so the total parses as a decimal.
        BigDecimal total = new BigDecimal(ScreenText.holding(bar, "¥").getText().toString().substring(1));
        // The first character of the price text, the currency sign, is cut off.
        String price = ((TextView) pork.findViewById(R.id.tv_goods_price)).getText().toString().substring(1);
        ScreenText.tap(pork.findViewById(R.id.ll_add));
        LocalShop.waitFor(() -> cartCount("u1", "104") == before + 1, 8000);
        // and follows the 加 at once: one piece more, the pork's price more
        final String now = "¥" + total.add(new BigDecimal(price));
        // Both the piece count and the total must change, so the bar has to update from the add
        // itself.
        ScreenText.waitFor(() -> ScreenText.of(bar).get(0).equals(String.valueOf(pieces + 1)) && ScreenText.shows(bar, now), 8000);
    }

    @Test
    public void theBasketBarsCheckoutButtonLeavesTheMarketAndTheCategoryTabShown() throws Exception {
        BuyerSession.login();
        Intent intent = JobSupport.intent(QualityMarketCaishiActivity.class);
        intent.putExtra("marketId", "1");
        QualityMarketCaishiActivity a = JobSupport.open(QualityMarketCaishiActivity.class, intent);
        final View bar = a.findViewById(R.id.abv_food_buy);
        ScreenText.waitFor(() -> ScreenText.holding(bar, "¥") != null, 8000);
        // Checkout must be enabled as soon as the bar has a total.
        assertTrue(ScreenText.find(bar, "去结算").isEnabled());
        ScreenText.tap(bar, "去结算");
        // The tap must not close the market screen.
        assertFalse(a.isFinishing());
        MainActivity main = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        ScreenText.tap(main.findViewById(R.id.end_image_food));
        final View tabBar = main.findViewById(R.id.abv_food_buy);
        // The category tab has its own bar, and it must also get a total before its checkout is
        // tapped.
        ScreenText.waitFor(() -> ScreenText.holding(tabBar, "¥") != null, 10000);
        ScreenText.tap(tabBar, "去结算");
        assertFalse(main.isFinishing());
    }

    @Test
    public void claimingTheMarketVoucherStoresItForTheUser() throws Exception {
        // User 2's earlier claim of rule 8001 is dropped first, so the hasCoupon check below can
        // only pass through this run's tap.
        drop("coupons", "2", "ruleId", "8001");
        BuyerSession.login("13800000002", "654321");
        Intent intent = JobSupport.intent(QualityMarketCaishiActivity.class);
        intent.putExtra("marketId", "1");
        QualityMarketCaishiActivity a = JobSupport.open(QualityMarketCaishiActivity.class, intent);
        final RecyclerView vouchers = a.findViewById(R.id.rv_single_market_de);
        // the vouchers lie under the goods: a tap on the market's header pulls the goods down
        final TextView name = a.findViewById(R.id.tv_market_name);
        LocalShop.waitFor(() -> name.getText().length() > 0, 8000);
        ScreenText.tap(a.findViewById(R.id.ll_scroll_header));
        // A non-empty adapter is not enough to tap, because rows appear only after layout, so the
        // test waits for the adapter and then for child views.
        LocalShop.waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getItemCount() > 0, 8000);
        LocalShop.waitFor(() -> vouchers.getChildCount() > 0, 8000);
        TextView get = vouchers.getChildAt(0).findViewById(R.id.tv_maket_discount_get);
        assertEquals("立即领券", get.getText().toString());
        ScreenText.tap(get);
        LocalShop.waitFor(() -> hasCoupon("2", "8001"), 8000);
        // the popup of the claimed voucher names its threshold
        ScreenText.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof MarketDiscountPopup
                && ScreenText.shows(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "满30.00元使用"), 8000);
    }

    @Test
    public void claimingAStoreVoucherOnTheCategoryTabStoresItAndTurnsItsButtonOff() throws Exception {
        // User 1's earlier claim of rule 8101 is removed so that the claim is new.
        drop("coupons", "1", "ruleId", "8101");
        BuyerSession.login();
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        ScreenText.tap(a.findViewById(R.id.end_image_food));
        final ViewGroup strip = a.findViewById(R.id.rv_category_discount);
        ScreenText.waitFor(() -> voucherRow(strip, "限老王蔬菜") != null, 10000);
        // The label of that voucher row must read as a 9.0 discount.
        assertEquals("9.0折", ((TextView) voucherRow(strip, "限老王蔬菜").findViewById(R.id.tv_maket_discount_name)).getText().toString());
        ScreenText.tap(voucherRow(strip, "限老王蔬菜").findViewById(R.id.tv_maket_discount_get));
        // The claim passes only when the server holds the coupon and the same row is still shown
        // with its claim button gone.
        ScreenText.waitFor(() -> hasCoupon("1", "8101") && voucherRow(strip, "限老王蔬菜") != null
                && voucherRow(strip, "限老王蔬菜").findViewById(R.id.tv_maket_discount_get).getVisibility() == View.GONE, 10000);
    }

    /** A market whose first sub-class holds only its store vouchers still shows its other classes on the category tab. */
    @Test
    public void aFirstSubClassOfOnlyStoreVouchersLeavesTheOtherClassesOnTheCategoryTab() throws Exception {
        // The seed tree of class 100 is followed to the children of its first child. Those
        // children are the leaves changed below.
        JSONArray leaves = server.store().find("marketClasses", "classId", "100").getJSONArray("childs").getJSONObject(0).getJSONArray("childs");
        // The copy is made before the trim, so the finally block can put back the seeded leaves.
        List<Object> seed = new ArrayList<Object>(leaves);
        leaves.subList(1, leaves.size()).clear(); // 叶菜 keeps only 店铺券
        try {
            BuyerSession.login();
            MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
            ScreenText.tap(a.findViewById(R.id.end_image_food));
            rowShowing(a.findViewById(R.id.recycler_view_right), "鸡肉");
        } finally {
            // The same JSONArray is cleared and refilled in place, because the server store keeps
            // that object, and a new array would not reach it.
            leaves.clear();
            leaves.addAll(seed);
        }
    }

    /**
     * Only rows laid out at the moment are scanned. A null list, or no shown shop label equal to
     * the store, gives null.
     */
    private static View voucherRow(ViewGroup list, String store) {
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView shop = list.getChildAt(i).findViewById(R.id.tv_maket_discount_shop);
            if (shop != null && shop.isShown() && store.equals(shop.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
