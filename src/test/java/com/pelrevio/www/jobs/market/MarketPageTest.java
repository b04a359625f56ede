package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.other.QualityMarketCaishiActivity;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;



/** D2: a market's storefront with its classes and goods; D3: claiming its voucher. */
@RunWith(RobolectricTestRunner.class)
public class MarketPageTest extends JobSupport {

    @Test
    public void openingAMarketShowsItsNameClassesAndGoods() throws Exception {
        Intent intent = JobSupport.intent(QualityMarketCaishiActivity.class);
        intent.putExtra("marketId", "1");
        QualityMarketCaishiActivity a = JobSupport.open(QualityMarketCaishiActivity.class, intent);
        final TextView title = a.findViewById(R.id.title);
        final RecyclerView classes = a.findViewById(R.id.recycler_view_left);
        final RecyclerView goods = a.findViewById(R.id.recycler_view_right);
        LocalShop.waitFor(() -> "朝阳菜市场".equals(title.getText().toString()), 8000);
        rowShowing(classes, "蔬菜");
        rowShowing(goods, "本地小青菜");
    }

    @Test
    public void claimingTheMarketVoucherStoresItForTheUser() throws Exception {
        drop("coupons", "2", "ruleId", "8001");
        BuyerSession.login("13800000002", "654321");
        Intent intent = JobSupport.intent(QualityMarketCaishiActivity.class);
        intent.putExtra("marketId", "1");
        QualityMarketCaishiActivity a = JobSupport.open(QualityMarketCaishiActivity.class, intent);
        final RecyclerView vouchers = a.findViewById(R.id.rv_single_market_de);
        LocalShop.waitFor(() -> vouchers.getAdapter() != null && vouchers.getAdapter().getItemCount() > 0, 8000);
        LocalShop.waitFor(() -> vouchers.getChildCount() > 0, 8000);
        TextView get = vouchers.getChildAt(0).findViewById(R.id.tv_maket_discount_get);
        assertEquals("立即领券", get.getText().toString());
        get.performClick();
        LocalShop.waitFor(() -> hasCoupon("2", "8001"), 8000);
    }
}
