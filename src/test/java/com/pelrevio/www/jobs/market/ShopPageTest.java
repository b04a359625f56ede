/*
 * Drives ShopActivity under Robolectric against the local shop server reached through JobSupport.
 * Each test opens a store by id through openStore, acts on the screen, then checks one of three
 * things: the activity Robolectric recorded as started next, the latest toast, or the favourites
 * rows in the server's store. tapFollow is the shared path for the follow tests. It waits for the
 * store name to load before tapping, because the options menu is a PopupWindow that is fetched as
 * the application's latest popup right after the tap. The follow tests put the favourites table
 * into a known state first, since the same menu item toggles between follow and unfollow.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.home.ShopActivity;
import com.pelrevio.www.ui.other.CommonFoodActivity;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The store page (its info, goods and the follow action). */
@RunWith(RobolectricTestRunner.class)
public class ShopPageTest extends JobSupport {

    /**
     * The store id travels as the string extra storeId, which the follow and goods tests vary.
     */
    private static ShopActivity openStore(String storeId) {
        Intent intent = JobSupport.intent(ShopActivity.class);
        intent.putExtra("storeId", storeId);
        return JobSupport.open(ShopActivity.class, intent);
    }

    /** Opens the store, waits until its name shows and taps follow in its options menu. */
    private static ShopActivity tapFollow(String storeId, String storeName) throws Exception {
        final ShopActivity a = openStore(storeId);
        final TextView name = a.findViewById(R.id.tv_shopname);
        // The name appearing shows the store's data has come back from the server; tapping follow
        // before that would act on a store that is not loaded.
        LocalShop.waitFor(() -> storeName.equals(name.getText().toString()), 8000);
        ScreenText.tap(a.findViewById(R.id.iv_option));
        // The menu is read as the application's most recent PopupWindow, so this must come right
        // after the tap that shows it; ll_collect inside it is the follow item.
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenText.tap(options.getContentView().findViewById(R.id.ll_collect));
        return a;
    }

    @Test
    public void aGoodsRowOfTheStoreOpensTheGoods() throws Exception {
        ShopActivity a = openStore("11");
        // The row is found by the goods name it shows, and the started intent must carry foodId
        // 103, tying that row to that goods id in the server's data.
        ScreenText.tap(rowShowing((RecyclerView) a.findViewById(R.id.recycler_food), "黄心土豆"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonFoodActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", next.getStringExtra("foodId"));
    }

    @Test
    public void followingAStoreStoresTheFavourite() throws Exception {
        // The favourites state for user 2 and target 12 is reset first, so the tap follows rather
        // than unfollows and the final check sees a row this test created.
        drop("favourites", "2", "targetId", "12");
        BuyerSession.login("13800000002", "654321");
        tapFollow("12", "李记鲜肉");
        LocalShop.waitFor(() -> "关注成功".equals(JobSupport.toast()), 8000);
        assertEquals(true, isFavourite("2", "store", "12"));
    }

    @Test
    public void aFollowedStoreIsUnfollowedFromTheSameMenu() throws Exception {
        // Makes sure user 1 already follows store 11, inserting only when the row is missing so
        // reruns add no duplicate; check and insert run under the store's monitor so other code
        // locking it cannot interleave.
        synchronized (server.store()) {
            if (!isFavourite("1", "store", "11")) {
                JSONObject f = new JSONObject(true);
                f.put("userId", "1");
                f.put("kind", "store");
                f.put("targetId", "11");
                server.store().insert("favourites", "favorite_id", f);
            }
        }
        BuyerSession.login();
        tapFollow("11", "老王蔬菜");
        LocalShop.waitFor(() -> "取消关注成功".equals(JobSupport.toast()), 8000);
        assertEquals(false, isFavourite("1", "store", "11"));
    }

    @Test
    public void followWithoutLoginOpensLogin() throws Exception {
        // This test calls no login, so the follow tap must send the buyer to LoginActivity instead
        // of changing favourites.
        ShopActivity a = tapFollow("11", "老王蔬菜");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnknownStoreShowsTheServersMessage() throws Exception {
        // Store id 99999 has no store in the server's data; the test passes once the server's
        // error text shows as a toast.
        openStore("99999");
        LocalShop.waitFor(() -> "店铺不存在".equals(JobSupport.toast()), 8000);
    }
}
