/*
 * Gives the job tests their shared steps against the local shop server. Every test class starts a
 * server before its tests run, and the store lookups below read that server's tables. Screens are
 * built from an application-context intent and run through Robolectric's full setup. Lists are
 * searched child by child, scrolling between passes. Store lookups scan one user's rows in order
 * and act on the first match, so any later duplicates are ignored.
 */
package com.pelrevio.www.jobs.market;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Base of the job tests, with their shared steps: start the shop stand-in, open a screen, find a
 * list's row as laid out, read a toast, look up or drop what the stand-in stored.
 */
public abstract class JobSupport {

    /**
     * Shared by every subclass and reassigned by each test class's startShop. The store helpers
     * dereference it, so they only work once startShop has run.
     */
    static ShopServer server;

    @BeforeClass
    public static void startShop() throws Exception {
        // Because @BeforeClass sits on the base class, JUnit runs it once for each concrete test
        // class, so each class gets its own server from LocalShop.start.
        server = LocalShop.start();
    }

    static Intent intent(Class<? extends Activity> screen) {
        // Extras go onto the returned intent before it is handed to open. The application context
        // is the source because no activity exists yet.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible in order, so the returned
        // activity is attached and laid out and its views can be found and tapped.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Swipes through the list, as the screen lays it out, until a row shows text; returns that row. */
    public static View rowShowing(final ViewGroup list, final String text) throws Exception {
        // The match is kept in a one-slot array because the lambda may only capture effectively
        // final locals but must hand the row back out.
        final View[] row = new View[1];
        ScreenText.waitFor(() -> {
            // Only children that are attached now are checked, so a row scrolled out of view is
            // invisible to this loop until a later pass scrolls back to it.
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                if (ScreenText.shows(list.getChildAt(i), text)) {
                    row[0] = list.getChildAt(i);
                }
            }
            // Each failed pass scrolls half a screen. For example, a list 800 pixels high moves
            // 400 pixels per pass. A RecyclerView wraps back to position 0 at the bottom, so
            // passes keep cycling until the limit.
            if (row[0] == null && list instanceof RecyclerView) {
                // as a person swipes on to the rows below, and back to the top at the end
                if (list.canScrollVertically(1)) {
                    list.scrollBy(0, list.getHeight() / 2);
                } else {
                    ((RecyclerView) list).scrollToPosition(0);
                }
            } else if (row[0] == null && list instanceof AbsListView) {
                ((AbsListView) list).scrollListBy(list.getHeight() / 2);
            }
            // Returning true ends the wait, and the row found is left in row[0] for the return
            // below.
            return row[0] != null;
        }, 10000);
        return row[0];
    }

    static String toast() {
        // Robolectric gives null when no toast has been shown, and that null is passed on
        // unchanged. Callers compare it with constant.equals, so the null does not throw.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    static boolean hasCoupon(String userId, String ruleId) {
        // Rows are fetched by userId first and then filtered on ruleId. Because ruleId is the
        // receiver of equals, a stored row with no ruleId never matches, but a null argument would
        // throw.
        for (JSONObject c : server.store().findAll("coupons", "userId", userId)) {
            if (ruleId.equals(c.getString("ruleId"))) {
                return true;
            }
        }
        return false;
    }

    /** How many of a goods the owner's basket holds in the stand-in. */
    static int cartCount(String owner, String goodsId) {
        for (JSONObject l : server.store().findAll("cartLines", "owner", owner)) {
            if (goodsId.equals(l.getString("goods_id"))) {
                // Only the first line for the goods is read. fastjson's getIntValue gives 0 when
                // goods_count is missing, the same as when there is no line at all.
                return l.getIntValue("goods_count");
            }
        }
        return 0;
    }

    static boolean isFavourite(String userId, String kind, String targetId) {
        for (JSONObject f : server.store().findAll("favourites", "userId", userId)) {
            // A favourite matches only when both kind and targetId are equal. The same targetId
            // under another kind does not count.
            if (kind.equals(f.getString("kind")) && targetId.equals(f.getString("targetId"))) {
                return true;
            }
        }
        return false;
    }

    /** Removes from the stand-in's table the rows of this user whose field holds value. */
    static void drop(String table, String userId, String field, String value) {
        // The lock only excludes other code that also synchronizes on this store object. removeIf
        // changes the live table in place and does nothing when no row matches.
        synchronized (server.store()) {
            server.store().table(table).removeIf(r -> userId.equals(r.getString("userId")) && value.equals(r.getString(field)));
        }
    }
}
