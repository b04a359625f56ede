package com.pelrevio.www.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.service.GTService;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.SplashActivity;
import com.pelrevio.www.ui.home.ActionMarketFreshActivity;
import com.pelrevio.www.ui.me.Notice;
import com.pelrevio.www.ui.me.OrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** L1: a push message's payload model opens its screen (GTService, the push SDK's intent service). */
@RunWith(RobolectricTestRunner.class)
public class GTServicePushTest {

    private GTService service;
    private Application app;

    @Before
    public void setUp() throws Exception {
        LocalShop.start();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.setupService(GTService.class);
    }

    @After
    public void tearDown() {
        MyApp.instance.mainActivity = null;
    }

    private Intent push(String json) {
        service.onReceiveMessageData(app, new GTTransmitMessage(json.getBytes(StandardCharsets.UTF_8), "task1", "msg1"));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noticeAndOrderModelsOpenTheirScreens() {
        Intent notice = push("{\"model\":\"notice\"}");
        assertEquals(Notice.class.getName(), notice.getComponent().getClassName());
        assertEquals(1, notice.getIntExtra("from", -1));

        Intent order = push("{\"model\":\"order\"}");
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2, order.getIntExtra("from", -1));
    }

    @Test
    public void mainModelOpensSplashWhenTheAppIsNotRunning() {
        MyApp.instance.mainActivity = null;
        Intent main = push("{\"model\":\"main\"}");
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("true", main.getStringExtra("main"));
    }

    @Test
    public void zoneModelChecksTheZoneThenOpensItWhileTheAppRuns() throws Exception {
        MyApp.instance.mainActivity = Robolectric.buildActivity(MainActivity.class).get();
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
        assertNull(push("{\"model\":\"fresh\",\"activityId\":\"2\"}"));
        final Intent[] started = new Intent[1];
        LocalShop.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(MainActivity.class.getName(), started[0].getComponent().getClassName());
    }

    @Test
    public void unknownModelAsksForAnUpdateAndOpensNothing() {
        assertNull(push("{\"model\":\"somethingNew\"}"));
        assertEquals("请更新至新版再试!", ShadowToast.getTextOfLatestToast());
    }
}
