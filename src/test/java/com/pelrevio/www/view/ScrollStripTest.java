/*
 * Drives the market strip, CustomScrollView, and the area strip, CustomScrollView2, with synthetic
 * finger drags. After each drag the tests check the scroll offset, the ids passed to the scroll
 * listener, which item is marked, and how a second setData replaces the first list. The width of
 * one item, w, read after the first layout, sizes the drags: w + 10 px passes an item, while
 * smaller drags fall short. After a drag that has moved a strip, the tests call setIsMoved(true)
 * before the next drag.
 */
package com.pelrevio.www.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelrevio.www.R;

import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.widget.CustomScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The strips of areas and markets, a third of the screen an item, that a finger drags one item at a time. */
@RunWith(RobolectricTestRunner.class)
public class ScrollStripTest {

    /**
     * Area and market ids are both the 1-based position as a string, so an id reported by either
     * strip maps straight back to a name: "2" is the second.
     */
    private static List<AddressFive> areas(String... names) {
        List<AddressFive> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            AddressFive a = new AddressFive();
            a.setArea_id(String.valueOf(i + 1));
            a.setArea_name(names[i]);
            a.setMarket_id(String.valueOf(i + 1));
            a.setMarket_name(names[i]);
            list.add(a);
        }
        return list;
    }

    /** A finger down at from, moved to to in one step, and lifted there. */
    private static void drag(View strip, float from, float to) {
        // Down, one move and up, all at y 20 and 10 ms apart; a single move step means only the
        // start and end points count.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to, 20, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 20, 0));
        // Runs the work the strip posts after the finger lifts, so the scroll offset has settled
        // before it is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void draggingTheAreaStripShowsTheAreaItChooses() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScrollView2 strip = new CustomScrollView2(screen);
        screen.setContentView(strip);
        strip.setData(areas("东区", "中区", "西区"));
        List<String> chosen = new ArrayList<>();
        strip.setScrollListener(chosen::add);
        shadowOf(Looper.getMainLooper()).idle();
        // One item's width, the unit every drag and every expected offset below is measured in.
        int w = strip.getChildAt(0).getWidth();
        drag(strip, 100, 100 + w + 10); // right: back to 东区, in the middle slot
        assertEquals(Arrays.asList("1"), chosen);
        // Showing 东区, the first item, in the middle leaves the strip scrolled w px to the left of
        // 0.
        assertEquals(-w, strip.getScrollX());
        strip.setIsMoved(true);
        drag(strip, 300, 300 - w - 10); // left: on to 中区
        assertEquals(Arrays.asList("1", "2"), chosen);
        assertEquals(0, strip.getScrollX());
        strip.setIsMoved(true);
        // 50 px is less than one item's width, so the strip returns to offset 0 and no id is
        // reported.
        drag(strip, 100, 150); // less than an item: back where it was
        assertEquals(0, strip.getScrollX());
    }

    @Test
    public void atTheFirstMarketALongDragRightLeavesTheStripInPlace() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScrollView markets = new CustomScrollView(screen);
        screen.setContentView(markets);
        markets.setData(areas("东区", "中区", "西区"));
        List<String> chosen = new ArrayList<>();
        markets.setScrollListener(chosen::add);
        shadowOf(Looper.getMainLooper()).idle();
        int w = markets.getChildAt(0).getWidth();
        drag(markets, 100, 100 + w + 10); // back to 东区, the first
        markets.setIsMoved(true);
        drag(markets, 100, 100 + w - 20); // past 200 px, short of an item, and no market before it
        assertEquals(-w, markets.getScrollX());
        // 150 px to the right, ending over 中区; the strip must treat this as a drag rather than a
        // tap that picks 中区.
        drag(markets, 2 * w - 100, 2 * w + 50); // short, ending over 中区: a drag, not a tap on it
        assertEquals(-w, markets.getScrollX());
        // Only the first drag changed the market, so it is the only id reported.
        assertEquals(Arrays.asList("1"), chosen);
    }

    @Test
    public void atTheLastMarketAShortDragLeftLeavesTheStripInPlace() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScrollView markets = new CustomScrollView(screen);
        screen.setContentView(markets);
        markets.setData(areas("东区", "中区"));
        shadowOf(Looper.getMainLooper()).idle();
        int w = markets.getChildAt(0).getWidth();
        drag(markets, 300, 300 - w - 10); // on to 中区, the last
        markets.setIsMoved(true);
        drag(markets, 300, 200); // short, and no market after it
        // With two markets, the last one in the middle sits at offset w, and the short drag leaves
        // it there.
        assertEquals(w, markets.getScrollX());
    }

    @Test
    public void ofTwoMarketsTheFirstInTheMiddleIsMarked() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScrollView markets = new CustomScrollView(screen);
        screen.setContentView(markets);
        markets.setData(areas("东区", "中区"));
        shadowOf(Looper.getMainLooper()).idle();
        // Markets mark the middle item with image_child, shown on the first and gone on the
        // second.
        assertEquals(View.VISIBLE, markets.getChildAt(0).findViewById(R.id.image_child).getVisibility());
        assertEquals(View.GONE, markets.getChildAt(1).findViewById(R.id.image_child).getVisibility());
    }

    @Test
    public void ofTwoAreasTheFirstInTheMiddleIsMarked() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScrollView2 areas = new CustomScrollView2(screen);
        screen.setContentView(areas);
        areas.setData(areas("东区", "中区"));
        shadowOf(Looper.getMainLooper()).idle();
        // Areas mark the middle item by text colour instead.
        int marked = screen.getResources().getColor(R.color.c_time0113_ffa800);
        assertEquals(marked, ((TextView) areas.getChildAt(0).findViewById(R.id.tv_child)).getCurrentTextColor());
        assertNotEquals(marked, ((TextView) areas.getChildAt(1).findViewById(R.id.tv_child)).getCurrentTextColor());
    }

    @Test
    public void aSecondListReplacesTheFirstInBothStrips() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CustomScrollView markets = new CustomScrollView(screen);
        screen.setContentView(markets);
        markets.setData(areas("东区", "中区", "西区"));
        shadowOf(Looper.getMainLooper()).idle();
        // w from the three-item list is reused for both strips, whose items have the same width.
        int w = markets.getChildAt(0).getWidth();
        drag(markets, 300, 300 - w - 10); // on to 西区
        markets.setIsMoved(true);
        markets.setData(areas("北区", "南区"));
        List<String> chosen = new ArrayList<>();
        markets.setScrollListener(chosen::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, markets.getChildCount());
        // The new data resets both the children and the scroll offset.
        assertEquals(0, markets.getScrollX());
        drag(markets, 300, 300 - w - 10); // on to 南区
        // The listener gets "2", the new list's second market, not an id from the old list.
        assertEquals(Arrays.asList("2"), chosen);

        CustomScrollView2 areas = new CustomScrollView2(screen);
        screen.setContentView(areas);
        areas.setData(areas("东区", "中区", "西区"));
        shadowOf(Looper.getMainLooper()).idle();
        drag(areas, 300, 300 - w - 10);
        areas.setIsMoved(true);
        areas.setData(areas("北区", "南区"));
        // The same `chosen` list is used, so this strip's "2" is appended after the market
        // strip's.
        areas.setScrollListener(chosen::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, areas.getChildCount());
        assertEquals(0, areas.getScrollX());
        drag(areas, 300, 300 - w - 10);
        assertEquals(Arrays.asList("2", "2"), chosen);
    }
}
