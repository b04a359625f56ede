/*
 * Runs LBSActivity with from=1 against the local server, feeding the device position through two
 * system properties. baidu.location holds "lat,lng" and baidu.places holds a JSON array of places
 * built from the PLACE template. setUp starts the server and grants both location permissions, and
 * tearDown clears the properties so a position never carries into the next test. locate waits for
 * the located-address row to become visible while advancing the main looper. The tests then check
 * one of three outcomes: tapping that row saves it and opens Main, a toast refuses it, or, with no
 * fix at first, locating keeps retrying until one arrives.
 */
package com.pelrevio.www.launch;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.other.LBSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.config.AppPreferences;

/** Pick the initial delivery location (LBSActivity from=1): locate, check the service area and market, save, open Main. */
@RunWith(RobolectricTestRunner.class)
public class LBSActivityTest {

    /**
     * Seven %s slots in the order name, address, province, city, district, lat, lng; lat and lng
     * go in unquoted so they become JSON numbers.
     */
    private static final String PLACE = "{\"name\":\"%s\",\"address\":\"%s\",\"province\":\"%s\",\"city\":\"%s\","
            + "\"district\":\"%s\",\"lat\":%s,\"lng\":%s}";

    @Before
    public void setUp() throws Exception {
        LocalShop.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        System.clearProperty("baidu.location");
        System.clearProperty("baidu.places");
    }

    /** The device stands at a place of this province/city/district (the location and geocoding settings). */
    private static void standAt(String name, String province, String city, String district, String lat, String lng) {
        System.setProperty("baidu.location", lat + "," + lng);
        // The single place's address is its name plus a fixed suffix, and it carries the same
        // coordinates as the fix.
        System.setProperty("baidu.places", "[" + String.format(PLACE, name, name + "3号楼", province, city, district, lat, lng) + "]");
    }

    private LBSActivity locate() throws Exception {
        final LBSActivity a = Robolectric.buildActivity(LBSActivity.class, new Intent().putExtra("from", 1)).setup().get();
        final View here = a.findViewById(R.id.rl_lbsact_dingweibuju);
        // fixes come once a scan span: let the device's clock run while waiting for the located address
        LocalShop.waitFor(() -> {
            // Each poll moves the looper clock by one second so the scheduled location attempts
            // run; the clock does not advance on its own, so without this the row would never
            // show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return here.getVisibility() == View.VISIBLE;
        }, 10000);
        return a;
    }

    @Test
    public void locatedAddressInServedAreaBecomesDefaultAndOpensMain() throws Exception {
        standAt("阳光小区", "北京市", "北京市", "朝阳区", "39.9219", "116.4436");
        final LBSActivity a = locate();
        assertEquals("阳光小区", ((TextView) a.findViewById(R.id.tv_lbsact_xiaoqu)).getText().toString());

        ScreenText.tap(a.findViewById(R.id.rl_lbsact_dingweibuju));
        LocalShop.waitFor(a::isFinishing, 10000);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The saved default address takes xiaoQu and qu from the located place, and the AREA_ID
        // preference is written alongside it.
        AddressOne saved = AppPreferences.getDefaultAddress();
        assertEquals("阳光小区", saved.xiaoQu);
        assertEquals("朝阳区", saved.qu);
        assertEquals("110105", AppPreferences.getValueByKey("AREA_ID"));
    }

    @Test
    public void locatedAddressOutsideTheServedDistrictsIsRefused() throws Exception {
        // a market is near, but the district is not one the shop serves
        standAt("远方小区", "北京市", "北京市", "海淀区", "39.9219", "116.4436");
        final LBSActivity a = locate();
        ScreenText.tap(a.findViewById(R.id.rl_lbsact_dingweibuju));
        // Refusal shows only as this toast text, and the activity must stay open.
        LocalShop.waitFor(() -> "目前不支持该省市购买，请换个地址试试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(false, a.isFinishing());
    }

    @Test
    public void withNoFixYetTheScreenKeepsLocatingAndTakesTheFixThatComesLater() throws Exception {
        // Two places are listed so the nearby list can be checked for the second one once a fix
        // arrives.
        System.setProperty("baidu.places", "[" + String.format(PLACE, "阳光小区", "阳光小区3号楼", "北京市", "北京市", "朝阳区", "39.9219", "116.4436")
                + "," + String.format(PLACE, "团结湖小区", "团结湖路5号", "北京市", "北京市", "朝阳区", "39.923", "116.440") + "]");
        // GPS on, permission held, no fix (setting baidu.location unset): each attempt fails after a fix's time and retries.
        // Frames come only as the clock goes on (the 定位中 spinner turns without end, as AppStart has it)
        ShadowChoreographer.setPaused(true);
        final LBSActivity a = Robolectric.buildActivity(LBSActivity.class, new Intent().putExtra("from", 1)).setup().get();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // ten seconds go by
        }
        // After ten seconds without a fix the screen must still show the locating text, showing
        // the failures are retried rather than ending the search.
        assertEquals(true, ScreenText.shows(a.getWindow().getDecorView(), "定位中..."));

        // meanwhile a person can go on to search: the 城市 box opens the city picker
        ScreenText.tap(a.findViewById(R.id.tv_lbsact_shengshi));
        // The dialog is checked both for its title text and for being attached to a window, since
        // the dialog object can exist before it is on screen.
        ScreenText.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ScreenText.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择省市")
                && ShadowDialog.getLatestDialog().getWindow().getDecorView().isAttachedToWindow(), 10000);
        // the person leaves it with 取消
        Dialog picker = ShadowDialog.getLatestDialog();
        ScreenText.tap(picker.findViewById(R.id.tv_selecttim_cancle));
        assertEquals(false, picker.isShowing());

        // the device gets a fix: the retrying ends with the located place and the places near it
        System.setProperty("baidu.location", "39.9219,116.4436");
        final View here = a.findViewById(R.id.rl_lbsact_dingweibuju);
        // Same poll as in locate: the next retry after the property is set finds the fix.
        LocalShop.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return here.getVisibility() == View.VISIBLE;
        }, 10000);
        assertEquals("阳光小区", ((TextView) a.findViewById(R.id.tv_lbsact_xiaoqu)).getText().toString());
        // The second place, 团结湖小区, must be among the nearby places listed once the fix arrives.
        JobSupport.rowShowing(a.findViewById(R.id.listview_chose), "团结湖小区");
    }
}
