package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.MyseckillBean;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.other.MyseckillActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** C4: a flash-sale session with its goods by market. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest extends JobSupport {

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
        LocalShop.waitFor(() -> {
            try {
                return rows(list).getCount() > 2;
            } catch (NullPointerException notYet) {
                return false;
            }
        }, 8000);
        assertEquals("朝阳菜市场", ((MyseckillBean) rows(list).getItem(0)).marketName);
    }
}
