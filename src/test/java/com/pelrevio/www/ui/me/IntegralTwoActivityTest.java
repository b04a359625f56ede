/*
 * Checks the points screen against user 1's stored row. The total must equal integral, the income
 * tab must read +incomeIntegral, and the spending tab must read the difference incomeIntegral
 * minus integral with a minus sign. It then gathers every pointLogs integral for user 1, waits
 * until the pager shows them all, switches to spending and counts the signed number texts.
 */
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

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** My points, with income and spending totals and their history lists. */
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
        // Spending is derived rather than stored: incomeIntegral 500 and integral 320 give the
        // label 支出\n-180.
        assertEquals("支出\n-" + (income - integral), ((TextView) activity.findViewById(R.id.rb_out)).getText().toString());

        // the two history pages: each log once, income with its "+", spending with its "-"
        List<String> logs = new ArrayList<>();
        for (JSONObject l : server.store().findAll("pointLogs", "userId", "1")) {
            logs.add(l.getString("integral"));
        }
        View pages = activity.findViewById(R.id.vp_contains);
        // containsAll checks presence only, so a value shown twice or shown without its sign would
        // still pass here; the count below catches those cases.
        ScreenText.waitFor(() -> ScreenText.of(pages).containsAll(logs), 10000);
        ScreenText.tap(activity.findViewById(R.id.rb_out));
        // The regex matches whole texts such as +20 or -15 inside the pager only, so the tab
        // labels are not counted. The total equals the log count only if no log appears twice and
        // each one carries a sign.
        assertEquals(logs.size(), ScreenText.of(pages).stream().filter(t -> t.matches("[+-]\\d+")).count());
    }
}
