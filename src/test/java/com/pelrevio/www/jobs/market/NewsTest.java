/*
 * Robolectric tests for the food news list and an article screen: opening an article, an empty
 * class, likes, follows and the comment box. The list tests open CaibaActivity and check either
 * the intent for the tapped row or an emptied list. The article tests open InformationActivity by
 * informationId and wait for the title before tapping. They then check the toast and the matching
 * article, like or favourite record in the server store. The like test first removes any earlier
 * like by user 2 and lowers the count to match, so the count is compared from a known start.
 */
package com.pelrevio.www.jobs.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.cookmarket.CaibaActivity;
import com.pelrevio.www.ui.other.InformationActivity;
import com.pelrevio.www.testing.BuyerSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/** Open a food news article from 菜吧, like it and follow it. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends JobSupport {

    @Test
    public void tappingAnArticleOfTheListOpensIt() throws Exception {
        CaibaActivity a = JobSupport.open(CaibaActivity.class, JobSupport.intent(CaibaActivity.class));
        final RecyclerView list = a.findViewById(R.id.swipeMenuRecyclerView);
        ScreenText.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.line_all) != null, 8000);
        View row = list.getChildAt(0).findViewById(R.id.line_all);
        String title = ((TextView) row.findViewById(R.id.cookbar_content)).getText().toString();
        ScreenText.tap(row);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), next.getComponent().getClassName());
        // The informationId passed on must be the id of the stored article whose title the row
        // showed.
        assertEquals(server.store().find("articles", "title", title).getString("id"), next.getStringExtra("informationId"));
    }

    @Test
    public void aClassWithoutArticlesShowsNoneOfTheFormerClass() throws Exception {
        // Passing true gives an ordered JSON object for the class record the test adds.
        JSONObject empty = new JSONObject(true);
        empty.put("id", "3");
        empty.put("className", "节气食谱");
        // The new class has no articles. It is removed in the finally block so the other tests see
        // the seeded classes.
        server.store().table("articleClasses").add(empty);
        try {
            CaibaActivity a = JobSupport.open(CaibaActivity.class, JobSupport.intent(CaibaActivity.class));
            final RecyclerView list = a.findViewById(R.id.swipeMenuRecyclerView);
            ScreenText.waitFor(() -> list.getChildCount() > 0, 8000);
            ScreenText.tap(a.findViewById(R.id.rg_cookfragment_hsv), "节气食谱");
            // Switching to that class must clear every row of the class shown before.
            ScreenText.waitFor(() -> list.getChildCount() == 0, 8000);
        } finally {
            server.store().table("articleClasses").remove(empty);
        }
    }

    @Test
    public void likingAnArticleCountsTheLike() throws Exception {
        final JSONObject article = server.store().find("articles", "id", "5102");
        // The earlier like is removed under the store's lock, and zanCount is lowered only if a
        // like was really removed, so the count matches the likes left.
        synchronized (server.store()) {
            if (server.store().table("zans").removeIf(z -> "2".equals(z.getString("userId")) && "5102".equals(z.getString("informationId"))
                    && "".equals(z.getString("replyId")))) {
                article.put("zanCount", article.getIntValue("zanCount") - 1);
            }
        }
        final int before = article.getIntValue("zanCount");
        BuyerSession.login("13800000002", "654321");
        Intent intent = JobSupport.intent(InformationActivity.class);
        intent.putExtra("informationId", "5102");
        InformationActivity a = JobSupport.open(InformationActivity.class, intent);
        final TextView title = a.findViewById(R.id.tv_zixuntitle);
        LocalShop.waitFor(() -> article.getString("title").equals(title.getText().toString()), 8000);

        ScreenText.tap(a.findViewById(R.id.iv_dianzan));
        LocalShop.waitFor(() -> "点赞成功".equals(JobSupport.toast()), 8000);
        // The stored count must rise by exactly one, for example from 7 to 8. The same JSONObject
        // that the server holds is read here.
        assertEquals(before + 1, article.getIntValue("zanCount"));
    }

    @Test
    public void aFollowedArticleShowsFollowedAndTappingFollowKeepsIt() throws Exception {
        BuyerSession.login();
        Intent intent = JobSupport.intent(InformationActivity.class);
        intent.putExtra("informationId", "5101");
        InformationActivity a = JobSupport.open(InformationActivity.class, intent);
        final TextView title = a.findViewById(R.id.tv_zixuntitle);
        LocalShop.waitFor(() -> title.getText().length() > 0, 8000);

        ScreenText.tap(a.findViewById(R.id.iv_shoucang));
        // The toast is read at once with no wait, so the follow message must appear synchronously
        // on the tap.
        assertEquals("已关注", JobSupport.toast());
        // The server must keep a favourite record of user 1 for article 5101 after the tap.
        assertTrue(isFavourite("1", "info", "5101"));
    }

    @Test
    public void theCommentBoxCancelledAtOnceCloses() throws Exception {
        BuyerSession.login();
        Intent intent = JobSupport.intent(InformationActivity.class);
        intent.putExtra("informationId", "5101");
        InformationActivity a = JobSupport.open(InformationActivity.class, intent);
        final TextView title = a.findViewById(R.id.tv_zixuntitle);
        LocalShop.waitFor(() -> title.getText().length() > 0, 8000);

        // the box cancelled at once, before the keyboard is asked for (300 ms after it opens)
        ScreenText.tap(a.findViewById(R.id.iv_pingl));
        android.widget.PopupWindow box = shadowOf(a.getApplication()).getLatestPopupWindow();
        assertTrue(box.isShowing());
        // The click is run directly on the cancel view, without moving the clock forward, and the
        // box must close straight away.
        box.getContentView().findViewById(R.id.iv_cancle).performClick();
        assertFalse(box.isShowing());
    }
}
