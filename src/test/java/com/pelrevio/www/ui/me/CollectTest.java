/*
 * Counts user 1's favourites of each kind in the store and compares them with the rows the Collect
 * screen lists on its stores and news tabs. Another test removes the single followed recipe by
 * long-pressing its row and confirming the dialog. It waits for the store and the screen to empty,
 * then hit-tests the window to check that the "nothing" panel now covers the spot where the row
 * was. onTopAt does the hit-test by walking down the view tree.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.other.RedPackActivityTest;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

/** My favourites: the followed stores, then the followed news tab; un-following my one recipe. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {

    /**
     * Walks all of user 1's favourites and counts those of the given kind, giving 0 when there are
     * none.
     */
    private static int count(ShopServer server, String kind) {
        int n = 0;
        for (JSONObject f : server.store().findAll("favourites", "userId", "1")) {
            if (kind.equals(f.getString("kind"))) {
                n++;
            }
        }
        return n;
    }

    /** The view drawn on top at the centre of v: the last shown child holding that point, all the way down. */
    private static View onTopAt(View root, View v) {
        Rect r = new Rect();
        // Takes v's visible rectangle in window coordinates; only its centre point is used.
        v.getGlobalVisibleRect(r);
        View top = root;
        Rect c = new Rect();
        // Goes one level down for each child that holds the point. It stops at a leaf or when no
        // shown child covers the point.
        for (boolean deeper = true; deeper && top instanceof ViewGroup; ) {
            deeper = false;
            ViewGroup g = (ViewGroup) top;
            // Checks children from last to first, because later children are drawn over earlier
            // ones.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View child = g.getChildAt(i);
                // getGlobalVisibleRect returns false for a child with nothing visible, so such
                // children are skipped.
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(c) && c.contains(r.centerX(), r.centerY())) {
                    top = child;
                    deeper = true;
                    break;
                }
            }
        }
        return top;
    }

    @Test
    public void listsTheFollowedStoresAndNews() throws Exception {
        ShopServer server = BuyerSession.login();
        int stores = count(server, "store");
        int infos = count(server, "info");
        // Both kinds must be seeded; with 0 the row waits below would pass without proving
        // anything.
        assertTrue(stores > 0 && infos > 0);
        Collect activity = Robolectric.buildActivity(Collect.class).setup().get();
        ListView shops = activity.findViewById(R.id.list_collect);
        LocalShop.waitFor(() -> RedPackActivityTest.rowsOf(shops) == stores, 10000);

        // rb_state switches to the news tab, whose list only fills after the switch.
        ScreenText.tap(activity.findViewById(R.id.rb_state));
        ListView news = activity.findViewById(R.id.list_state);
        LocalShop.waitFor(() -> RedPackActivityTest.rowsOf(news) == infos, 10000);
    }

    @Test
    public void unfollowingMyOnlyRecipeLeavesTheNothingWord() throws Exception {
        ShopServer server = BuyerSession.login();
        // The test needs exactly one recipe, so that removing it leaves the tab empty.
        assertTrue(count(server, "dish") == 1);
        Collect activity = Robolectric.buildActivity(Collect.class).setup().get();
        ScreenText.tap(activity.findViewById(R.id.rb_menu));
        ListView menus = activity.findViewById(R.id.list_menu);
        View row = JobSupport.rowShowing(menus, "土豆炖鸡");
        assertTrue(row.performLongClick()); // a finger held on the row
        // Uses the decor view of the latest dialog, the one the long press opened.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ScreenText.shows(dialog, "是否删除该菜品？"));
        ScreenText.tap(dialog.findViewById(R.id.tv_commit));
        View content = activity.findViewById(android.R.id.content);
        // Waits for the store and the screen together, because the list updates after the server
        // does.
        ScreenText.waitFor(() -> count(server, "dish") == 0 && ScreenText.shows(content, "您暂时还没有关注的菜品哦"), 10000);
        View reload = activity.findViewById(R.id.rv_collectact_reload);
        // where the recipe's row was, the person now sees the "nothing" panel, not the row
        View seen = onTopAt(activity.getWindow().getDecorView(), row);
        // Climbs from the hit view through its parents. Reaching reload means the hit lies inside
        // the panel, and reaching the root leaves null.
        while (seen != null && seen != reload) {
            seen = seen.getParent() instanceof View ? (View) seen.getParent() : null;
        }
        assertTrue(seen == reload);
    }
}
