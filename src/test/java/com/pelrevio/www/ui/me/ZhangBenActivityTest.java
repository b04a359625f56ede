/*
 * Checks the spending ledger by computing the expected sums from the server's orders and comparing
 * them with what the screen shows. Orders of user 1 count when their status is neither "10" nor
 * "0" and their addTime falls in the current month, and payalbePrice is summed as BigDecimal. The
 * second test adds two orders today, then reads the day rows, switches to the year view, and taps
 * a month to return to its days.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;

import shopserver.ShopServer;

/** The spending ledger shows this month's total of my paid orders, and its rows by day or by month. */
@RunWith(RobolectricTestRunner.class)
public class ZhangBenActivityTest {

    @Test
    public void showsThisMonthsSpending() throws Exception {
        ShopServer server = BuyerSession.login();
        // LocalDate.toString is yyyy-MM-dd, so the first seven characters give the yyyy-MM prefix
        // that addTime is matched against.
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
        // setScale(2) without a rounding mode would throw on an amount with more decimals, so
        // every payalbePrice in the seed must have at most two decimals.
        assertEquals(total.setScale(2).toPlainString(), totalView.getText().toString());
    }

    @Test
    public void rowsAreMyDaysInAMonthAndMyMonthsInAYear() throws Exception {
        ShopServer server = BuyerSession.login();
        String today = LocalDate.now().toString();
        BigDecimal day = BigDecimal.ZERO;
        BigDecimal month = BigDecimal.ZERO;
        for (String time : new String[]{today + " 08:00:00", today + " 09:00:00"}) {
            // Both copies get status "50", which passes the filter below, so today's day row is
            // certain to exist.
            BuyerSession.copyOfOrder(server, "20261201002").fluentPut("addTime", time).fluentPut("order_status", "50");
        }
        for (JSONObject o : server.store().findAll("orders", "userId", "1")) {
            String status = o.getString("order_status");
            if (!"10".equals(status) && !"0".equals(status) && o.getString("addTime").startsWith(today.substring(0, 7))) {
                month = month.add(new BigDecimal(o.getString("payalbePrice")));
                // day keeps only the orders whose addTime starts with today's full date, while
                // month collects the whole month.
                day = o.getString("addTime").startsWith(today) ? day.add(new BigDecimal(o.getString("payalbePrice"))) : day;
            }
        }
        ZhangBenActivity activity = Robolectric.buildActivity(ZhangBenActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_zhangbenactivity_lv);
        String dayRow = "¥" + day.setScale(2).toPlainString();
        ScreenText.waitFor(() -> ScreenText.of(list).contains(dayRow), 10000);
        // a day's row: its weekday, its date and its total
        LocalDate now = LocalDate.now();
        // getDayOfWeek gives 1 for Monday through 7 for Sunday, so subtracting one indexes the
        // seven characters. For example, Sunday gives 7, index 6, which is 日.
        String week = "星期" + "一二三四五六日".charAt(now.getDayOfWeek().getValue() - 1);
        // The month and day are shown without leading zeros, because getMonthValue and
        // getDayOfMonth are plain ints.
        assertEquals(Arrays.asList(week, now.getMonthValue() + "月" + now.getDayOfMonth() + "日", dayRow),
                ScreenText.of(JobSupport.rowShowing(list, dayRow)));

        ScreenText.tap(activity.findViewById(R.id.year_rb));
        String monthRow = "¥" + month.setScale(2).toPlainString();
        // the year's rows have come in place of the days' (a month's row says 月 on its own; a day's total can equal the month's)
        ScreenText.waitFor(() -> ScreenText.of(list).contains(monthRow) && ScreenText.of(list.getChildAt(0)).contains("月"), 10000);
        View row = list.getChildAt(0);
        // a month's row in the year: the month and its total, no weekday or date
        assertEquals(Arrays.asList(String.valueOf(now.getMonthValue()), "月", monthRow), ScreenText.of(row));
        // Tapping a month row sets the header to yyyy年M月 and brings that month's day rows back.
        ScreenText.tap(row);
        TextView date = activity.findViewById(R.id.date_tv);
        assertEquals(today.substring(0, 4) + "年" + LocalDate.now().getMonthValue() + "月", date.getText().toString());
        ScreenText.waitFor(() -> ScreenText.of(list).contains(dayRow), 10000);
    }
}
