/*
 * Tests the chat window against the local chat and agent servers: send-button visibility, the
 * agent's echoed reply, history on reopening, delivery with the broker stopped, sending while a
 * finger holds the list, the offline note's leave-message link, the emoji panel and its delete
 * key, and the text length limit. Windows are opened through LocalChat, and the controller is kept
 * in the inherited chat field. Most assertions read either the message list view or the message
 * list held by the NSDKMsgUtils singleton. sendStatus, emojiPanel and findGrid are lookups shared
 * by several tests.
 */
package cn.lorrolor.newchatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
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
import cn.lorrolor.leavemsg.LeaveMsgActivity;
import cn.lorrolor.utils.entity.NMsg;
import chatserver.ChatServer;

/** The visitor opens the chat window from the Me tab's customer service, types and sends. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest extends LocalChat.WindowTest {

    /**
     * Storing the controller in the inherited field lets a test drive the window's lifecycle
     * later, as the reopening test does.
     */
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
        // Whitespace-only text counts as no text, and the button becomes INVISIBLE rather than
        // GONE.
        input.setText("   ");
        assertEquals(View.INVISIBLE, send2.getVisibility());
    }

    @Test
    public void sentTextIsAnsweredByTheAgent() throws Exception {
        final ChatActivity chat = openChat();
        LocalChat.send(chat, "有新鲜的草莓吗");
        // Sending clears the input at once, before the agent answers.
        assertEquals("", ((EditText) chat.findViewById(ResId.et_sendmessage)).getText().toString());
        // The agent answers by quoting the sent text inside 「」, so the reply is recognised by that
        // exact string.
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(chat), "收到您的消息：「有新鲜的草莓吗」"), 20000);
        assertTrue(ScreenText.shows(LocalChat.messages(chat), "有新鲜的草莓吗"));
    }

    @Test
    public void earlierMessagesShowWhenTheWindowOpensAgain() throws Exception {
        final ChatActivity first = openChat();
        LocalChat.send(first, "上次问的是鸡蛋");
        final String answer = "收到您的消息：「上次问的是鸡蛋」";
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(first), answer), 20000);
        // The first window is destroyed and the singleton's queue cleared, so the answer can only
        // reappear in the new window by being loaded as history.
        chat.pause().stop().destroy();
        NSDKMsgUtils.getInstance().clearMsgquene();
        final ChatActivity again = openChat();
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(again), answer), 10000);
    }

    @Test
    public void withTheBrokerDownMessagesGoOverHttpAndAreSent() throws Exception {
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        // start() returns the chat server already used by the open window, so stopping its broker
        // affects that window.
        ChatServer server = LocalChat.start();
        server.stopBroker();
        try {
            LocalChat.send(window, "断网时问鸡蛋");
            LocalChat.send(window, "断网时问牛奶");
            // Both messages must reach status 1 (sent); a message that is not found gives -1 and
            // the wait keeps polling.
            LocalShop.waitFor(() -> sendStatus("断网时问鸡蛋") == 1 && sendStatus("断网时问牛奶") == 1, 20000);
            // The agent side storing the second text shows that the message really arrived while
            // the broker was down.
            assertTrue(LocalChat.agentServer("conversations").contains("断网时问牛奶"));
        } finally {
            // Restarting in finally gives later tests a running broker even when an assertion
            // fails.
            server.restartBroker();
        }
    }

    @Test
    public void messageSentWhileAFingerHoldsTheListShowsAsSentOnRelease() throws Exception {
        chat = LocalChat.openChatWithAgent();
        final ChatActivity window = chat.get();
        View pull = window.findViewById(ResId.pull_recyclerview);
        // one finger pulls the list down a little and holds it while the buyer taps send
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 160, 0));
        LocalChat.send(window, "拉着列表时问豆腐");
        LocalShop.waitFor(() -> sendStatus("拉着列表时问豆腐") == 1
                && ScreenText.shows(LocalChat.messages(window), "收到您的消息：「拉着列表时问豆腐」"), 20000);
        // Releasing at t=100 ends the hold; only then is the row's progress indicator checked.
        pull.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 100, 160, 0));
        RecyclerView list = (RecyclerView) LocalChat.messages(window);
        View row = list.findContainingItemView(ScreenText.holding(list, "拉着列表时问豆腐"));
        // A GONE progress bar on the row means the message is shown as sent.
        assertEquals(View.GONE, row.findViewById(ResId.pb_text).getVisibility());
    }

    /** The send status of the visitor's message of that text (0 sending, 1 sent, 2 failed). */
    private static int sendStatus(String text) {
        // Returns the status of the first message with exactly this text, so each test uses texts
        // that occur only once.
        for (NMsg m : NSDKMsgUtils.getInstance().getMsgList()) {
            if (text.equals(m.msgContent)) return m.sendStatus;
        }
        return -1;
    }

    @Test
    public void offlineNoteLeadsToTheLeaveMessageForm() throws Exception {
        // Agents are marked away before the window opens, so the window gets the offline note;
        // finally brings them back for the other tests.
        LocalChat.start().agentsAway(true);
        try {
            final ChatActivity window = openChat();
            final String note = window.getString(R.string.xn_kefu_offlinetoleave);
            LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), note), 20000);
            // Taps the leave-message link inside the view that holds the note.
            ScreenText.tapLink(ScreenText.holding(LocalChat.messages(window), note), window.getString(R.string.xn_leave_message));
            assertEquals(LeaveMsgActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
        } finally {
            LocalChat.start().agentsAway(false);
        }
    }

    @Test
    public void emojiPanelPutsTheEmojiIntoTheInput() throws Exception {
        // the conversation's settings set the input panel when they come: the buyer taps after that
        chat = LocalChat.openChatWithAgent();
        final ChatActivity window = chat.get();
        ScreenText.tap(window.findViewById(ResId.iv_emoji));
        // The panel exists only after the emoji button is tapped and the fragment is attached, so
        // the lambda checks for null before isShown.
        LocalShop.waitFor(() -> emojiPanel(window) != null && emojiPanel(window).isShown(), 5000);
        GridView grid = findGrid(emojiPanel(window));
        assertNotNull(grid);
        ScreenText.tap(grid.getChildAt(0));
        EditText input = window.findViewById(ResId.et_sendmessage);
        // An emoji goes into the input as its bracketed name followed by a space.
        assertEquals("[微笑] ", input.getText().toString());
    }

    @Test
    public void deleteKeyAfterAnEmojiInTheMiddleRemovesThatEmoji() throws Exception {
        chat = LocalChat.openChatWithAgent();
        final ChatActivity window = chat.get();
        ScreenText.tap(window.findViewById(ResId.iv_emoji));
        LocalShop.waitFor(() -> emojiPanel(window) != null && emojiPanel(window).isShown(), 5000);
        GridView grid = findGrid(emojiPanel(window));
        ScreenText.tap(grid.getChildAt(0));
        ScreenText.tap(grid.getChildAt(0));
        EditText input = window.findViewById(ResId.et_sendmessage);
        // After two taps the input is "[微笑] [微笑] "; the first emoji with its space is 5
        // characters, so the cursor sits between the two emojis.
        input.setSelection("[微笑] ".length()); // the buyer puts the cursor after the first emoji
        ScreenText.tap(grid.getChildAt(grid.getChildCount() - 1)); // the page's delete key
        // The delete key removes the emoji just before the cursor, not the last one, which leaves
        // exactly one "[微笑] ".
        assertEquals("[微笑] ", input.getText().toString());
    }

    @Test
    public void textOverAThousandCharactersIsNotSent() {
        ChatActivity chat = openChat();
        int before = NSDKMsgUtils.getInstance().getMsgList().size();
        StringBuilder text = new StringBuilder();
        // 1001 characters, one more than a thousand.
        for (int i = 0; i < 1001; i++) text.append('字');
        LocalChat.send(chat, text.toString());
        assertEquals(chat.getString(R.string.xn_inputtext_size), ShadowToast.getTextOfLatestToast());
        // A rejected text adds nothing to the message list.
        assertEquals(before, NSDKMsgUtils.getInstance().getMsgList().size());
    }

    private static View emojiPanel(ChatActivity chat) {
        // The first EmojiFragment among the attached fragments; null while none is attached.
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (f instanceof EmojiFragment) return f.getView();
        }
        return null;
    }

    private static GridView findGrid(View v) {
        // Depth-first search that returns only a shown GridView, so grids of pages that are not
        // visible are skipped.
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
