package cn.lorrolor.api;

import static org.junit.Assert.assertTrue;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** J1, J2: the shop's login logs the buyer into the chat; the chat window opened right after it is answered. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginTest {

    @BeforeClass
    public static void servers() throws Exception {
        LocalChat.configure();
        LocalChat.start();
        LocalShop.start();
    }

    @Test
    public void chatOpenedRightAfterTheShopLoginIsAnswered() throws Exception {
        LocalChat.shopLogin("13800000001", "123456");
        ChatActivity chat = LocalChat.openChat().get();
        LocalChat.send(chat, "刚登录就来问");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(chat), "收到您的消息：「刚登录就来问」"), 20000);
        assertTrue(Lorrolor.getInstance().hasLogin("kf_9999", "13800000001") && GlobalUtilFactory.getGlobalUtil().isNIMOK);
    }
}
