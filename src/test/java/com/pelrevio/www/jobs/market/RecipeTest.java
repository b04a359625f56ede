/*
 * Robolectric tests for the recipe detail screen (MenuFoodDeailsActivity) and the recipe filter
 * list (MenuFoodFilterActivity). They run against the local shop server inherited from JobSupport.
 * Screens are opened through JobSupport.intent and JobSupport.open, driven with ScreenText taps,
 * and checked by polling for up to 8000 ms, because server answers arrive asynchronously. Outcomes
 * are read from toasts (JobSupport.toast), from rows shown, and from the next started intent on
 * the activity's shadow. Tests that change the server's store (dishes, marketClasses) put it back
 * in a finally block, so seed data stays intact for the tests after them.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.other.LoginActivity;
import com.pelrevio.www.ui.other.MenuFoodDeailsActivity;
import com.pelrevio.www.ui.other.MenuFoodFilterActivity;
import com.pelrevio.www.testing.BuyerSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Browse recipes; a recipe's detail and following it; sharing it. */
@RunWith(RobolectricTestRunner.class)
public class RecipeTest extends JobSupport {

    /**
     * Builds the detail intent with the given varietyId and a fixed name, and returns only once
     * the dish-name view reads that name, which shows the screen has loaded. Callers pass "6101",
     * the row of 土豆炖鸡 in the recipe list, as theRecipeListOpensTheTappedRecipe checks.
     */
    private static MenuFoodDeailsActivity openRecipe(String id) throws Exception {
        Intent intent = JobSupport.intent(MenuFoodDeailsActivity.class);
        intent.putExtra("varietyId", id);
        intent.putExtra("varietyName", "土豆炖鸡");
        MenuFoodDeailsActivity a = JobSupport.open(MenuFoodDeailsActivity.class, intent);
        final TextView name = a.findViewById(R.id.tv_dish_name);
        // The view is captured as final so the polling lambda can read it. The wait gives up after
        // 8000 ms.
        LocalShop.waitFor(() -> "土豆炖鸡".equals(name.getText().toString()), 8000);
        return a;
    }

    @Test
    public void followingARecipeStoresTheFavourite() throws Exception {
        // Logs the buyer in first; without a session, the same tap starts LoginActivity instead,
        // as followingWithoutLoginOpensLogin shows.
        BuyerSession.login();
        // Starts from no favourite stored for recipe 6101, so the check below is decided by this
        // tap alone.
        drop("favourites", "1", "targetId", "6101");
        MenuFoodDeailsActivity a = openRecipe("6101");
        ScreenText.tap(a.findViewById(R.id.ll_menu_shoucang));
        LocalShop.waitFor(() -> "已成功关注".equals(JobSupport.toast()), 8000);
        // Checks that the store now holds a dish favourite of user 1 for target 6101.
        assertTrue(isFavourite("1", "dish", "6101"));
    }

    @Test
    public void aRecipeWithoutADescriptionOpensWithItsIngredients() throws Exception {
        // fastjson's JSONObject(true) keeps the fields in insertion order. The dish has no
        // description field and lists a single goods id, "102".
        JSONObject dish = new JSONObject(true).fluentPut("variety_id", "6103").fluentPut("varietyName", "白灼菠菜")
                .fluentPut("photo", server.baseUrl() + "img/dish2.png").fluentPut("goods", new JSONArray(Arrays.asList((Object) "102")));
        // Stored under key field variety_id, the same key the finally block removes by.
        server.store().insert("dishes", "variety_id", dish);
        try {
            Intent intent = JobSupport.intent(MenuFoodDeailsActivity.class);
            intent.putExtra("varietyId", "6103");
            intent.putExtra("varietyName", "白灼菠菜");
            MenuFoodDeailsActivity a = JobSupport.open(MenuFoodDeailsActivity.class, intent);
            final View page = a.findViewById(android.R.id.content);
            // Loading counts as done once the ingredient text 新鲜菠菜 appears somewhere in the
            // content view; only then is the name compared.
            ScreenText.waitFor(() -> ScreenText.shows(page, "新鲜菠菜"), 8000);
            assertEquals("白灼菠菜", ((TextView) a.findViewById(R.id.tv_dish_name)).getText().toString());
        } finally {
            // Runs even when the checks fail, so later tests never see dish 6103.
            server.store().remove("dishes", "variety_id", "6103");
        }
    }

