/*
 * Starts MainActivity once with a saved delivery location and a server whose latestVersion is
 * newer than the app. It then waits for the market voucher popup and, after it, the version update
 * dialog. The server's seeded version is restored in a finally block, because the systemParams row
 * is shared and would otherwise make later launches see an update.
 */
package com.pelrevio.www.launch;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.dialog.VersionUpdateDialog;
import com.pelrevio.www.view.share.MarketDiscountPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowDialog;

/** Launch promotions and the automatic update check: the first resume of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainLaunchPromotionsTest {

    @Test
    public void firstResumeShowsTheMarketVouchersThenTheUpdateCheckAfterThem() throws Exception {
        // the server has a newer version than the app's
        JSONObject latest = LocalShop.start().store().find("systemParams", "param", "latestVersion");
        String seeded = latest.getString("result");
        // Takes the app's major version and adds one, e.g. 2.3.1 gives 3.0.0, which is newer than
        // the app whatever its minor parts are.
        latest.put("result", (Integer.parseInt(CommonUtils.getVersion().split("\\.")[0]) + 1) + ".0.0");
        // the delivery location the LBS screen saves (阳光小区, whose market has voucher rules)
        RuntimeEnvironment.getApplication().getSharedPreferences("Address", 0).edit()
                .putString("lat", "39.9219").putString("lng", "116.4436").commit();
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();

        LocalShop.waitFor(() -> {
            // The popup is found as the application's latest PopupWindow and must be a
            // MarketDiscountPopup that is showing.
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p instanceof MarketDiscountPopup && p.isShowing();
        }, 15000);
        // the version check runs once the vouchers have loaded
        try {
            LocalShop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog, 15000);
        } finally {
            latest.put("result", seeded);
        }
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
