/*
 * Seeds an unused exchange code worth 30.00 in the local server's exchangeCodes table. It opens
 * the exchange screen with the exchange endpoint URL and a title, types the code and taps convert.
 * It then waits for a dialog holding tv_yue and checks the credited amount shown there. Last, it
 * checks that the server row's used flag moved from 0 to 1.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.ApiUrls;
import shopserver.ShopServer;

/** Redeem an activity exchange code; the balance dialog shows what was credited. */
@RunWith(RobolectricTestRunner.class)
public class HuoDongDuihuanActivityTest {

    @Test
    public void aSixteenCharacterCodeIsExchangedAndTheDialogShowsTheAmount() throws Exception {
        ShopServer server = BuyerSession.login();
        // nanoTime keeps the code distinct from codes already in the store. Padding with sixteen
        // zeros and cutting at 16 always yields exactly 16 characters: "ACT" plus a 15-digit time
        // is 18 characters, cut to 16.
        String code = ("ACT" + System.nanoTime() + "0000000000000000").substring(0, 16);
        server.store().insert("exchangeCodes", null, new JSONObject().fluentPut("code", code).fluentPut("amount", "30.00").fluentPut("used", "0"));
        Intent intent = new Intent().putExtra("url", ApiUrls.ACTIVITY_EXCHANGE_URL).putExtra("title", "活动兑换");
        HuoDongDuihuanActivity activity = Robolectric.buildActivity(HuoDongDuihuanActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edt_convet_code)).setText(code);
        ScreenText.tap(activity.findViewById(R.id.tv_convert));
        // A latest dialog alone is not enough; only the one that contains tv_yue carries the
        // amount asserted below.
        LocalShop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_yue) != null, 10000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("￥30.00", ((TextView) dialog.findViewById(R.id.tv_yue)).getText().toString());
        assertEquals("1", server.store().find("exchangeCodes", "code", code).getString("used"));
    }
}
