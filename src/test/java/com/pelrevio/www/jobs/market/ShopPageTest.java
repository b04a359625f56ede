package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.LoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

/** D5: the store page (its info, goods and the follow action). */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest {

    private static ShopServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = LocalShop.start();
    }

    private static ShopActivity openStore(String storeId) {
        Intent intent = JobSupport.intent(ShopActivity.class);
        intent.putExtra("storeId", storeId);
        return JobSupport.open(ShopActivity.class, intent);
    }

    private static boolean isFavourite(String userId, String storeId) {
        for (JSONObject f : server.store().findAll("favourites", "userId", userId)) {
            if ("store".equals(f.getString("kind")) && storeId.equals(f.getString("targetId"))) {
                return true;
            }
        }
        return false;
    }

    private static PopupWindow openOptions(ShopActivity a) {
        a.findViewById(R.id.iv_option).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void followingAStoreStoresTheFavourite() throws Exception {
        synchronized (server.store()) {
            server.store().table("favourites").removeIf(f -> "2".equals(f.getString("userId")) && "12".equals(f.getString("targetId")));
        }
        JobSupport.login("13800000002", "654321");
        final ShopActivity a = openStore("12");
        final TextView name = a.findViewById(R.id.tv_shopname);
        LocalShop.waitFor(() -> "李记鲜肉".equals(name.getText().toString()), 8000);

        openOptions(a).getContentView().findViewById(R.id.ll_collect).performClick();
        LocalShop.waitFor(() -> "关注成功".equals(JobSupport.toast()), 8000);
        assertEquals(true, isFavourite("2", "12"));
    }

    @Test
    public void aFollowedStoreIsUnfollowedFromTheSameMenu() throws Exception {
        synchronized (server.store()) {
            if (!isFavourite("1", "11")) {
                JSONObject f = new JSONObject(true);
                f.put("userId", "1");
                f.put("kind", "store");
                f.put("targetId", "11");
                server.store().insert("favourites", "favorite_id", f);
            }
        }
        JobSupport.login();
        final ShopActivity a = openStore("11");
        final TextView name = a.findViewById(R.id.tv_shopname);
        LocalShop.waitFor(() -> "老王蔬菜".equals(name.getText().toString()), 8000);

        openOptions(a).getContentView().findViewById(R.id.ll_collect).performClick();
        LocalShop.waitFor(() -> "取消关注成功".equals(JobSupport.toast()), 8000);
        assertEquals(false, isFavourite("1", "11"));
    }

    @Test
    public void followWithoutLoginOpensLogin() throws Exception {
        final ShopActivity a = openStore("11");
        final TextView name = a.findViewById(R.id.tv_shopname);
        LocalShop.waitFor(() -> "老王蔬菜".equals(name.getText().toString()), 8000);
        openOptions(a).getContentView().findViewById(R.id.ll_collect).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnknownStoreShowsTheServersMessage() throws Exception {
        openStore("99999");
        LocalShop.waitFor(() -> "店铺不存在".equals(JobSupport.toast()), 8000);
    }
}
