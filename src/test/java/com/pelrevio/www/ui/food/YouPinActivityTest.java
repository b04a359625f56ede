/*
 * Tests for YouPinActivity and its store fragment against the local shop. One test detaches and
 * reattaches the fragment with commitNow, checking that it gets a new view and stays registered on
 * EventBus. The other waits for the first stores, switches to the store list and pulls it down
 * with synthetic touch events. It then draws the window until the pull header collapses, empties
 * the goods table, and taps the sales sort to check that the list empties. The goods table is
 * restored in a finally block.
 */
package com.pelrevio.www.ui.food;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** The old 优品 store list: YouPinActivity hosting YouPinStoreFragment. */
@RunWith(RobolectricTestRunner.class)
public class YouPinActivityTest {

    @Test
    public void storeListViewCanBeRecreated() throws Exception {
        LocalShop.start();
        YouPinActivity activity = Robolectric.buildActivity(YouPinActivity.class).setup().get();
        // detach and attach again, as a back-stack return does: a new view, the same fragment
        activity.fragmentManager.beginTransaction().detach(activity.storeFragment).commitNow();
        activity.fragmentManager.beginTransaction().attach(activity.storeFragment).commitNow();
        // After reattaching, the fragment must have a view again and be registered on EventBus.
        assertTrue(activity.storeFragment.getView() != null && EventBus.getDefault().isRegistered(activity.storeFragment));
    }

    @Test
    public void aSortWithNoStoresAfterAPullRefreshEmptiesTheList() throws Exception {
        ShopServer server = LocalShop.start();
        YouPinActivity activity = Robolectric.buildActivity(YouPinActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.xlist);
        // Waits until rows exist and the sales sort cell is in the list, because both are used
        // below.
        ScreenText.waitFor(() -> stores(list) > 0 && list.findViewById(R.id.linear_salevalue) != null, 10000);
        ScreenText.tap(activity.findViewById(R.id.cb_cookmarketfrag_qiehuan)); // 切换: no pictures, so the store list
        // a finger pulls the list down from its top and lets go
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 100, 100 + 50 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 100, 600, 0));
        // Right after release, the header shows its refreshing text.
        assertTrue(ScreenText.shows(list, "正在刷新..."));
        // the refresh's answer comes and the pull header slides back in the frames drawn meanwhile
        View window = activity.getWindow().getDecorView();
        // An offscreen ARGB_8888 bitmap the size of the window, used only as a target for draw
        // passes.
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        ScreenText.waitFor(() -> {
            window.draw(screen);
            // Every poll draws the whole window, then checks that child 0 (the pull header) has
            // collapsed to height 0.
            return list.getChildAt(0).getLayoutParams().height == 0;
        }, 10000);
        List<JSONObject> goods = server.store().table("youpinGoods");
        List<JSONObject> kept;
        synchronized (server.store()) {
            // Copies the goods under the lock, then clears the live table, so the next sort finds
            // no stores.
            kept = new ArrayList<>(goods);
            goods.clear(); // no store sells under the next sort
        }
        try {
            ScreenText.tap(list.findViewById(R.id.linear_salevalue)); // 销量
            ScreenText.waitFor(() -> stores(list) == 0, 5000);
        } finally {
            synchronized (server.store()) {
                // Puts the goods back into the same list, even when the wait fails.
                goods.addAll(kept);
            }
        }
    }

    private static int stores(ListView list) {
        // The ListView wraps its adapter with header and footer rows, so only the wrapped
        // adapter's count is the number of stores.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }
}