    @Test
    public void followingWithoutLoginOpensLogin() throws Exception {
        // No BuyerSession.login here, so the follow tap must send the buyer to LoginActivity
        // rather than store anything.
        MenuFoodDeailsActivity a = openRecipe("6101");
        ScreenText.tap(a.findViewById(R.id.ll_menu_shoucang));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theRecipeListOpensTheTappedRecipe() throws Exception {
        MenuFoodFilterActivity a = JobSupport.open(MenuFoodFilterActivity.class, JobSupport.intent(MenuFoodFilterActivity.class));
        // rowShowing finds the list row holding the text; tapping it must start the detail screen
        // with that recipe's id.
        ScreenText.tap(rowShowing((ListView) a.findViewById(R.id.list_menufood_filter_shop), "土豆炖鸡"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MenuFoodDeailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6101", next.getStringExtra("varietyId"));
    }

    @Test
    public void pickingASpecAndConfirmingShowsOnlyTheRecipesCookedWithIt() throws Exception {
        MenuFoodFilterActivity a = JobSupport.open(MenuFoodFilterActivity.class, JobSupport.intent(MenuFoodFilterActivity.class));
        ListView recipes = a.findViewById(R.id.list_menufood_filter_shop);
        // Both recipes are confirmed present before filtering, so a row vanishing later can only
        // come from the filter.
        rowShowing(recipes, "土豆炖鸡");
        rowShowing(recipes, "清炒菠菜");
        // Opens the filter panel: market classes in the left list, their spec groups in the right
        // list.
        ScreenText.tap(a.findViewById(R.id.rb_filter));
        ScreenText.tap(rowShowing((ListView) a.findViewById(R.id.lv_menufood_left_list), "蔬菜"));
        View specs = rowShowing((ListView) a.findViewById(R.id.lv_menufood_right_list), "土豆");
        // The spec's label is found inside its group row, and its parent cell is what gets tapped.
        ScreenText.tap((View) ScreenText.find(specs, "土豆").getParent());
        // Before confirming, the picked spec already appears in the horizontal strip.
        assertTrue(ScreenText.shows(a.findViewById(R.id.ll_hscroll), "土豆"));
        ScreenText.tap(a.findViewById(R.id.tv_menu_ok));
        // The filtered answer has arrived once 清炒菠菜 is no longer shown.
        ScreenText.waitFor(() -> !ScreenText.shows(recipes, "清炒菠菜"), 8000);
        // After confirming, the filter button's label becomes the picked spec.
        assertEquals("土豆", ((TextView) a.findViewById(R.id.rb_filter)).getText().toString());
        ScreenText.tap(rowShowing(recipes, "土豆炖鸡"));
        // canScrollVertically(1) is false: the remaining rows fit on screen, with nothing below
        // them.
        assertFalse(recipes.canScrollVertically(1));
        assertEquals(MenuFoodDeailsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingASpecGroupRowWithOneClassOnTheLeftKeepsTheFilterOpen() throws Exception {
        // table returns the store's live list, so trimming it changes what the server serves;
        // `all` keeps a copy for the restore.
        List<JSONObject> classes = server.store().table("marketClasses");
        List<JSONObject> all = new ArrayList<>(classes);
        // Locks on the store while the shared list changes, the same monitor the finally block
        // holds when it restores the list.
        synchronized (server.store()) {
            classes.subList(1, classes.size()).clear(); // only 蔬菜 on the left, its two spec groups on the right
        }
        try {
            MenuFoodFilterActivity a = JobSupport.open(MenuFoodFilterActivity.class, JobSupport.intent(MenuFoodFilterActivity.class));
            ScreenText.tap(a.findViewById(R.id.rb_filter));
            ListView specs = a.findViewById(R.id.lv_menufood_right_list);
            ScreenText.tap(rowShowing(specs, "菠菜")); // the rows of 叶菜 and 根茎, as a finger beside their specs
            ScreenText.tap(rowShowing(specs, "土豆"));
            // The row is looked up again after the earlier taps, instead of reusing a view the
            // list may have rebound.
            ScreenText.tap((View) ScreenText.find(rowShowing(specs, "土豆"), "土豆").getParent());
            assertTrue(ScreenText.shows(a.findViewById(R.id.ll_hscroll), "土豆"));
        } finally {
            synchronized (server.store()) {
                // Clears and refills the same list object, so the server keeps seeing the full
                // class table.
                classes.clear();
                classes.addAll(all);
            }
        }
    }

    @Test
    public void askingForMoreAtTheEndOfTheRecipesKeepsTheRecipesShown() throws Exception {
        MenuFoodFilterActivity a = JobSupport.open(MenuFoodFilterActivity.class, JobSupport.intent(MenuFoodFilterActivity.class));
        ListView recipes = a.findViewById(R.id.list_menufood_filter_shop);
        // Waits for the second recipe, so the first page has arrived before the footer is used.
        rowShowing(recipes, "清炒菠菜");
        // the list's foot asks for the next page, which the stand-in's two recipes do not fill
        ScreenText.tap(rowShowing(recipes, "查看更多"));
        // The footer reappearing shows the next-page answer has been handled.
        ScreenText.waitFor(() -> ScreenText.shows(recipes, "查看更多"), 8000);
        // Both first-page rows are still there, so an empty next page does not clear the list.
        assertTrue(ScreenText.shows(recipes, "土豆炖鸡"));
        assertTrue(ScreenText.shows(recipes, "清炒菠菜"));
    }

    @Test
    public void sharingToWeChatWithoutWeChatInstalledSaysSo() throws Exception {
        MenuFoodDeailsActivity a = openRecipe("6101");
        // The share button opens a PopupWindow, which the application's shadow records as its
        // latest popup.
        ScreenText.tap(a.findViewById(R.id.ll_menu_fengxiang));
        android.widget.PopupWindow share = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(share);
        // Taps the first share row; the expected toast means the screen found no client installed
        // for that share target.
        ScreenText.tap(share.getContentView().findViewById(R.id.rl_sharepop_1));
        LocalShop.waitFor(() -> "您未安装微信，请先安装微信！".equals(JobSupport.toast()), 8000);
    }
}
