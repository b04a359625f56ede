/*
 * Covers Guide, the onboarding screen, and GuangGaoActivity, the splash advert, run directly with
 * Robolectric against a local ShopServer. setUp starts the server and marks the app logged out and
 * not located. tearDown clears MyApp's adBean, because the advert screen reads that singleton
 * field and a leftover value would change the next test. Guide is driven by its intent extras:
 * none, first=true, or isUpdate=true with a server-registered user whose stored password may
 * differ. The advert tests either leave adBean empty or fill it the way the splash parses the
 * server's response, then check the started intent and that the screen finishes.
 */
package com.pelrevio.www.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.account.Accounts;
import com.pelrevio.www.app.MyApp;
import com.pelrevio.www.bean.GuangGaoActBean;
import com.pelrevio.www.bean.User;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.GuangGaoActivity;
import com.pelrevio.www.ui.Guide;
import com.pelrevio.www.ui.MainActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.other.LBSActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** Onboarding guide (skip, re-login after an update) and the splash advert. */
@RunWith(RobolectricTestRunner.class)
public class GuideAndAdTest {

    /**
     * Kept so helpers can register users and read the adPages and advertClicks tables.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalShop.start();
        // Every test starts logged out with no location, which is why skipping the guide with no
        // extras ends at the location picker.
        AppPreferences.setAppLogin(false);
        MyApp.getSingleInstance().isLocated = false;
    }

    @After
    public void tearDown() {
        MyApp.getSingleInstance().adBean = null;
    }

    private static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void skippingTheGuideOnFirstRunAsksForTheDeliveryLocation() {
        Guide g = Robolectric.buildActivity(Guide.class, new Intent()).setup().get();
        ScreenText.tap(g.getWindow().getDecorView(), "跳过");
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(LBSActivity.class.getName(), target(next));
        // getIntExtra defaults to 0 here, so a missing from extra fails the check rather than
        // passing as 1.
        assertEquals(1, next.getIntExtra("from", 0));
        assertTrue(g.isFinishing());
    }

    @Test
    public void guideFromAboutOnlyCloses() {
        // first=true is the case reached from the About screen: the guide only finishes and starts
        // nothing.
        Guide g = Robolectric.buildActivity(Guide.class, new Intent().putExtra("first", true)).setup().get();
        ScreenText.tap(g.getWindow().getDecorView(), "跳过");
        assertNull(shadowOf(g).getNextStartedActivity());
        assertTrue(g.isFinishing());
    }

    /** A buyer registered with this password, whose app stored that one, skips the guide shown after an update. */
    private Guide skipGuideAfterUpdate(String password, String storedPassword) throws Exception {
        // A fresh phone number per call keeps repeated runs from colliding with users already
        // registered on the server.
        String phone = Accounts.freshPhone();
        Accounts.newUser(server, phone, password);
        AppPreferences.setPhone(phone);
        // Only the password is set on the stored User, while the phone is saved separately; the
        // two tests differ only in whether this matches the registered password.
        User stored = new User();
        stored.password = storedPassword;
        AppPreferences.setUserInfo(stored);

        final Guide g = Robolectric.buildActivity(Guide.class, new Intent().putExtra("isUpdate", true)).setup().get();
        ScreenText.tap(g.getWindow().getDecorView(), "跳过");
        // The re-login goes to the server, so the test waits for the guide to finish instead of
        // checking right after the tap.
        LocalShop.waitFor(g::isFinishing, 10000);
        return g;
    }

    @Test
    public void guideAfterUpdateLogsInAgainWithStoredPasswordAndOpensMain() throws Exception {
        // The same password on both sides makes the re-login succeed, so Main opens and the app is
        // marked logged in.
        Guide g = skipGuideAfterUpdate("stored12", "stored12");
        assertEquals(MainActivity.class.getName(), target(shadowOf(g).getNextStartedActivity()));
        assertTrue(AppPreferences.getAppIsLogin());
    }

    @Test
    public void guideAfterUpdateWithStalePasswordFallsBackToLocationChoice() throws Exception {
        // The stored password differs from the server's, so the re-login fails and the guide falls
        // back to the location picker as on a first run.
        Guide g = skipGuideAfterUpdate("current1", "outdated");
        assertEquals(LBSActivity.class.getName(), target(shadowOf(g).getNextStartedActivity()));
    }

    private void loadAdAsSplashDoes() {
        // Takes the first adPages row and wraps it in the success envelope with op_flag and obj,
        // so it parses into GuangGaoActBean as a real response would; only obj is kept in MyApp.
        JSONObject ad = server.store().table("adPages").get(0);
        GuangGaoActBean bean = JSON.parseObject("{\"op_flag\":\"success\",\"obj\":" + ad.toJSONString() + "}",
                GuangGaoActBean.class);
        MyApp.getSingleInstance().adBean = bean.obj;
    }

    @Test
    public void withoutAnAdTheNextScreenOpensAtOnce() {
        // nextIntent is the screen the advert hands over to; with adBean null it is started
        // already during setup.
        Intent main = new Intent().setClassName("com.pelrevio.www", MainActivity.class.getName());
        GuangGaoActivity a = Robolectric.buildActivity(GuangGaoActivity.class,
                new Intent().putExtra("nextIntent", main)).setup().get();
        assertEquals(MainActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void adCountsDownThreeSecondsThenOpensTheNextScreen() {
        loadAdAsSplashDoes();
        Intent main = new Intent().setClassName("com.pelrevio.www", MainActivity.class.getName());
        GuangGaoActivity a = Robolectric.buildActivity(GuangGaoActivity.class,
                new Intent().putExtra("nextIntent", main)).setup().get();
        // Right after setup nothing has started, because the countdown is still running.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Advances the main looper's clock by 4 seconds, one more than the 3-second countdown, so
        // its final step runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), target(shadowOf(a).getNextStartedActivity()));
        assertTrue(a.isFinishing());
    }

    @Test
    public void tappingTheAdReportsTheClickAndOpensItsPage() throws Exception {
        loadAdAsSplashDoes();
        final String adId = MyApp.getSingleInstance().adBean.advertPageId;
        // Counts this advert's existing clicks so the end check needs exactly one more, whatever
        // earlier runs left.
        final int before = server.store().findAll("advertClicks", "id", adId).size();
        Intent main = new Intent().setClassName("com.pelrevio.www", MainActivity.class.getName());
        GuangGaoActivity a = Robolectric.buildActivity(GuangGaoActivity.class,
                new Intent().putExtra("nextIntent", main)).setup().get();
        ScreenText.tap(a.findViewById(R.id.iv_guanggaoact_iv));
        // The tap opens ShareWeiX with the advert's linkUrl and passes nextIntent on, so Main
        // still follows after the advert page.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(ShareWeiX.class.getName(), target(share));
        assertEquals(MyApp.getSingleInstance().adBean.linkUrl, share.getStringExtra("advertUrl"));
        assertEquals(MainActivity.class.getName(), target((Intent) share.getParcelableExtra("nextIntent")));
        // The click report reaches the server asynchronously, so the count is polled.
        LocalShop.waitFor(() -> server.store().findAll("advertClicks", "id", adId).size() == before + 1, 10000);
    }
}
