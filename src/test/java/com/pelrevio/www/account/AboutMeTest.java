/*
 * Tests the About screen's update check and its welcome entry against the local shop server. setUp
 * finds the server's "latestVersion" system parameter and keeps its original value; each test
 * writes the version the server should report into that record, and tearDown puts the original
 * back so later tests see it. The update tests tap the update entry, then wait for a toast, the
 * update dialog or an install request, depending on whether the reported version is older, newer
 * or missing.
 */
package com.pelrevio.www.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.Guide;
import com.pelrevio.www.ui.me.AboutMe;
import com.pelrevio.www.utils.CommonUtils;
import com.pelrevio.www.view.dialog.VersionUpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/** About us and update the app (About → "版本更新": version check, download, install). */
@RunWith(RobolectricTestRunner.class)
public class AboutMeTest {

    private JSONObject latest;
    /**
     * The original "result" value, restored after each test.
     */
    private String seeded;

    @Before
    public void setUp() throws Exception {
        ShopServer server = LocalShop.start();
        latest = server.store().find("systemParams", "param", "latestVersion");
        seeded = latest.getString("result");
    }

    @After
    public void tearDown() {
        latest.put("result", seeded);
    }

    private AboutMe open() {
        return Robolectric.buildActivity(AboutMe.class, new Intent()).setup().get();
    }

    @Test
    public void olderOrSameVersionOnServerSaysAlreadyLatest() throws Exception {
        String local = CommonUtils.getVersion();
        AboutMe a = open();
        // an older version whose later parts are larger (0.9.9 against 1.0.0), then the same one
        for (String server : new String[]{(Integer.parseInt(local.split("\\.")[0]) - 1) + ".9.9", local}) {
            latest.put("result", server);
            // Without a reset, the toast from the previous round would satisfy the wait straight
            // away.
            ShadowToast.reset();
            ScreenText.tap(a.findViewById(R.id.tv_update));
            LocalShop.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000);
        }
    }

    @Test
    public void newerVersionShowsDialogThenDownloadsAndInstallsTheApk() throws Exception {
        String local = CommonUtils.getVersion();
        int dot = local.lastIndexOf('.');
        // Adds one to the last part: "2.3.1" gives "2.3.2". The last part has to be a plain number
        // for parseInt.
        String newer = local.substring(0, dot + 1) + (Integer.parseInt(local.substring(dot + 1)) + 1);
        latest.put("result", newer);
        // Both permissions are granted beforehand so the download and install go ahead without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.REQUEST_INSTALL_PACKAGES,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final AboutMe a = open();
        ScreenText.tap(a.findViewById(R.id.tv_update));
        LocalShop.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's version label starts with "版本号: V".
        assertTrue(((TextView) d.findViewById(R.id.tv_version_code)).getText().toString().startsWith("版本号: V"));

        ScreenText.tap(d.findViewById(R.id.tv_ok));
        // A one-element array, because the lambda cannot assign a local variable but can store
        // into an array element.
        final Intent[] install = new Intent[1];
        LocalShop.waitFor(() -> (install[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The install request is a VIEW intent with the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void aFailedCheckClosesTheLoadingDialog() throws Exception {
        // the server has no latest version to compare with and answers with an error
        latest.put("result", null);
        AboutMe a = open();
        ShadowToast.reset();
        ScreenText.tap(a.findViewById(R.id.tv_update));
        LocalShop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        // Every dialog shown during the failed check, the loading dialog included, must be closed
        // once the error toast appears.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void welcomeReopensTheGuide() {
        AboutMe a = open();
        ScreenText.tap(a.findViewById(R.id.tv_welcome));
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(Guide.class.getName(), guide.getComponent().getClassName());
        // The guide is started with "first" set to true.
        assertTrue(guide.getBooleanExtra("first", false));
    }
}
