/*
 * Feeds JSON payloads to GTService.onReceiveMessageData as GTTransmitMessage bytes and checks the
 * intent the service starts on the application, read from Robolectric's started-activity queue.
 * The model field chooses the target: notice, order, main, or fresh. For main, SplashActivity
 * opens when MyApp has no mainActivity. For fresh, the service first checks the zone with the
 * server and later opens either the zone or MainActivity. A missing model starts nothing, and an
 * unknown one shows an update toast. tearDown clears MyApp.instance.mainActivity, which the zone
 * tests set to mark the app as running.
 */
package com.pelrevio.www.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.service.GTService;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.SplashActivity;
import com.pelrevio.www.ui.home.ActionMarketFreshActivity;
import com.pelrevio.www.ui.me.DetailNotice;
import com.pelrevio.www.ui.me.Notice;
import com.pelrevio.www.ui.me.OrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import shopserver.ShopServer;

/** A push message's payload model opens its screen (GTService, the push SDK's intent service). */
@RunWith(RobolectricTestRunner.class)
public class GTServicePushTest {

    private GTService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalShop.start();
        app = RuntimeEnvironment.getApplication();
        // setupService creates the service and runs onCreate, so onReceiveMessageData can be
        // called on it directly.
        service = Robolectric.setupService(GTService.class);
    }

    @After
    public void tearDown() {
        MyApp.instance.mainActivity = null;
    }

    private Intent push(String json) {
        // The payload goes in as UTF-8 bytes; the returned intent is the next activity started on
        // the application, or null when the service started none.
        service.onReceiveMessageData(app, new GTTransmitMessage(json.getBytes(StandardCharsets.UTF_8), "task1", "msg1"));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aNoticePushOpensTheNoticesWhereANoticeOpensAndALongPressDeletes() throws Exception {
        // Logging in returns the server so a notice can be seeded for user 1 and its deletion
        // checked at the end.
        ShopServer server = BuyerSession.login();
        // This inserted notice is the one deleted later; the notice tapped first, with its content
        // and time, is expected to be in the server's data already.
        server.store().insert("notices", "id", new JSONObject(true).fluentPut("userId", "1").fluentPut("title", "配送时间调整")
                .fluentPut("content", "节假日配送时间顺延一小时。").fluentPut("addTime", "2026-12-14 10:00:00").fluentPut("read", "0"));
        Intent pushed = push("{\"model\":\"notice\"}");
        assertEquals(Notice.class.getName(), pushed.getComponent().getClassName());
        // With -1 as the default, a missing from fails the check; notices opened from a push carry
        // 1.
        assertEquals(1, pushed.getIntExtra("from", -1));
        Notice notices = Robolectric.buildActivity(Notice.class, pushed).setup().get();
        ListView list = notices.findViewById(R.id.listView);
        ScreenText.tap(JobSupport.rowShowing(list, "系统升级通知"));
        Intent opened = shadowOf(notices).getNextStartedActivity();
        assertEquals(DetailNotice.class.getName(), opened.getComponent().getClassName());
        DetailNotice detail = Robolectric.buildActivity(DetailNotice.class, opened).setup().get();
        View page = detail.getWindow().getDecorView();
        // The detail text is loaded from the server, so it is waited for before the title and time
        // are checked.
        ScreenText.waitFor(() -> ScreenText.shows(page, "12月20日凌晨系统升级，暂停配送2小时。"), 10000);
        assertTrue(ScreenText.shows(page, "系统升级通知") && ScreenText.shows(page, "2026-12-12 10:00:00"));

        View row = JobSupport.rowShowing(list, "配送时间调整");
        // performLongClick returns true only when a listener handled it, so this proves the row
        // has a long-press handler.
        assertTrue(row.performLongClick()); // a finger held on the row
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(ScreenText.shows(dialog, "确定删除这条通知吗？"));
        ScreenText.tap(dialog.findViewById(R.id.tv_commit));
        // The row must leave the list, and the notice must also be gone from the server's table.
        ScreenText.waitFor(() -> !ScreenText.shows(list, "配送时间调整"), 10000);
        assertNull(server.store().find("notices", "title", "配送时间调整"));
    }


    @Test
    public void orderModelOpensItsScreen() {
        Intent order = push("{\"model\":\"order\"}");
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // Order pushes carry from=2, checked with -1 as the default so a missing extra fails.
        assertEquals(2, order.getIntExtra("from", -1));
    }

    @Test
    public void mainModelOpensSplashWhenTheAppIsNotRunning() {
        MyApp.instance.mainActivity = null;
        Intent main = push("{\"model\":\"main\"}");
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        // main is passed as the string "true", not a boolean extra.
        assertEquals("true", main.getStringExtra("main"));
    }

    @Test
    public void zoneModelChecksTheZoneThenOpensItWhileTheAppRuns() throws Exception {
        // A built but not started MainActivity is enough to mark the app as running for the
        // service.
        MyApp.instance.mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        // The service starts nothing until the server answers the zone check, so the later start
        // is polled.
        assertNull("nothing opens before the zone check answers",
                push("{\"model\":\"fresh\",\"activityId\":\"1\",\"openUrl\":\"http://img/x.png\"}"));
        final Intent[] started = new Intent[1];
        LocalShop.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(ActionMarketFreshActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("1", started[0].getStringExtra("activityId"));
    }

    @Test
    public void anEndedZoneOpensTheMainScreenInstead() throws Exception {
        MyApp.instance.mainActivity = Robolectric.buildActivity(MainActivity.class).get();
        // Activity 2 is expected to be ended in the server's data, so the same zone check falls
        // back to MainActivity.
        assertNull(push("{\"model\":\"fresh\",\"activityId\":\"2\"}"));
        final Intent[] started = new Intent[1];
        LocalShop.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void aPushWithoutAModelOpensNothing() {
        assertNull(push("{\"openUrl\":\"http://img/x.png\"}"));
    }

    @Test
    public void unknownModelAsksForAnUpdateAndOpensNothing() {
        assertNull(push("{\"model\":\"somethingNew\"}"));
        // An unknown model still gets a response: this toast, with no screen opened.
        assertEquals("请更新至新版再试!", ShadowToast.getTextOfLatestToast());
    }
}
