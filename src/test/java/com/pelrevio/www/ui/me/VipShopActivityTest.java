/*
 * Checks the points mall against the local server: the points and member level it shows, then
 * exchanging a goods for points and what that does to the balance and history. Robolectric's
 * WebView renders no HTML, so fetch downloads the exchange page over HTTP and submit replays its
 * form. The user JSON is read again after each exchange, so the test depends on the object the
 * store's find returns following the server's updates.
 */
package com.pelrevio.www.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.jobs.market.JobSupport;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.BuyerSession;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import shopserver.ShopServer;

/** The points mall shows my points and my member level; a goods my points reach is exchanged on its page. */
@RunWith(RobolectricTestRunner.class)
public class VipShopActivityTest {

    @Test
    public void showsMyPointsAndLevelAndExchangesAGoodsForPoints() throws Exception {
        ShopServer server = BuyerSession.login();
        JSONObject user = server.store().find("users", "userId", "1");
        VipShopActivity activity = Robolectric.buildActivity(VipShopActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.btn_jifen);
        TextView level = activity.findViewById(R.id.btn_level);
        // the level comes with the goods list, apart from the points; the layout's placeholder 等级 is no level
        LocalShop.waitFor(() -> points.getText().toString().startsWith("积分：") && level.getText().toString().matches(".+V\\d"), 10000);
        assertEquals("积分：" + user.getIntValue("integral"), points.getText().toString());
        assertEquals("璀璨黄金V2", level.getText().toString());

        // 立即兑换 on 长白山蜂蜜 opens its page in the app's web screen
        View honey = JobSupport.rowShowing(activity.findViewById(R.id.recycler), "长白山蜂蜜 500g");
        // The price text is a number followed by 积分, so removing that suffix leaves the cost as an
        // int.
        int cost = Integer.parseInt(((TextView) honey.findViewById(R.id.tv_current_price)).getText().toString().replace("积分", ""));
        ScreenText.tap(honey.findViewById(R.id.btn_record));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // Reads the URL the web screen loaded and fetches the page itself, without any cookies or
        // session.
        String page = fetch(shadowOf((WebView) web.findViewById(R.id.web_webact_web)).getLastLoadedUrl(), null);
        assertTrue(page, page.contains("长白山蜂蜜 500g") && page.contains(">立即兑换</button>"));

        // Robolectric's WebView runs no HTML: its button sends the page's form as a browser does
        int had = user.getIntValue("integral");
        String done = submit(page);
        assertTrue(done, done.contains("兑换成功"));
        int left = user.getIntValue("integral");
        // One exchange deducts exactly the goods' cost from the user's points.
        assertEquals(had - cost, left);
        Integraltwoactivity mine = Robolectric.buildActivity(Integraltwoactivity.class).setup().get();
        TextView balance = mine.findViewById(R.id.tv_number);
        View history = mine.findViewById(R.id.vp_contains);
        // The points screen must show the new balance and a history entry of minus the cost.
        ScreenText.waitFor(() -> String.valueOf(left).equals(balance.getText().toString()) && ScreenText.shows(history, "-" + cost), 10000);

        // the same form once more: too few points left, refused on the page
        String refused = submit(page);
        // The unchanged form is sent again, and with the points left below the cost it must be
        // refused and take nothing.
        assertTrue(refused, refused.contains("积分不足"));
        assertEquals(left, user.getIntValue("integral"));
    }

    /** GETs url, or POSTs form (url-encoded fields) to it; the page's text. */
    private static String fetch(String url, String form) throws Exception {
        // A non-null form makes this a POST. Writing to the output stream before getInputStream
        // sends the body first, and a non-2xx status throws from getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sends the page's form, to its action, with its fields. */
    private static String submit(String page) throws Exception {
        // Takes only the first form whose attributes appear in exactly this order and quoting, and
        // its action is used as written, with no entity decoding.
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
        assertTrue(page, action.find());
        StringBuilder form = new StringBuilder();
        Matcher field = Pattern.compile("<input type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (field.find()) {
            // Only hidden inputs are sent. Each value has &amp; turned back into & and is then
            // URL-encoded, and pairs after the first are joined with &.
            form.append(form.length() == 0 ? "" : "&").append(field.group(1)).append('=')
                    .append(URLEncoder.encode(field.group(2).replace("&amp;", "&"), "UTF-8"));
        }
        return fetch(action.group(1), form.toString());
    }
}
