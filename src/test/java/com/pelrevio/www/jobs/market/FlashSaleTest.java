/*
 * Robolectric tests of the flash-sale screens, opened with session id 1 through JobSupport. They
 * check MyseckillActivity's list of goods grouped by market, and the tab row of
 * MySeckillDiscountActivity when it is opened with from_type_key 1. Both wait up to 8000 ms for
 * the loaded data before asserting.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MyseckillBean;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.other.MyseckillActivity;
import com.pelrevio.www.ui.other.MySeckillDiscountActivity;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A flash-sale session with its goods by market; the flash-sale page's tabs. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest extends JobSupport {

    /**
     * A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter.
     * Unwrapping gives the adapter whose items are MyseckillBean rows. With no adapter set, a null
     * is returned.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    @Test
    public void aSessionListsItsGoodsUnderTheirMarket() throws Exception {
        Intent intent = JobSupport.intent(MyseckillActivity.class);
        intent.putExtra("timeSpikeHomePageInfoId", "1");
        MyseckillActivity a = JobSupport.open(MyseckillActivity.class, intent);
        final ListView list = a.findViewById(R.id.lv_myseckillactivity_lv);
        // Before data arrives, the adapter can be missing, and getCount then throws
        // NullPointerException. Catching it counts as not loaded yet, and polling goes on.
        LocalShop.waitFor(() -> {
            try {
                return rows(list).getCount() > 2;
            } catch (NullPointerException notYet) {
                return false;
            }
        }, 8000);
        // rows 0 and 1 are the session's image and spacer; the first market is row 2
        assertEquals("朝阳菜市场", ((MyseckillBean) rows(list).getItem(2)).marketName);
    }

    @Test
    public void theFlashSalePageOpensOnTheSeckillTabBesideTheGoodsClasses() throws Exception {
        Intent intent = JobSupport.intent(MySeckillDiscountActivity.class);
        intent.putExtra("timeSpikeHomePageInfoId", "1");
        intent.putExtra("from_type_key", "1");
        MySeckillDiscountActivity a = JobSupport.open(MySeckillDiscountActivity.class, intent);
        final TabLayout tabs = a.findViewById(R.id.tl_discount);
        ScreenText.waitFor(() -> tabs.getTabCount() > 1, 8000);
        // The selected tab reads 秒杀 and index 1 reads 蔬菜, so the seckill tab comes ahead of the
        // goods classes.
        assertEquals("秒杀", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        assertEquals("蔬菜", tabs.getTabAt(1).getText().toString());
    }
}
