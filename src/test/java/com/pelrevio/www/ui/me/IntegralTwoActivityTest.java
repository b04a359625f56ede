package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

/** I6: my points, with income and spending totals. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTwoActivityTest {

    @Test
    public void showsPointsIncomeAndSpending() throws Exception {
        ShopServer server = BuyerSession.login();
        JSONObject user = server.store().find("users", "userId", "1");
        Integraltwoactivity activity = Robolectric.buildActivity(Integraltwoactivity.class).setup().get();
        TextView points = activity.findViewById(R.id.tv_number);
        LocalShop.waitFor(() -> points.getText().length() > 0, 10000);

        int integral = user.getIntValue("integral");
        int income = user.getIntValue("incomeIntegral");
        assertEquals(String.valueOf(integral), points.getText().toString());
        assertEquals("收入\n+" + income, ((TextView) activity.findViewById(R.id.rb_in)).getText().toString());
        assertEquals("支出\n-" + (income - integral), ((TextView) activity.findViewById(R.id.rb_out)).getText().toString());
        // the income page lists its entries as laid out on the screen
        View history = activity.findViewById(R.id.list_inte_view);
        ScreenText.waitFor(() -> ScreenText.shows(history, "订单完成奖励"), 10000);
    }
}
