/*
 * Robolectric tests that drive the Me tab fragment and the screens it opens, each checking the
 * next started intent or the local shop server's stored data. Most tests first sign in with
 * BuyerSession or start LocalShop without a session, then add a fresh NewMeFrag through openMeTab
 * and wait for its function grid. gridItem maps a grid position to its tapped row, and the tests
 * rely on fixed positions: 0 invites friends, 3 opens enterprise welfare, 5 offers the service
 * phone and 6 opens online chat. The later tests build the game and welfare activities straight
 * from intents to check how their WebViews handle the session id and links.
 */
package com.pelrevio.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import com.pelrevio.www.testing.BuyerSession;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import android.support.v4.app.FragmentActivity;
import com.pelrevio.www.ui.home.ShareWeiX;
import com.pelrevio.www.ui.me.GameActivity;
import com.pelrevio.www.ui.me.VIPCenterActivity;
import com.pelrevio.www.ui.me.VIPTeQuanActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.view.share.InventSharePopup;
import com.pelrevio.www.view.share.SelectPhotoPopup;
import com.pelrevio.www.view.share.WebSharePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.config.AppPreferences;
import shopserver.ShopServer;

/** The Me dashboard, customer service (online chat, phone), the VIP centre, invite friends and enterprise welfare, from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class NewMeFragTest {

    /** The Me tab as MainActivity.showFrag(4) adds it: a new NewMeFrag in the activity's fragment manager. */
    private FragmentActivity openMeTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewMeFrag()).commitNow();
        // The grid is looked up by callers right after this returns, so the wait keeps them from
        // getting null; it is given 5000 ms for the fragment to inflate and show it.
        LocalShop.waitFor(() -> activity.findViewById(R.id.recycler_view_fun) != null, 5000);
        return activity;
    }

    private static View gridItem(FragmentActivity activity, int position) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.recycler_view_fun);
        // A RecyclerView has no holder for a position until it has laid that row out, so the
        // lookup is repeated until it is non-null. The lookup is made again on the next line,
        // which is safe because the wait has already seen it return a holder.
        LocalShop.waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null, 5000);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void dashboardShowsTheUsersNameAndBalance() throws Exception {
        ShopServer server = BuyerSession.login();
        FragmentActivity activity = openMeTab();
        TextView name = activity.findViewById(R.id.user_name);
        TextView balance = activity.findViewById(R.id.tv_zhanghu);
        // Both the user's name and a balance with the ¥ sign must be drawn before the exact
        // balance is compared. Otherwise the assertion could read placeholder text from before the
        // server's answer.
        LocalShop.waitFor(() -> "张小菜".contentEquals(name.getText()) && balance.getText().toString().startsWith("¥"), 10000);
        // The expected text is the ¥ sign plus the balance string stored for user 1 on the server,
        // so the screen must show it unchanged.
        assertEquals("¥" + server.store().find("users", "userId", "1").getString("balance"), balance.getText().toString());
        ScreenText.tap(activity.findViewById(R.id.zhanghu_login));
        // getNextStartedActivity removes the intent it returns, so each assertion sees only
        // intents started after the previous check.
        assertEquals(com.pelrevio.www.ui.me.ZhangHuYueActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheAvatarOffersAPhotoFromTheAlbum() throws Exception {
        BuyerSession.login();
        FragmentActivity activity = openMeTab();
        // The camera and storage permissions are granted before the avatar tap, because the
        // assertions that follow expect the photo popup to be showing at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenText.tap(activity.findViewById(R.id.me_logo));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SelectPhotoPopup && popup.isShowing());
        ScreenText.tap(popup.getContentView(), "从相册选择");
        // Choosing the album option must start a GET_CONTENT picker and not a camera intent.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void onlineServiceOpensTheChatWindow() throws Exception {
        BuyerSession.login();
        FragmentActivity activity = openMeTab();
        ScreenText.tap(gridItem(activity, 6));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("cn.lorrolor.newchatwindow.ChatActivity", next.getComponent().getClassName());
    }

    @Test
    public void onlineServiceWithoutLoginOpensTheLoginScreenWhereThePasswordLogsIn() throws Exception {
        // Only the local server is started and no one signs in, so the chat entry must send the
        // user to login first.
        LocalShop.start();
        FragmentActivity activity = openMeTab();
        ScreenText.tap(gridItem(activity, 6));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.pelrevio.www.ui.other.LoginActivity", next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The login screen is switched to its password form by its visible label before the phone
        // and password fields are filled.
        ScreenText.tap(login.getWindow().getDecorView(), "密码登录");
        ((EditText) login.findViewById(R.id.et_mima_shouji)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_mima)).setText("123456");
        // The agreement box is ticked before the login button is tapped, as the test expects the
        // login to go through only then.
        ScreenText.tap(login.findViewById(R.id.cb_agree1));
        ScreenText.tap(login.getWindow().getDecorView(), "登录");
        // The login activity finishing is the sign that the server accepted the password. The
        // stored login flag is checked only after that.
        LocalShop.waitFor(login::isFinishing, 10000);
        assertTrue(AppPreferences.getAppIsLogin());
    }

    @Test
    public void servicePhoneOffersToDialTheNumberFromTheServer() throws Exception {
        ShopServer server = BuyerSession.login();
        FragmentActivity activity = openMeTab();
        ScreenText.tap(gridItem(activity, 5));
        // The dialog appears only after the server sends the number, so the test waits for a
        // dialog that has the confirm button.
        LocalShop.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit) != null, 10000);
        ScreenText.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the serviceTel parameter from the server store with the tel:
        // prefix, so changing that parameter changes the expected data.
        assertEquals("tel:" + server.store().param("serviceTel"), dial.getDataString());
    }

    @Test
    public void vipCentreIconShowsTheUsersLevelAndOpensTheVipCentre() throws Exception {
        BuyerSession.login();
        FragmentActivity activity = openMeTab();
        ImageView vip = activity.findViewById(R.id.vip_center);
        // The icon counts as ready only when it is visible and its drawable was made from the
        // rkcchj resource. A default or placeholder image would fail this check.
        LocalShop.waitFor(() -> vip.getVisibility() == View.VISIBLE && vip.getDrawable() != null && shadowOf(vip.getDrawable()).getCreatedFromResId() == R.drawable.rkcchj, 10000);
        ScreenText.tap(vip);
        VIPCenterActivity centre = Robolectric.buildActivity(VIPCenterActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("会员中心", ((TextView) centre.findViewById(R.id.tv_title)).getText().toString());
        // The upgrade link inside the VIP centre is expected to open the benefits screen.
        ScreenText.tap(centre.findViewById(R.id.tv_vipcenteract_howupgrade));
        assertEquals(VIPTeQuanActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteFriendsOpensTheInvitePageWithTheSessionAndItsShareLink() throws Exception {
        BuyerSession.login();
        FragmentActivity activity = openMeTab();
        ScreenText.tap(gridItem(activity, 0));
        ShareWeiX invite = Robolectric.buildActivity(ShareWeiX.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("邀请好友", ((TextView) invite.findViewById(R.id.tv_title)).getText().toString());
        // The stored cookie has the form JSESSIONID=<id>, and the prefix is stripped to get the
        // bare id.
        String session = AppPreferences.getAppCookie().replace("JSESSIONID=", "");
        // The trailing & makes the check match the whole id. For example, with cookie
        // JSESSIONID=abc the URL must contain sessionId=abc&, so sessionId=abcd& does not pass.
        assertTrue(shadowOf((WebView) invite.findViewById(R.id.myweb)).getLastLoadedUrl().contains("sessionId=" + session + "&"));
        // the share link the server gives makes the share (poster) icon show
        View share = invite.findViewById(R.id.iv_right);
        LocalShop.waitFor(() -> share.getVisibility() == View.VISIBLE, 10000);
        ScreenText.tap(share);
        // The popup is read again on each poll, because the tap may show it only after the share
        // data arrives.
        LocalShop.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof InventSharePopup
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing(), 10000);
    }

    @Test
    public void enterpriseWelfareOpensTheWelfarePageAndItsShare() throws Exception {
        // No one signs in here, so the welfare page must open without a session.
        LocalShop.start();
        FragmentActivity activity = openMeTab();
        ScreenText.tap(gridItem(activity, 3));
        GameActivity game = Robolectric.buildActivity(GameActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("企业福利", ((TextView) game.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) game.findViewById(R.id.game_webview)).getLastLoadedUrl().contains("welfare/index.html"));
        ScreenText.tap(game.findViewById(R.id.iv_right));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof WebSharePopup && popup.isShowing());
    }

    @Test
    public void welfarePagePhoneLinksOpenTheDialerAndOtherLinksOpenInThePage() throws Exception {
        LocalShop.start();
        // An intent with from=0 is given to open the welfare variant directly.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("from", 0)).setup().get();
        WebView page = game.findViewById(R.id.game_webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A return of true means the WebView does not load the tel: link itself. The activity must
        // start the dialer with the same number instead.
        assertTrue(client.shouldOverrideUrlLoading(page, "tel:4000000801"));
        Intent dial = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000801", dial.getDataString());
        // A return of false leaves an ordinary web link to the WebView, and no activity may start
        // for it, as the null check below shows.
        assertFalse(client.shouldOverrideUrlLoading(page, "https://h5.shop.example/webResources/welfare/detail.html"));
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void gameScreensCarryTheSessionInThePageUrlButKeepItOutOfTheLog() throws Exception {
        BuyerSession.login();
        String session = AppPreferences.getAppCookie().replace("JSESSIONID=", "");
        // An intent with from=1 is given to open the variant that puts the session into its page
        // URL.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("from", 1)).setup().get();
        assertTrue(shadowOf((WebView) game.findViewById(R.id.game_webview)).getLastLoadedUrl().contains(session));
        // Another activity with the same simple name but a different package is checked as well.
        // It takes the session id from an intent extra.
        com.pelrevio.www.ui.other.GameActivity other = Robolectric.buildActivity(com.pelrevio.www.ui.other.GameActivity.class,
                new Intent().putExtra("sessionId", session)).setup().get();
        assertTrue(shadowOf((WebView) other.findViewById(R.id.game_webview)).getLastLoadedUrl().contains("sessionId=" + session + "&"));
        // Both screens together are expected to write exactly two log entries under the
        // GameActivity tag. None of them may contain the session id.
        assertEquals(2, ShadowLog.getLogsForTag("GameActivity").size());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameActivity")) {
            assertFalse(item.msg, item.msg.contains(session));
        }
    }

    @Test
    public void theChoseTabsGameEntryOpensTheGameWithTheSession() throws Exception {
        BuyerSession.login();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChoseFrag chose = ChoseFrag.newInstance("1", "朝阳区");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, chose).commitNow();
        // The click listener is called directly with a null view, so it must build its intent from
        // the fragment alone.
        new ChoseGameClickListener(chose).onClick(null);
        com.pelrevio.www.ui.other.GameActivity game = Robolectric.buildActivity(com.pelrevio.www.ui.other.GameActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        String session = AppPreferences.getAppCookie().replace("JSESSIONID=", "");
        assertTrue(shadowOf((WebView) game.findViewById(R.id.game_webview)).getLastLoadedUrl().contains("sessionId=" + session + "&"));
    }
}
