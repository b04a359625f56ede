/*
 * Follows a shipped goods of a 优品 order into WuliuActivity and checks what the waybill's state
 * makes it show. setUp copies a seed waybill under a new logistic code and points the rice of a
 * copied order at it, so each test has its own waybill to change. openOrder opens the order detail
 * and waits for its two goods rows, and row picks one of them by name. openLogistics starts the
 * logistics screen the way a goods row does, and waitForStatus waits for the carrier's answer.
 * Later steps change the waybill object and refresh the screen to get a new answer.
 */
package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** Track a shipped 优品 goods (logistics, the carrier's site) and the order's delivery progress. */
@RunWith(RobolectricTestRunner.class)
public class WuliuActivityTest {

    /**
     * The copied order, whose first goods points at this test's waybill.
     */
    private JSONObject order;
    /**
     * The tests change this object after it is inserted and expect the server's next answer to
     * reflect the change.
     */
    private JSONObject waybill;

    @Before
    public void setUp() throws Exception {
        ShopServer server = BuyerSession.login();
        // seed order 20261201008 (delivering; the rice shipped, the honey not yet), with its own waybill
        waybill = JSON.parseObject(server.store().find("waybills", "logisticCode", "SF1029384756").toJSONString());
        // A fresh id makes the logistic code unique to this test's waybill.
        waybill.put("logisticCode", "SF" + server.store().newId());
        server.store().insert("waybills", null, waybill);
        order = BuyerSession.copyOfOrder(server, "20261201008");
        // Only the first goods, the rice, gets the waybill; the honey keeps none and shows as not
        // shipped.
        order.getJSONArray("goods").getJSONObject(0).put("waybill", waybill.getString("logisticCode"));
    }

    private YouPinOrderInfoActivity openOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouPinOrderInfoActivity.class)
                .putExtra("orderId", order.getString("orderId"))
                .putExtra("supOrderFormId", order.getString("orderId"));
        YouPinOrderInfoActivity activity = Robolectric.buildActivity(YouPinOrderInfoActivity.class, intent).setup().get();
        final RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // Two child rows mean both goods of the order are laid out.
        ScreenText.waitFor(() -> rows.getChildCount() == 2, 10000);
        return activity;
    }

    private static View row(RecyclerView rows, String goodsName) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            if (goodsName.equals(((TextView) r.findViewById(R.id.tv_name)).getText().toString())) {
                return r;
            }
        }
        // A missing name fails the test here, rather than later with a null view.
        throw new AssertionError("no row " + goodsName);
    }

    /** Starts the logistics screen with the Intent the goods row sends. */
    private WuliuActivity openLogistics() throws Exception {
        // The carrier name shunfeng and the waybill's code are the extras a goods row puts on its
        // Intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WuliuActivity.class)
                .putExtra("companyName", "shunfeng").putExtra("wayBillNumber", waybill.getString("logisticCode"));
        WuliuActivity activity = Robolectric.buildActivity(WuliuActivity.class, intent).setup().get();
        waitForStatus(activity);
        return activity;
    }

    private static void waitForStatus(WuliuActivity activity) throws Exception {
        final TextView name = activity.findViewById(R.id.tv_wuliu_name);
        // The carrier line starts with this prefix only once the answer for the waybill has been
        // shown.
        ScreenText.waitFor(() -> name.getText().toString().startsWith("快递: "), 10000);
    }

    @Test
    public void aShippedGoodsRowOpensItsWaybillsTraces() throws Exception {
        YouPinOrderInfoActivity detail = openOrder();
        RecyclerView rows = detail.findViewById(R.id.recyclerView);
        View rice = row(rows, "五常大米 5kg");
        View honey = row(rows, "长白山蜂蜜 500g");
        assertEquals("已发货", ((TextView) rice.findViewById(R.id.tv_status_delivery)).getText().toString());
        assertEquals("待发货", ((TextView) honey.findViewById(R.id.tv_status_delivery)).getText().toString());
        // Only a shipped goods has the logistics link, so the honey's link is gone.
        assertEquals(View.GONE, honey.findViewById(R.id.tv_ordername_wuliu).getVisibility());
        ScreenText.tap(rice.findViewById(R.id.tv_ordername_wuliu));
        // Robolectric only records the started Intent, so the test starts WuliuActivity from it;
        // its wayBillNumber must be the new code.
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(waybill.getString("logisticCode"), next.getStringExtra("wayBillNumber"));

        WuliuActivity activity = Robolectric.buildActivity(WuliuActivity.class, next).setup().get();
        waitForStatus(activity);
        assertEquals("快递: 顺丰速运", ((TextView) activity.findViewById(R.id.tv_wuliu_name)).getText().toString());
        assertEquals("编码: " + waybill.getString("logisticCode"), ((TextView) activity.findViewById(R.id.tv_wuliu_code)).getText().toString());
        assertEquals("在途中", ((TextView) activity.findViewById(R.id.tv_status)).getText().toString());
        ListView traces = activity.findViewById(R.id.list_wuliu_view);
        // traces holds the waybill's trace entries, three in the copied seed.
        assertEquals(3, activity.traces.size());
        ScreenText.waitFor(() -> traces.getChildCount() > 0, 10000);
    }

    @Test
    public void theWaybillStateDecidesTheStatusAndTheCarrierSiteButton() throws Exception {
        // The state is changed before the screen opens, so the first answer already shows 已签收.
        waybill.put("state", "3");
        WuliuActivity activity = openLogistics();
        TextView status = activity.findViewById(R.id.tv_status);
        assertEquals("已签收", status.getText().toString());

        // not yet picked up: no traces, the carrier's site instead
        waybill.put("state", "1");
        waybill.put("traces", new JSONArray());
        // Clearing the status makes the wait below pass only after the refreshed answer is shown,
        // not on the old text.
        status.setText("");
        activity.onRefresh();
        ScreenText.waitFor(() -> status.getText().length() > 0, 10000);
        assertEquals("待揽收", status.getText().toString());
        // With state "1" and no traces, the no-trace layout and the carrier's site button both
        // show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nobill_layout).getVisibility());
        View site = activity.findViewById(R.id.web_add_tv);
        assertEquals(View.VISIBLE, site.getVisibility());
        ScreenText.tap(site);
        Intent next = shadowOf(activity).getNextStartedActivity();
        WuliuWebAddActivity web = Robolectric.buildActivity(WuliuWebAddActivity.class, next).setup().get();
        // The site screen loads exactly the waybill's websiteAddress.
        assertEquals(waybill.getString("websiteAddress"), shadowOf((WebView) web.findViewById(R.id.help_webview)).getLastLoadedUrl());

        // a carrier without a site: nothing to open
        waybill.remove("websiteAddress");
        status.setText("");
        activity.onRefresh();
        ScreenText.waitFor(() -> status.getText().length() > 0, 10000);
        assertEquals(View.GONE, site.getVisibility());
    }

    @Test
    public void theExpressNumberOnTheOrderOpensTheDeliveryProgressOfThatWaybill() throws Exception {
        YouPinOrderInfoActivity detail = openOrder();
        assertEquals(waybill.getString("logisticCode"), ((TextView) detail.findViewById(R.id.tv_express_number)).getText().toString());
        ScreenText.tap(detail.findViewById(R.id.ll_de));
        DeliveProcessActivity progress = Robolectric.buildActivity(DeliveProcessActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) progress.findViewById(R.id.wv_delive)).getLastLoadedUrl();
        // The progress page's URL ends with the carrier and the waybill code as query values.
        assertTrue(url, url.endsWith("type=shunfeng&postid=" + waybill.getString("logisticCode")));
    }
}
