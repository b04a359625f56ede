/*
 * Robolectric tests for the activity-zone screens, each opened through JobSupport with activityId
 * 1. The tests cover the ActionMarketFreshActivity coupon strip and goods list, dragging its
 * floating button, and the NewActionMarketActivity class tabs and discount strip. Each test waits
 * for the screen's data to load, then taps or drags. It checks the views, the started intents, or
 * the server's coupons through JobSupport helpers.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.home.ActionMarketFreshActivity;
import com.pelrevio.www.ui.home.NewActionMarketActivity;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.testing.BuyerSession;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** An activity zone and claiming its coupons. */
@RunWith(RobolectricTestRunner.class)
public class ActivityZoneTest extends JobSupport {

    @Test
    public void claimingAZoneCouponStoresItAndMarksItReceived() throws Exception {
        // Removing any earlier coupon of rule 8001 for user 2 first lets the strip start at 领取. It
        // also makes hasCoupon below depend on this tap alone.
        drop("coupons", "2", "ruleId", "8001");
        BuyerSession.login("13800000002", "654321");
        Intent intent = JobSupport.intent(ActionMarketFreshActivity.class);
        intent.putExtra("activityId", "1");
        ActionMarketFreshActivity a = JobSupport.open(ActionMarketFreshActivity.class, intent);
        final ViewGroup coupons = a.findViewById(R.id.linear_coupon_horizontalscroll);
        // The strip fills only after the zone's data arrives, so the test waits up to 8000 ms for
        // a first coupon view.
        LocalShop.waitFor(() -> coupons.getChildCount() > 0, 8000);
        View first = coupons.getChildAt(0);
        assertEquals("领取", ((TextView) first.findViewById(R.id.tv_get)).getText().toString());

        ScreenText.tap(first.findViewById(R.id.ll_bg));
        // The lambda reads child 0 again rather than reusing first, so the wait still passes if
        // the strip is rebuilt with new views after the claim.
        LocalShop.waitFor(() -> coupons.getChildCount() > 0
                && "已领取".equals(((TextView) coupons.getChildAt(0).findViewById(R.id.tv_get)).getText().toString()), 8000);
        assertTrue(hasCoupon("2", "8001"));

        // the goods list below the coupons, swiped to a later row; the floating button brings its top back
        RecyclerView list = a.findViewById(R.id.rv_special_info);
        // the first goods row, compact, shows on the first screen under the zone's picture and coupons
        View firstGoods = JobSupport.rowShowing(list, "赣南脐橙");
        // Visible on screen and shorter than a third of the root view's height counts as a compact
        // first-screen row.
        assertTrue(firstGoods.getGlobalVisibleRect(new Rect())
                && firstGoods.getHeight() < list.getRootView().getHeight() / 3);
        // Bringing a later row into view moves the list off its top, so position 0 afterwards
        // shows the button's effect.
        JobSupport.rowShowing(list, "鲜活草鱼条");
        ScreenText.tap(a.findViewById(R.id.floatingActionButton));
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void draggingTheFloatingButtonAsideLeavesTheGoodsListWhereItWas() throws Exception {
        Intent intent = JobSupport.intent(ActionMarketFreshActivity.class);
        intent.putExtra("activityId", "1");
        ActionMarketFreshActivity a = JobSupport.open(ActionMarketFreshActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.rv_special_info);
        JobSupport.rowShowing(list, "鲜活草鱼条");
        list.scrollBy(0, list.getHeight() / 4); // swiped a little way down the goods
        // The offset is taken after the extra scroll and compared once the drag is over.
        int offset = list.computeVerticalScrollOffset();
        assertTrue(offset > 0);

        // a finger drags the button aside, slowing down at the end (a last move under 5 px), and lifts
        View button = a.findViewById(R.id.floatingActionButton);
        // Coordinates are relative to the button. For a 56 px wide button, the finger goes down at
        // x 28, moves to 14, then to 12 (a 2 px last move), and lifts there.
        float x = button.getWidth() / 2f, y = button.getHeight() / 2f, step = button.getWidth() / 4f;
        // All events share down time t and are spaced 50 ms apart.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - step, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x - step - 2, y, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x - step - 2, y, 0));
        // Idling the main looper for a second lets any posted scroll or animation run before the
        // offset is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(offset, list.computeVerticalScrollOffset());
    }

    @Test
    public void aZoneShowsAGoodsTabForEachClassAndItsDiscountRates() throws Exception {
        Intent intent = JobSupport.intent(NewActionMarketActivity.class);
        intent.putExtra("activityId", "1");
        NewActionMarketActivity a = JobSupport.open(NewActionMarketActivity.class, intent);
        final TabLayout tabs = a.findViewById(R.id.tl_discount);
        final ViewGroup rates = a.findViewById(R.id.linear_zhekou_horizontalscroll);
        // Waits until there is more than one class tab and at least one discount rate, up to 8000
        // ms.
        ScreenText.waitFor(() -> tabs.getTabCount() > 1 && rates.getChildCount() > 0, 8000);
        assertEquals("蔬菜", tabs.getTabAt(0).getText().toString());
        assertTrue(ScreenText.shows(rates, "7.3折"));

        // the 蔬菜 tab's goods under the header: a compact row with its name and price, on the first screen
        ViewPager pager = a.findViewById(R.id.vp_discount);
        // The pager's first child holds the 蔬菜 tab's goods list.
        View row = JobSupport.rowShowing((ViewGroup) pager.getChildAt(0).findViewById(R.id.recyclerView), "本地小青菜");
        assertTrue(ScreenText.shows(row, "2.50"));
        // Visible and under a quarter of the root height counts as a compact row.
        assertTrue(row.getGlobalVisibleRect(new Rect()) && row.getHeight() < row.getRootView().getHeight() / 4);
        // its 加入菜篮子 control opens the goods in its market
        ScreenText.tap(row.findViewById(R.id.line_add_food));
        // The intent must name QualityMarketCaishiActivity and carry the tapped goods' id, 101, as
        // goods_id.
        Intent market = shadowOf(a).getNextStartedActivity();
        assertEquals(QualityMarketCaishiActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("101", market.getStringExtra("goods_id"));
    }
}
