/*
 * Drives the summary screen opened from a chat. It waits for the adapter to hold two groups and
 * checks the first group's label. It taps the first row to expand that group, checks the label of
 * the group's second child, then taps that child and expects the screen to finish. Row positions
 * shift once a group expands, so the taps use list positions rather than adapter indexes.
 */
package cn.lorrolor.conversationsum;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.drawable.ResId;

/**
 * The summary tree of the site is listed and a leaf is picked (the summary goes out on the
 * open conversation; the stand-in files it only from an agent, a mode this app does not use).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationSumTest extends LocalChat.WindowTest {

    @Test
    public void summaryTreeIsListedAndALeafIsPicked() throws Exception {
        chat = LocalChat.openChat();
        final ConversationSumActivity screen = Robolectric.buildActivity(ConversationSumActivity.class,
                new Intent(chat.get(), ConversationSumActivity.class)).setup().get();
        final ExpandableListView list = screen.findViewById(ResId.lv_consum_list);
        // The groups arrive asynchronously after setup, so the test polls instead of reading the
        // adapter at once.
        LocalShop.waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2, 10000);
        assertTrue(ScreenText.shows(list.getExpandableListAdapter().getGroupView(0, false, null, list), "售前咨询"));
        // Waits for both group rows to be laid out, so that getChildAt(0) is the first group's
        // row.
        ScreenText.waitFor(() -> list.getChildCount() == 2, 5000);
        ScreenText.tap(list.getChildAt(0));
        assertTrue(ScreenText.shows(list.getExpandableListAdapter().getChildView(0, 1, true, null, list), "配送咨询"));
        // rows: group 售前咨询, its children 商品咨询, 配送咨询
        ScreenText.waitFor(() -> list.getChildCount() > 2, 5000);
        // After expansion the rows run group, first child, second child, so position 2 is the 配送咨询
        // leaf.
        ScreenText.tap(list.getChildAt(2));
        // Picking a leaf closes the screen; finishing is the only effect checked here.
        assertTrue(screen.isFinishing());
    }
}
