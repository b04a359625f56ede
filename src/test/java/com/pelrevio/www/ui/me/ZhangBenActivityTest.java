package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.LocalDate;

import shopserver.ShopServer;

/** I8: the spending ledger shows this month's total of my paid orders. */
@RunWith(RobolectricTestRunner.class)
public class ZhangBenActivityTest {

    @Test
    public void showsThisMonthsSpending() throws Exception {
        ShopServer server = BuyerSession.login();
        String month = LocalDate.now().toString().substring(0, 7);
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject o : server.store().findAll("orders", "userId", "1")) {
            String status = o.getString("order_status");
            if (!"10".equals(status) && !"0".equals(status) && o.getString("addTime").startsWith(month)) {
                total = total.add(new BigDecimal(o.getString("payalbePrice")));
            }
        }
        ZhangBenActivity activity = Robolectric.buildActivity(ZhangBenActivity.class).setup().get();
        TextView totalView = activity.findViewById(R.id.total_pay_tv);
        LocalShop.waitFor(() -> totalView.getText().length() > 0, 10000);
        assertEquals(total.setScale(2).toPlainString(), totalView.getText().toString());
    }
}
