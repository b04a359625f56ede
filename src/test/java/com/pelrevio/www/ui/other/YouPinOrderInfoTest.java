/*
 * Tests a 优品 order detail, YouPinOrderInfoActivity, on a copy of a seed order put in state "35"
 * under a fresh id. The first test confirms receipt from the detail through its asking dialog and
 * waits for the order's status to become "40". The second test finds the same order in the order
 * list's 待收货 tab, taps it, and extends receipt from the detail that opens. asked picks the asking
 * dialog out of all shown ones, since other answers can put up dialogs too.
 */
package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.OrderYouPinList;
import com.pelrevio.www.fragment.BasketTest;
import com.pelrevio.www.ui.me.OrderActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/** A 优品 order's details; confirm receipt of a delivered order. */
@RunWith(RobolectricTestRunner.class)
public class YouPinOrderInfoTest {

    private ShopServer server;
    /**
     * The tests read this inserted object to see the server's changes to order_status and delayed.
     */
    private JSONObject order;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        JSONObject seed = server.store().find("orders", "orderId", "20261201006");
        // The JSON round trip copies the seed, so the new id and status never touch the seed
        // order.
        order = JSON.parseObject(seed.toJSONString());
        order.put("orderId", "T3Y" + server.store().newId());
        // In status "35" the detail offers 确认收货, which the first test checks.
        order.put("order_status", "35");
        server.store().insert("orders", "orderId", order);
    }

    private YouPinOrderInfoActivity open() throws Exception {
        // as the order list opens it: the order id doubles as supOrderFormId
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouPinOrderInfoActivity.class)
                .putExtra("orderId", order.getString("orderId"))
                .putExtra("supOrderFormId", order.getString("orderId"))
                .putExtra("canDelayConfirm", "true")
                .putExtra("hadDelay", "false");
        final YouPinOrderInfoActivity activity = Robolectric.buildActivity(YouPinOrderInfoActivity.class, intent).setup().get();
        final TextView paid = activity.findViewById(R.id.cv_real_money);
        // The paid amount appearing marks the detail as loaded; 67.90 comes from the copied seed
        // order.
        ScreenText.waitFor(() -> paid.getText().toString().equals("实付¥67.90"), 10000);
        return activity;
    }

    /**
     * The shown dialog that asks (it has an OK button): the screen's red pack answers, which come
     * when they come, can put their own dialog up after it.
     */
    private static Dialog asked() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walking back from the newest dialog returns the latest one that is still showing and has
        // a tv_commit button.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.tv_commit) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no dialog asks");
    }

    @Test
    public void confirmReceiptOfADeliveredOrderAfterTheUserAgrees() throws Exception {
        YouPinOrderInfoActivity activity = open();
        TextView confirm = activity.findViewById(R.id.bt_dingdanxiangqingbutton_2);
        // In status "35" the second status button reads 确认收货.
        assertEquals("确认收货", confirm.getText().toString());
        ScreenText.tap(confirm);
        Dialog ask = asked();
        ScreenText.tap(ask.findViewById(R.id.tv_commit));
        // The status change and the toast both follow the server's answer, so each is waited for.
        ScreenText.waitFor(() -> "40".equals(order.getString("order_status")), 10000);
        ScreenText.waitFor(() -> "已确认收货".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000);
    }

    @Test
    public void receiptExtendedOnceFromTheDetailTheListOpens() throws Exception {
        // 待收货, 优品 tab
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("from", 5).putExtra("mIsLeft", false);
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, tab).setup().get();
        final List<View> lists = new ArrayList<>();
        // One-element arrays let the lambda record where the order was found across its repeated
        // scans.
        final int[] at = {-1};
        final ListView[] list = new ListView[1];
        ScreenText.waitFor(() -> {
            lists.clear();
            // Every list_shop_view in the window is collected, since several exist. The one whose
            // adapter holds this order's SupOfsBean is kept, with the position of that bean.
            BasketTest.findById(orders.getWindow().getDecorView(), R.id.list_shop_view, lists);
            for (View l : lists) {
                for (int i = 0; ((ListView) l).getAdapter() != null && i < ((ListView) l).getAdapter().getCount(); i++) {
                    Object item = ((ListView) l).getAdapter().getItem(i);
                    if (item instanceof OrderYouPinList.SupOfsBean && order.getString("orderId").equals(((OrderYouPinList.SupOfsBean) item).getSupOrderFormId())) {
                        at[0] = i;
                        list[0] = (ListView) l;
                    }
                }
            }
            return at[0] > 0;
        }, 10000);
        ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L); // an earlier test's tap
        // A ListView has children only for rows on screen, so the child index is the adapter
        // position minus the first visible position.
        ScreenText.tap(list[0].getChildAt(at[0] - list[0].getFirstVisiblePosition()));
        Intent detail = shadowOf(orders).getNextStartedActivity();
        YouPinOrderInfoActivity activity = Robolectric.buildActivity(YouPinOrderInfoActivity.class, detail).setup().get();
        // the status buttons are inflated once the order's details come back
        ScreenText.waitFor(() -> activity.findViewById(R.id.bt_dingdanxiangqingbutton_0) != null
                && "延长收货".equals(((TextView) activity.findViewById(R.id.bt_dingdanxiangqingbutton_0)).getText().toString()), 10000);
        // Button 0 was waited for above until it read 延长收货. Tapping it asks first, and OK on the
        // asking dialog sends the extension.
        ScreenText.tap(activity.findViewById(R.id.bt_dingdanxiangqingbutton_0));
        ScreenText.tap(asked().findViewById(R.id.tv_commit));
        // The extension sets the order's delayed flag to "1" on the server.
        ScreenText.waitFor(() -> "1".equals(order.getString("delayed")), 10000);
    }
}
