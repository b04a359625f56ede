/*
 * Robolectric tests of MainActivity's home and category tabs. Most tests open MainActivity through
 * JobSupport, wait up to 10000 ms for one feed block to fill, and tap a card or icon. They then
 * check which screen was started and with which extra; started skips any other screens the
 * activity opened along the way. The category and sign-in tests log in first, and the category
 * test checks the server's basket count after adding goods.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.MipcaActivityCapture;
import com.pelrevio.www.ui.home.NewActionMarketActivity;
import com.pelrevio.www.ui.home.QianDaoActivity;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.other.MenuFoodDeailsActivity;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.ui.cookmarket.CaibaActivity;
import com.pelrevio.www.ui.cookmarket.QuanChangSouSuoActivity;
import com.pelrevio.www.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home feed (tab 0): search box, scan icon, zone banner, flash-sale goods, zone goods, news, recipes, daily-fresh rows and sign-in entry; the category tab with the nearest market. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest extends JobSupport {

    @Before
    public void permissions() {
        // Location, camera, phone-state, storage and audio permissions are granted on the shadow
        // application before every test, so the home screen's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void aFlashSaleGoodsCardOpensTheFlashSale() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        final ViewGroup seckill = a.findViewById(R.id.ll_miaosha_shouye_contain);
        ScreenText.waitFor(() -> ScreenText.shows(seckill, "精品五花肉"), 10000);
        // childShowing returns the strip's direct child, so the tap lands on the whole goods card
        // rather than on a text inside it.
        ScreenText.tap(childShowing(seckill, "精品五花肉"));
        // The flash sale must open on session 1.
        assertEquals("1", started(a, MySeckillDiscountActivity.class).getStringExtra("timeSpikeHomePageInfoId"));
    }

    @Test
    public void theSearchBoxOpensTheSearch() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        ScreenText.tap(a.findViewById(R.id.iv_search));
        started(a, QuanChangSouSuoActivity.class);
    }

    @Test
    public void theScanIconOpensTheScanner() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        ScreenText.tap(a.findViewById(R.id.iv_chosefrag_code));
        started(a, MipcaActivityCapture.class);
    }

    @Test
    public void aRecipeCardOpensTheRecipe() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        final ViewGroup recipes = a.findViewById(R.id.ll_menufood_shouye_contain);
        ScreenText.waitFor(() -> ScreenText.shows(recipes, "清炒菠菜"), 10000);
        ScreenText.tap(childShowing(recipes, "清炒菠菜"));
        assertEquals("清炒菠菜", started(a, MenuFoodDeailsActivity.class).getStringExtra("varietyName"));
    }

    @Test
    public void theNewsBlockOpensTheNews() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        final ViewGroup news = a.findViewById(R.id.ll_caibazixun);
        ScreenText.waitFor(() -> ScreenText.shows(news, "五花肉怎么挑"), 10000);
        // The whole news block is tapped, not one item in it.
        ScreenText.tap(news);
        started(a, CaibaActivity.class);
    }

    /** The row of a strip or grid that shows the given text. */
    private static View childShowing(ViewGroup strip, String text) {
        // Only direct children are tested, in order, and the first that shows the text is
        // returned. When none does, an AssertionError naming the text is thrown instead of
        // returning null.
        for (int i = 0; i < strip.getChildCount(); i++) {
            if (ScreenText.shows(strip.getChildAt(i), text)) {
                return strip.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void theCategoryTabShowsTheNearestMarketsClassesAndGoodsAndAddsOneToTheBasket() throws Exception {
        // logging in stores the user's default address, whose place picks the nearest market
        BuyerSession.login();
        final MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        ScreenText.tap(a.findViewById(R.id.end_image_food));
        // With no class picked, 蔬菜 and its goods 本地小青菜 are shown.
        rowShowing((RecyclerView) a.findViewById(R.id.recycler_view_left), "蔬菜");
        rowShowing((RecyclerView) a.findViewById(R.id.recycler_view_right), "本地小青菜");
        // picking the meat class brings its goods up in the goods list
        ScreenText.tap(rowShowing((RecyclerView) a.findViewById(R.id.recycler_view_left), "肉禽"));
        View pork = rowShowing((RecyclerView) a.findViewById(R.id.recycler_view_right), "精品五花肉");
        // The count is read before the tap, so the wait demands exactly one more unit of goods
        // 104, not just any change.
        int before = cartCount("u1", "104");
        ScreenText.tap(pork.findViewById(R.id.ll_add));
        LocalShop.waitFor(() -> cartCount("u1", "104") == before + 1, 8000);
    }

    @Test
    public void tappingTheZoneBannerOpensTheZone() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        final ViewGroup banner = a.findViewById(R.id.xBanner);
        // The banner's first child holds its pages. The test waits until it has one, then taps the
        // first page.
        ScreenText.waitFor(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0, 10000);
        ScreenText.tap(((ViewGroup) banner.getChildAt(0)).getChildAt(0));
        Intent next = started(a, NewActionMarketActivity.class);
        assertEquals("1", next.getStringExtra("activityId"));
    }

    @Test
    public void theZoneShowsItsGoodsNamesAndPricesAndATapOpensOne() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        final ViewGroup zones = a.findViewById(R.id.line_action);
        ScreenText.waitFor(() -> ScreenText.shows(zones, "黄心土豆"), 10000);
        // The price is searched for only inside the name's parent card, so it must belong to the
        // same goods.
        TextView name = ScreenText.holding(zones, "黄心土豆");
        View goods = (View) name.getParent();
        TextView price = ScreenText.holding(goods, "¥1.90");
        // A height above 0 means the name and price were laid out with a size, not just set as
        // text.
        assertTrue("name and price are drawn", name.getHeight() > 0 && price.getHeight() > 0);
        ScreenText.tap(goods);
        assertEquals("103", started(a, CommonFoodActivity.class).getStringExtra("foodId"));
    }

    @Test
    public void aDailyFreshRowOpensItsGoodsInTheShop() throws Exception {
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        View row = rowShowing((RecyclerView) a.findViewById(R.id.recycler_xinxian), "本地小青菜");
        // The row found must be the item's root view, ll_item_root, so the tap hits the row
        // itself.
        assertEquals(R.id.ll_item_root, row.getId());
        ScreenText.tap(row);
        assertEquals("101", started(a, ShopActivity.class).getStringExtra("goods_id"));
    }

    @Test
    public void theSignInEntryOpensTheDailySignIn() throws Exception {
        BuyerSession.login();
        MainActivity a = JobSupport.open(MainActivity.class, JobSupport.intent(MainActivity.class));
        final ViewGroup entries = a.findViewById(R.id.recyclerview_spuentry);
        ScreenText.waitFor(() -> ScreenText.shows(entries, "每日签到"), 10000);
        ScreenText.tap(childShowing(entries, "每日签到"));
        started(a, QianDaoActivity.class);
    }

    /** The next screen the activity started of the given kind (others it started on the way are passed over). */
    private static Intent started(Activity a, Class<?> screen) {
        // Each getNextStartedActivity call consumes one intent. Intents of other screens before
        // the match are dropped, and those after it stay for later calls.
        for (Intent next = shadowOf(a).getNextStartedActivity(); next != null; next = shadowOf(a).getNextStartedActivity()) {
            if (screen.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        // Running out of started intents without a match fails with the screen's simple name.
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }
}
