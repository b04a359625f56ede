/*
 * Logs in through the shop, opens a chat right away and sends a message. The test passes when the
 * window shows the reply quoting that message, the SDK reports the buyer logged in under
 * "kf_9999", and the IM flag is set.
 */
package cn.lorrolor.api;

import static org.junit.Assert.assertTrue;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** The shop's login logs the buyer into the chat; the chat window opened right after it is answered. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest extends LocalChat.WindowTest {

    @Test
    public void chatOpenedRightAfterTheShopLoginIsAnswered() throws Exception {
        LocalChat.shopLogin("13800000001", "123456");
        chat = LocalChat.openChat();
        ChatActivity window = chat.get();
        LocalChat.send(window, "刚登录就来问");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "收到您的消息：「刚登录就来问」"), 20000);
        // Checked only after the reply arrived, so the login has had time to finish. Both
        // conditions must hold.
        assertTrue(Lorrolor.getInstance().hasLogin("kf_9999", "13800000001") && GlobalUtilFactory.getGlobalUtil().isNIMOK);
    }
}
