/*
 * Checks which screen a launcher start reaches: the guide on a fresh install, and MainActivity
 * showing dishes from the shop server once the preferences hold a saved default address. The shop
 * server is started once for the class. After each test, MainActivity's static firstResume flag is
 * set back to true, so the next test starts as if in a new process.
 */
package com.pelrevio.www.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelrevio.www.bean.AddressOne;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.Guide;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.config.AppPreferences;

/** The app's start from the launcher intent, against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void startServer() throws Exception {
        LocalShop.start();
    }

    /** MainActivity's once-per-process first resume (vouchers, update check) comes again for the next test's "process". */
    @After
    public void newProcess() {
        // Set by reflection, because the test changes a static field of the app's class directly.
        ReflectionHelpers.setStaticField(MainActivity.class, "firstResume", true);
    }

    @Test
    public void freshInstallStartsAtTheGuide() {
        assertEquals(Guide.class, AppStart.launchFromLauncher(false).getClass());
    }

    @Test
    public void savedAddressStartsAtTheHomeTabFilledFromTheServer() {
        AppPreferences.setFirstStart(true);
        AppPreferences.setVersionInfo(CommonUtils.getVersion());
        AddressOne address = new AddressOne();
        address.sheng = "北京市";
        address.shi = "北京市";
        address.qu = "朝阳区";
        address.xiaoQu = "阳光小区";
        address.lat = "39.9219";
        address.lng = "116.4436";
        AppPreferences.setDefaultAddress(address);

        Activity screen = AppStart.launchFromLauncher(false);

        assertEquals(MainActivity.class, screen.getClass());
        String texts = AppStart.describe(screen);
        // Passing the texts as the message shows everything the screen displayed when the
        // assertion fails.
        assertTrue(texts, texts.contains("土豆炖鸡")); // a dish of the seed (stubs/server/data/content.json)
    }
}
