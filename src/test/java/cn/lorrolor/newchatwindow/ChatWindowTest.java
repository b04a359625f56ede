package cn.lorrolor.newchatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.support.v4.app.Fragment;

import app.res.drawable.ResId;
import cn.lorrolor.chatoperator.emoji.EmojiFragment;
import cn.lorrolor.chatuicore.NSDKMsgUtils;

/** J2, J4, J10, J12: the visitor opens the chat window from the Me tab's customer service, types and sends. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest extends LocalChat.WindowTest {

    private ChatActivity openChat() {
        chat = LocalChat.openChat();
        return chat.get();
    }

    @Test
    public void sendButtonShowsOnlyWhileThereIsText() {
        ChatActivity chat = openChat();
        EditText input = chat.findViewById(ResId.et_sendmessage);
        assertTrue(input.isShown());
        View send2 = chat.findViewById(ResId.btn_send2);
        input.setText("草莓");
        assertEquals(View.VISIBLE, send2.getVisibility());
        input.setText("   ");
        assertEquals(View.INVISIBLE, send2.getVisibility());
    }

    @Test
    public void sentTextIsAnsweredByTheAgent() throws Exception {
        final ChatActivity chat = openChat();
        LocalChat.send(chat, "有新鲜的草莓吗");
        assertEquals("", ((EditText) chat.findViewById(ResId.et_sendmessage)).getText().toString());
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(chat), "收到您的消息：「有新鲜的草莓吗」"), 20000);
        assertTrue(ScreenText.shows(LocalChat.messages(chat), "有新鲜的草莓吗"));
    }

    @Test
    public void earlierMessagesShowWhenTheWindowOpensAgain() throws Exception {
        ChatActivity first = openChat();
        LocalChat.send(first, "上次问的是鸡蛋");
        chat.pause().stop().destroy();
        NSDKMsgUtils.getInstance().clearMsgquene();
        final ChatActivity again = openChat();
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(again), "上次问的是鸡蛋"), 10000);
    }

    @Test
    public void emojiPanelPutsTheEmojiIntoTheInput() throws Exception {
        ChatActivity chat = openChat();
        chat.findViewById(ResId.iv_emoji).performClick();
        LocalShop.waitFor(() -> emojiPanel(chat) != null && emojiPanel(chat).isShown(), 5000);
        GridView grid = findGrid(emojiPanel(chat));
        assertNotNull(grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        EditText input = chat.findViewById(ResId.et_sendmessage);
        assertEquals("[微笑] ", input.getText().toString());
    }

    @Test
    public void textOverAThousandCharactersIsNotSent() {
        ChatActivity chat = openChat();
        int before = NSDKMsgUtils.getInstance().getMsgList().size();
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1001; i++) text.append('字');
        LocalChat.send(chat, text.toString());
        assertEquals(chat.getString(R.string.xn_inputtext_size), ShadowToast.getTextOfLatestToast());
        assertEquals(before, NSDKMsgUtils.getInstance().getMsgList().size());
    }

    private static View emojiPanel(ChatActivity chat) {
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof EmojiFragment) return f.getView();
        }
        return null;
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView && v.isShown()) return (GridView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                GridView found = findGrid(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
