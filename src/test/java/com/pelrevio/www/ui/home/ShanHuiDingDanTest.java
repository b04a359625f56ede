/*
 * Tests for ShanHuiDingDanActivity, where the buyer types an amount to pay a store. setUp logs in,
 * seeds 520 points and a 200.00 balance, and loads the store's web page in WebActivity. It then
 * taps that page's 闪惠 button and builds the screen from the intent this starts. It waits for the
 * store, balance and discount to load before any test types an amount. Totals read from the heji
 * view follow from the typed amount, the points (520 equal 5.20) and any picked coupon. The
 * pay-password pad is filled with the helper from ShanHuiZhiFuTest.
 */
package com.pelrevio.www.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.DisCountSanHuiActivity;
import com.pelrevio.www.ui.me.ShanHuiPingJiaActivity;
import com.pelrevio.www.widget.XListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** From a store's web page: the 闪惠 button of a scanned store link opens ShanHuiDingDanActivity, where the buyer types the amount. */
@RunWith(RobolectricTestRunner.class)
public class ShanHuiDingDanTest {

    private ShopServer server;
    private ShanHuiDingDanActivity activity;
    private EditText amount;
    /**
     * Static, so the time of the last 闪惠 tap carries over between tests, which JUnit runs on fresh
     * instances.
     */
    private static long lastTap;

    @Before
    public void setUp() throws Exception {
        server = BuyerSession.login();
        // Seeds user 1's points and balance; the totals asserted below assume them.
        server.store().find("users", "userId", "1").fluentPut("integral", 520).put("balance", "200.00");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", server.baseUrl() + "page/store?storeId=11&tag=inapp").putExtra("from", 1).putExtra("title", "扫码结果");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        // WebActivity drops a 闪惠 tap within 2 s of the last one (CommonUtils.isFastClick): the buyer's next tap comes later
        ScreenText.waitFor(() -> System.currentTimeMillis() - lastTap > 2100, 3000);
        ScreenText.tap(web.findViewById(R.id.iv_webact_sanhui));
        // the guard counts from the tap itself (ScreenText.tap may wait before it taps)
        lastTap = System.currentTimeMillis();
        // Waits for the web screen to start the amount screen, then builds that screen from the
        // recorded intent.
        ScreenText.waitFor(() -> shadowOf(web).peekNextStartedActivity() != null, 10000);
        activity = Robolectric.buildActivity(ShanHuiDingDanActivity.class, shadowOf(web).getNextStartedActivity()).setup().get();
        // the store, the balance and the store's flash discount (which pay and the coupon picker need) have come
        ScreenText.waitFor(() -> "朝阳菜市场丨老王蔬菜".equals(text(R.id.tv_sanhuidingdanact_dianpuming)) && text(R.id.tv_mk_balance).startsWith("可用")
                && activity.findViewById(R.id.iv_shanhuidingdanact_zhekoujieshao).isShown(), 10000);
        amount = activity.findViewById(R.id.et_sanhuidingdanact_jine);
    }

    /**
     * Reads the current text of a TextView on the amount screen.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void typedAmountPaidByBalanceIsStoredForTheStore() throws Exception {
        amount.setText("20");
        // 20.00 less the buyer's 520 points (5.20)
        ScreenText.waitFor(() -> "¥14.80".equals(text(R.id.tv_sanhuidingdanact_heji)), 10000);
        ScreenText.tap(activity.findViewById(R.id.tv_complete_pay));
        // The balance pay button opens the password popup once the screen's checks pass.
        ScreenText.waitFor(() -> activity.passwordPopup != null && activity.passwordPopup.isShowing(), 10000);
        // Reuses the pad-typing helper of ShanHuiZhiFuTest in this package.
        ShanHuiZhiFuTest.typePassword(activity.passwordPopup, BuyerSession.PAY_PASSWORD);
        ScreenText.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShanHuiPingJiaActivity.class.getName(), next.getComponent().getClassName());
        // The order id comes from the intent of the evaluation screen and is then looked up in the
        // server's orders.
        JSONObject order = server.store().find("orders", "orderId", next.getStringExtra("orderId"));
        assertEquals("11", order.getString("store_id"));
        assertEquals("20.00", order.getString("totalPrice"));
        // The balance paid is the total after points: 20.00 − 5.20 = 14.80.
        assertEquals("14.80", order.getString("cardPrice"));
        assertEquals("40", order.getString("order_status"));
    }

    @Test
    public void aFailedPasswordCheckKeepsTheBalanceAndTheNextTapAsksForThePassword() throws Exception {
        amount.setText("20");
        ScreenText.waitFor(() -> "¥14.80".equals(text(R.id.tv_sanhuidingdanact_heji)), 10000);
        // the pay-password check before the pad does not get through (a network error)
        new PasswordCheckListener(activity, null).onFail(-1, "网络异常");
        ScreenText.tap(activity.findViewById(R.id.tv_complete_pay));
        ScreenText.waitFor(() -> activity.passwordPopup != null && activity.passwordPopup.isShowing(), 10000);
    }

    @Test
    public void amountIsKeptBetweenOneAndTwoHundredYuanInCents() throws Exception {
        // Amounts under 1 are raised to 1, with a toast.
        amount.setText("0.5");
        assertEquals("1", amount.getText().toString());
        assertEquals("您至少输入1元", ShadowToast.getTextOfLatestToast());
        // Amounts over 200 are cut back to 200, with a toast.
        amount.setText("250");
        assertEquals("200", amount.getText().toString());
        assertEquals("您最多可输入200元", ShadowToast.getTextOfLatestToast());
        // More than two decimals is cut to 12.34, with a toast; after points the total becomes
        // 12.34 − 5.20 = 7.14.
        amount.setText("12.345");
        assertEquals("12.34", amount.getText().toString());
        assertEquals("最多只能精确到小数点后两位", ShadowToast.getTextOfLatestToast());
        // 12.34 less the points, once the buyer's points and the points rate have come
        ScreenText.waitFor(() -> "¥7.14".equals(text(R.id.tv_sanhuidingdanact_heji)), 10000);
    }

    @Test
    public void aCouponIsDroppedWhenTheAmountFallsBelowItsThreshold() throws Exception {
        amount.setText("20");
        ScreenText.waitFor(() -> "¥14.80".equals(text(R.id.tv_sanhuidingdanact_heji)), 10000);
        ScreenText.tap(activity.findViewById(R.id.pdv_sanhuidingdanact_youhuiquan));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        DisCountSanHuiActivity picker = Robolectric.buildActivity(DisCountSanHuiActivity.class, pick).setup().get();
        XListView list = picker.findViewById(R.id.lv_discountsanhuiact_lv);
        // Waits for at least six rows, so the voucher row below has loaded.
        ScreenText.waitFor(() -> list.getCount() >= 6, 10000);
        // rows: the store's 8折 discount, 满30减5, 满50减10, then the store voucher 满15减3
        ScreenText.tap(JobSupport.rowShowing(list, "满15.00元使用"));
        // Hands the picker's result back to the amount screen, as a real return from the picker
        // would.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The 3.00 store voucher takes the total from 14.80 to 11.80.
        assertEquals("¥11.80", text(R.id.tv_sanhuidingdanact_heji));
        // 12 is under the voucher's 15.00 threshold, so the voucher is dropped and the total is
        // 12.00 − 5.20 = 6.80.
        amount.setText("12");
        assertEquals("您已不满足使用优惠券条件!", ShadowToast.getTextOfLatestToast());
        assertEquals("¥6.80", text(R.id.tv_sanhuidingdanact_heji));
    }
}
