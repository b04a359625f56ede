/*
 * Opens RedPackActivity from the "me" entry and checks that its unused and expired tabs each list
 * as many rows as the store holds red packs of user 1 in that state. It then checks that tapping
 * the expired tab turns the pager to its second page. rowsOf, listOf and count are the helpers the
 * single test compares through.
 */
package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertTrue;
import com.pelrevio.www.testing.BuyerSession;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrevio.www.R;
import com.pelrevio.www.fragment.ExpiredRedPackFrag;
import com.pelrevio.www.fragment.UnUsedRedPackFrag;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** My red packs, unused and expired tabs. */
@RunWith(RobolectricTestRunner.class)
public class RedPackActivityTest {

    /**
     * Counts the data rows of a list. A HeaderViewListAdapter wrapper is unwrapped so header and
     * footer views are not counted: one header over three red packs gives 4 from the wrapper but 3
     * here. With no adapter yet it returns -1, which never equals a store count.
     */
    public static int rowsOf(ListView list) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a == null ? -1 : a.getCount();
    }

    /**
     * Returns the list of the first fragment of the given type whose view exists, or null while
     * that page has not been made yet.
     */
    private static ListView listOf(RedPackActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.list_shop_view);
            }
        }
        return null;
    }

    /**
     * Counts only coupons of type redpack in the given state; the expired tab is compared with the
     * state "invalid".
     */
    private static int count(ShopServer server, String state) {
        int n = 0;
        for (com.alibaba.fastjson.JSONObject c : server.store().findAll("coupons", "userId", "1")) {
            if ("redpack".equals(c.getString("couponType")) && state.equals(c.getString("state"))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void listsTheUsersUnusedAndExpiredRedPacks() throws Exception {
        ShopServer server = BuyerSession.login();
        RedPackActivity activity = Robolectric.buildActivity(RedPackActivity.class, new Intent().putExtra("from", "me")).setup().get();
        int unused = count(server, "unused");
        int expired = count(server, "invalid");
        // Both counts must be above zero; otherwise equal row counts would not show that either
        // tab loaded anything.
        assertTrue(unused > 0 && expired > 0);
        ScreenText.waitFor(() -> {
            ListView u = listOf(activity, UnUsedRedPackFrag.class);
            ListView e = listOf(activity, ExpiredRedPackFrag.class);
            // the rows as the pages lay them out, not only the adapters' counts
            return u != null && e != null && rowsOf(u) == unused && rowsOf(e) == expired
                    && u.getChildCount() > 0 && e.getChildCount() > 0;
        }, 10000);
        ScreenText.tap(activity.findViewById(R.id.expired));
        // Page 1 of the pager is the expired tab.
        ScreenText.waitFor(() -> ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp_contains)).getCurrentItem() == 1, 5000);
    }
}
