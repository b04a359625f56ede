/*
 * Runs the QR scanner screen on decoded results handed straight to handleDecode, skipping the
 * camera. Each test gets a fresh scanner from @Before. decoded waits until the scanner either
 * starts another screen or shows a toast, and then returns the started intent, which is null when
 * only a toast appeared.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.home.MipcaActivityCapture;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.ApiUrls;

/** Scan a QR code; what each kind of code opens (the decoder's answer is handed in). */
@RunWith(RobolectricTestRunner.class)
public class ScanTest extends JobSupport {

    /**
     * Replaced before every test, so no decode state carries over between tests.
     */
    private MipcaActivityCapture scanner;

    @Before
    public void openScanner() {
        // the phone is on silent, so the scanner plays no beep after a decode
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // Camera permission is granted before the scanner opens, so setup runs as on a device that
        // allows the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scanner = JobSupport.open(MipcaActivityCapture.class, JobSupport.intent(MipcaActivityCapture.class));
    }

    private Intent decoded(String text) throws Exception {
        // A QR_CODE result with no raw bytes and no points. The second argument to handleDecode is
        // passed as null.
        scanner.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
        final Intent[] next = new Intent[1];
        // The assignment inside the condition keeps the intent, because each call to
        // getNextStartedActivity takes it off the queue. A toast also ends the wait, leaving
        // next[0] null.
        LocalShop.waitFor(() -> (next[0] = shadowOf(scanner).getNextStartedActivity()) != null || JobSupport.toast() != null, 8000);
        return next[0];
    }

    @Test
    public void aGoodsCodeOpensThatGoods() throws Exception {
        // Built from ApiUrls.goodsQrCodeUrl, so the prefix always matches what the scanner expects
        // for goods codes.
        Intent next = decoded(ApiUrls.goodsQrCodeUrl + "101");
        assertEquals(CommonFoodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("foodId"));
    }

    @Test
    public void anUnknownGoodsCodeSaysTheCodeIsWrong() throws Exception {
        // The returned intent is ignored; only the toast shown for a goods id the store does not
        // hold is checked.
        decoded(ApiUrls.goodsQrCodeUrl + "999999");
        assertEquals("二维码信息错误!", JobSupport.toast());
    }

    @Test
    public void aStoreCodeOpensTheStoresPayPage() throws Exception {
        Intent next = decoded(ApiUrls.BASE_URL + "page/store/pay?storeId=11");
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        // The default is 0, so reading 1 proves the scanner set the from extra.
        assertEquals(1, next.getIntExtra("from", 0));
    }
}
