/*
 * Tests switching the browsing location from the home and basket address bars. setUp starts the
 * shop server, grants location permissions, stores a default address at 阳光小区 with its AREA_ID,
 * sets the "baidu.location" and "baidu.places" properties to put the device at 幸福家园, and opens the
 * main screen. Each test taps an address bar, and pickLocatedPlace checks the LBS intent and its
 * "from" code, runs that screen, taps the located place and resumes the main screen. The tests
 * then check the saved address, AREA_ID and the bar's text. tearDown clears the properties so they
 * do not carry over to other tests.
 */
package com.pelrevio.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pelrevio.www.R;
import com.pelrevio.www.bean.AddressOne;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.config.AppPreferences;

/** Switching the browsing location: the home (LBSActivity from=4) or basket (from=2) address bar; the tab shows the new place. */
@RunWith(RobolectricTestRunner.class)
public class ChangeLocationTest {

    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        LocalShop.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        AddressOne here = new AddressOne();
        here.sheng = "北京市";
        here.shi = "北京市";
        here.qu = "朝阳区";
        here.xiaoQu = "阳光小区";
        here.lat = "39.9219";
        here.lng = "116.4436";
        AppPreferences.setDefaultAddress(here);
        // The picked place later changes this to "110101".
        AppPreferences.setValueWithKey("AREA_ID", "110105");
        // the device now stands at 幸福家园 (东城区, served, market 1 near)
        System.setProperty("baidu.location", "39.9301,116.4512");
        System.setProperty("baidu.places", "[{\"name\":\"幸福家园\",\"address\":\"幸福家园8号楼\",\"province\":\"北京市\","
                + "\"city\":\"北京市\",\"district\":\"东城区\",\"lat\":39.9301,\"lng\":116.4512}]");
        main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
    }

    @After
    public void tearDown() {
        System.clearProperty("baidu.location");
        System.clearProperty("baidu.places");
    }

    /** Opens the LBS screen the main screen started, takes the located place and comes back to the main screen. */
    private void pickLocatedPlace(int from) throws Exception {
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LBSActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(from, next.getIntExtra("from", -1));
        // The main screen is paused while the LBS screen is in front and resumed after it
        // finishes, following the order Android uses, so the main screen's resume handling runs
        // with the new address.
        main.pause();
        final LBSActivity lbs = Robolectric.buildActivity(LBSActivity.class, next).setup().get();
        final View located = lbs.findViewById(R.id.rl_lbsact_dingweibuju);
        LocalShop.waitFor(() -> {
            // Each poll runs one second of main-looper time, so delayed location work can post its
            // results and show the located row.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return located.getVisibility() == View.VISIBLE;
        }, 10000);
        ScreenText.tap(located);
        // The LBS screen finishes once the place is taken; only then is the main screen resumed.
        LocalShop.waitFor(lbs::isFinishing, 10000);
        main.resume();
    }

    @Test
    public void homeAddressBarSwitchesToTheLocatedPlaceAndTheHomeReloadsForIt() throws Exception {
        TextView bar = main.get().findViewById(R.id.tv_default_address);
        // The bar first shows the stored place, 阳光小区.
        LocalShop.waitFor(() -> "阳光小区".contentEquals(bar.getText()), 10000);
        ScreenText.tap(bar);
        pickLocatedPlace(4);
        assertEquals("幸福家园", AppPreferences.getDefaultAddress().xiaoQu);
        // AREA_ID follows the new place, changing from "110105" to "110101".
        assertEquals("110101", AppPreferences.getValueByKey("AREA_ID"));
        LocalShop.waitFor(() -> "幸福家园".contentEquals(bar.getText()), 10000);
    }

    @Test
    public void basketAddressBarReplacesThePlaceOfTheDefaultAddress() throws Exception {
        ScreenText.tap(main.get().findViewById(R.id.end_image_cook));
        // Idling lets the tab switch run, so the basket fragment has a view.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.get().newBasketFragment.getView();
        TextView bar = tab.findViewById(R.id.tv_address);
        assertEquals("阳光小区", bar.getText().toString().trim());
        // the bar answers once the basket has loaded
        LocalShop.waitFor(() -> {
            ScreenText.tap(tab.findViewById(R.id.rl_foodfrag_dizhi));
            // peek leaves the intent queued, so pickLocatedPlace can still take it with
            // getNextStartedActivity.
            return shadowOf(main.get()).peekNextStartedActivity() != null;
        }, 10000);
        pickLocatedPlace(2);
        AddressOne saved = AppPreferences.getDefaultAddress();
        assertEquals("幸福家园", saved.xiaoQu);
        assertEquals("东城区", saved.qu);
        // The district id saved with the address equals the new AREA_ID.
        assertEquals("110101", saved.quId);
        // The basket bar shows the place name, a space, then its address.
        assertEquals("幸福家园 幸福家园8号楼", bar.getText().toString());
    }

    @Test
    public void anAddressWithADistrictButNoAreaListIsSavedAsIs() {
        // "areas" is null while "qu" is set; both the default and the temporary setters must
        // accept this and keep the fields.
        String there = "{\"qu\":\"东城区\",\"xiaoQu\":\"幸福家园\",\"areas\":null}";
        AppPreferences.setDefaultAddress(JSON.parseObject(there, AddressOne.class));
        AppPreferences.setDefaultTempAddress(JSON.parseObject(there, AddressOne.class));
        assertEquals("幸福家园", AppPreferences.getDefaultAddress().xiaoQu);
        assertEquals("东城区", AppPreferences.getDefaultTempAddress().qu);
    }
}
