/*
 * Follows a goods from its row in the order detail to its trace screen and reads the chain of
 * steps shown there. setUp copies a seed order and drops its superiorCoupon. rowOf opens the
 * detail and finds the goods row by name, and traceLinkOf taps that row's trace link. steps then
 * gathers every label and value pair by scrolling through the list. The expected chains come from
 * the trace batches the seed data links to these goods.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** The trace chain of an ordered goods, from its row in the order detail. */
@RunWith(RobolectricTestRunner.class)
public class ZuiSuActivityTest {

    private ShopServer server;
    private JSONObject order;
    private OrderInfoActivity detail;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        // seed order 20261201002: potatoes (grown) and a chicken (slaughtered), each from a traced batch
        order = BuyerSession.copyOfOrder(server, "20261201002");
        order.remove("superiorCoupon");
    }

    /** Opens the order's detail and finds the goods row as the screen lays it out. */
    private View rowOf(String goodsName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("orderId", order.getString("orderId"));
        detail = Robolectric.buildActivity(OrderInfoActivity.class, intent).setup().get();
        final RecyclerView rows = detail.findViewById(R.id.rl_order_list);
        // The one-element array lets the lambda hand the found row back out, because a lambda can
        // only assign into a captured effectively final reference.
        final View[] row = new View[1];
        ScreenText.waitFor(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.tv_name);
                if (name != null && goodsName.equals(name.getText().toString())) {
                    // Only rows laid out at that moment are checked, and if several rows carry the
                    // same name the last one wins.
                    row[0] = rows.getChildAt(i);
                }
            }
            return row[0] != null;
        }, 10000);
        return row[0];
    }

    /** Taps the trace link of the goods row; returns the Intent it sends. */
    private Intent traceLinkOf(String goodsName) throws Exception {
        View link = rowOf(goodsName).findViewById(R.id.tv_ordername_zhuisu);
        // A traced goods must show its trace link, and the next started Intent is the one the tap
        // produced.
        assertEquals(View.VISIBLE, link.getVisibility());
        ScreenText.tap(link);
        return shadowOf(detail).getNextStartedActivity();
    }

    private static ZuiSuActivity open(Intent intent) {
        return Robolectric.buildActivity(ZuiSuActivity.class, intent).setup().get();
    }

    /** The chain's steps as the list shows them, "label: value", read while swiping down the list. */
    private static List<String> steps(ZuiSuActivity activity) throws Exception {
        final ListView list = activity.findViewById(R.id.lv_zuisuact_lv);
        // Waits until the adapter has data and the list has laid out children, so the first pass
        // reads real rows.
        ScreenText.waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0, 10000);
        List<String> out = new ArrayList<>();
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                String step = ((TextView) v.findViewById(R.id.tv_zuisuactadapt_zuisuming)).getText() + ": "
                        + ((TextView) v.findViewById(R.id.tv_zuisuactadapt_zuisuxinxi)).getText();
                // Rows seen again after a scroll are skipped, so two identical steps in one chain
                // would be listed only once.
                if (!out.contains(step)) {
                    out.add(step);
                }
            }
            // Stops when the list cannot scroll any further down. Each pass scrolls by half the
            // height, so consecutive passes overlap.
            if (!list.canScrollVertically(1)) {
                return out;
            }
            list.scrollListBy(list.getHeight() / 2);
            ScreenText.waitFor(() -> true, 1000);
        }
    }

    @Test
    public void aTracedGoodsShowsItsChainAndOpensItsTracePage() throws Exception {
        ZuiSuActivity activity = open(traceLinkOf("黄心土豆"));
        assertEquals("老王蔬菜", ((TextView) activity.findViewById(R.id.tv_zuisuact_dianpuming)).getText().toString());
        // The order matters: origin first, then wholesale market, supplier, retail terminal,
        // merchant and purchase time.
        assertEquals(Arrays.asList("产地: 河北张家口", "上游批发市场: 新发地批发市场", "上游供应商: 张家口薯业合作社",
                "零售终端: 朝阳菜市场", "商户名称: 老王蔬菜", "购买时间: 2026-12-09 17:11:00"), steps(activity));
        View page = activity.findViewById(R.id.tv_zuisuact_sianyun);
        assertEquals(View.VISIBLE, page.getVisibility());
        ScreenText.tap(page);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The trace page URL is built from the server's base URL, with goods_id 103 and the goods'
        // trace code.
        assertEquals(server.baseUrl() + "page/goods/trace?goods_id=103&traceCode=TC1031209", web.getStringExtra("url"));
    }

    @Test
    public void meatIsTracedFromItsBaseThroughTheSlaughterhouseLeavingOutUnknownSteps() throws Exception {
        ZuiSuActivity activity = open(traceLinkOf("散养三黄鸡"));
        // The chicken's chain has no origin or wholesale market lines. It shows its base and
        // slaughterhouse instead, and shares the last four steps with the potatoes.
        assertEquals(Arrays.asList("上游基地: 河北承德散养基地", "屠宰场: 承德定点屠宰场", "上游供应商: 承德禽业合作社",
                "零售终端: 朝阳菜市场", "商户名称: 李记鲜肉", "购买时间: 2026-12-09 17:11:00"), steps(activity));
    }

    @Test
    public void goodsWithoutATraceOfferNoLinkAndAnUnknownBatchShowsTheServersWord() throws Exception {
        JSONObject potatoes = order.getJSONArray("goods").getJSONObject(0);
        potatoes.remove("tcmSelfTraceCode");
        potatoes.put("shiAnBatchNumId", "SA-UNKNOWN");
        // Without a trace code the link is INVISIBLE rather than GONE, so the row keeps its place
        // in the layout.
        assertEquals(View.INVISIBLE, rowOf("黄心土豆").findViewById(R.id.tv_ordername_zhuisu).getVisibility());
        // the trace screen the row would open for it
        ZuiSuActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), ZuiSuActivity.class)
                .putExtra("shiAnBatchNumId", "SA-UNKNOWN").putExtra("dianPuMing", "老王蔬菜"));
        ScreenText.waitFor(() -> "暂无追溯信息".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
        // An unknown batch brings the server's "no trace info" toast and leaves the list adapter
        // empty.
        assertEquals(0, ((ListView) activity.findViewById(R.id.lv_zuisuact_lv)).getAdapter().getCount());
    }
}
