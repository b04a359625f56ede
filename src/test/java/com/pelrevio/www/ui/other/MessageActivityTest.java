/*
 * Checks the buyer's message screen, MessageActivity, against messages seeded in the server store
 * for user 2. The first test waits for the list to match the store, turns on edit mode, selects
 * all and marks them read, then waits until every stored message of that user reads "1". The
 * second test taps one message row and checks that DetailNotice opens and shows its content.
 */
package com.pelrevio.www.ui.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.DetailNotice;
import com.pelrevio.www.testing.BuyerSession;

import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopserver.ShopServer;

/** My messages: the list, then edit mode, select all and mark them read; a message's detail. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void listsTheMessagesAndMarksTheSelectedOnesRead() throws Exception {
        ShopServer server = BuyerSession.login("13800000002", "654321");
        // Two unread messages are added, so the user has something to mark read.
        for (int i = 0; i < 2; i++) {
            server.store().insert("messages", "id", new JSONObject(true).fluentPut("userId", "2").fluentPut("title", "到货提醒" + i)
                    .fluentPut("content", "您关注的商品已到货").fluentPut("addTime", "2026-12-12 10:00:00").fluentPut("read", "0").fluentPut("type", "1"));
        }
        // mine holds every message of user 2, the seeded ones as well. The row count is compared
        // with all of them, and the later wait checks all of them.
        List<JSONObject> mine = server.store().findAll("messages", "userId", "2");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_view);
        LocalShop.waitFor(() -> list.getAdapter().getItemCount() == mine.size(), 10000);

        // iv_share switches the list into edit mode, and ll_check then selects every row, so
        // tv_read applies to all of mine.
        ScreenText.tap(activity.findViewById(R.id.iv_share));
        ScreenText.tap(activity.findViewById(R.id.ll_check));
        // the buttons ignore a second tap within 500 ms: the user pauses
        long tapped = System.currentTimeMillis();
        // Waiting for more than 600 ms leaves a margin over the 500 ms in which the buttons ignore
        // a tap.
        LocalShop.waitFor(() -> System.currentTimeMillis() - tapped > 600, 5000);
        ScreenText.tap(activity.findViewById(R.id.tv_read));
        // The wait is met only when every message in mine has read equal to "1", so tv_read must
        // have reached the server for all of them.
        LocalShop.waitFor(() -> {
            for (JSONObject m : mine) {
                if (!"1".equals(m.getString("read"))) {
                    return false;
                }
            }
            return true;
        }, 10000);
    }

    @Test
    public void tappingAMessageOpensItsDetail() throws Exception {
        ShopServer server = BuyerSession.login("13800000002", "654321");
        server.store().insert("messages", "id", new JSONObject(true).fluentPut("userId", "2").fluentPut("title", "订单已送达")
                .fluentPut("content", "您的订单已送达，请查收").fluentPut("addTime", "2026-12-13 10:00:00").fluentPut("read", "0").fluentPut("type", "1"));
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_view);
        ScreenText.waitFor(() -> ScreenText.shows(list, "订单已送达"), 10000);
        // Only the laid-out children are scanned, and only the row showing the new title has its
        // ll_item tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ScreenText.shows(list.getChildAt(i), "订单已送达")) {
                ScreenText.tap(list.getChildAt(i).findViewById(R.id.ll_item));
            }
        }
        // The tap only records the started Intent, so the test starts DetailNotice itself from it
        // and waits for the content to load.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailNotice.class.getName(), next.getComponent().getClassName());
        DetailNotice detail = Robolectric.buildActivity(DetailNotice.class, next).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        ScreenText.waitFor(() -> "您的订单已送达，请查收".equals(content.getText().toString()), 10000);
    }
}
