/*
 * Drives the store-voucher screen after a buyer login. It waits for voucher rows, taps the row at
 * adapter position 1 and checks that the started intent targets ShopActivity with that voucher's
 * storeId. It then selects the second tab and waits until the empty view shows and no rows remain.
 * Both waits poll for up to 10000 ms because the list fills after the screen is set up.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.CouponBean;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.other.RedPackActivityTest;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My store vouchers: the unused ones open their store, the expired tab lists only expired ones. */
@RunWith(RobolectricTestRunner.class)
public class DisCoutDianpuWodeActivityTest {

    @Test
    public void aVoucherOpensItsStoreAndTheExpiredTabIsEmpty() throws Exception {
        BuyerSession.login();
        DisCoutDianpuWodeActivity activity = Robolectric.buildActivity(DisCoutDianpuWodeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xlist_discount_dianpu);
        LocalShop.waitFor(() -> RedPackActivityTest.rowsOf(list) > 0, 10000);

        // The item is read at the same adapter position that is tapped on the next line, so the
        // intent's storeId must match this item's.
        CouponBean first = (CouponBean) list.getItemAtPosition(1);
        // getChildAt takes an index among the laid-out children, so subtracting
        // getFirstVisiblePosition maps adapter position 1 to its view; with the list at the top,
        // that is child 1.
        ScreenText.tap(list.getChildAt(1 - list.getFirstVisiblePosition()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelrevio.www.ui.home.ShopActivity", next.getComponent().getClassName());
        assertEquals(first.storeId, next.getStringExtra("storeId"));

        TabLayout tabs = activity.findViewById(R.id.tab_discount_dianpu);
        tabs.getTabAt(1).select();
        View empty = activity.findViewById(R.id.empty);
        // Both conditions are awaited together, so a tab that shows the empty view while old rows
        // linger, or that clears rows without showing the empty view, does not pass.
        LocalShop.waitFor(() -> empty.getVisibility() == View.VISIBLE && RedPackActivityTest.rowsOf(list) == 0, 10000);
    }
}
