/*
 * Opens WebActivity on local-server H5 URLs built from ApiUrls.BASE_URL and checks which screen it
 * starts next. One test calls the web view's client directly with a personal-page URL, so the link
 * handling is exercised without loading that page. The other taps the flash-pay icon on a store
 * pay page opened with from=1 and follows the login intent's nextIntent extra to the order screen.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.ShanHuiDingDanActivity;
import com.pelrevio.www.ui.home.WebActivity;
import com.pelrevio.www.ui.other.MyAccountActivity;
import com.pelrevio.www.ui.other.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.ApiUrls;

/** H5 pages in the app's web view, and the links it takes over. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends JobSupport {

    private static WebActivity openPage(String url, int from) {
        Intent intent = JobSupport.intent(WebActivity.class);
        intent.putExtra("url", url);
        // from is an int extra read alongside url; the flash-pay test passes 1 and the link test
        // 0.
        intent.putExtra("from", from);
        return JobSupport.open(WebActivity.class, intent);
    }

    @Test
    public void aPersonalLinkOpensMyAccount() {
        WebActivity a = openPage(ApiUrls.BASE_URL + "page/activity/index", 0);
        WebView web = a.findViewById(R.id.web_webact_web);
        // Calls shouldOverrideUrlLoading as the WebView would for a navigation, so only the
        // activity's URL handling is tested.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiUrls.BASE_URL + "page/user/personal");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MyAccountActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void flashPayFromAScannedStoreAsksForLoginThenGoesToTheOrder() throws Exception {
        final WebActivity a = openPage(ApiUrls.BASE_URL + "page/store/pay?storeId=11", 1);
        ScreenText.tap(a.findViewById(R.id.iv_webact_sanhui));
        final Intent[] next = new Intent[1];
        // The login intent is started asynchronously, so it is polled; the one-element array lets
        // the lambda store it, since a lambda can only capture effectively final locals.
        LocalShop.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 8000);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // The login screen carries the real destination as nextIntent, which must be
        // ShanHuiDingDanActivity with the store id taken from the page URL's storeId=11.
        Intent after = next[0].getParcelableExtra("nextIntent");
        assertEquals(ShanHuiDingDanActivity.class.getName(), after.getComponent().getClassName());
        assertEquals("11", after.getStringExtra("storeId"));
    }
}
