/*
 * Both tests log out through the shop's settings screen: tap the logout entry, confirm in the
 * newest dialog, then wait for the settings activity to finish. The first test checks that the SDK
 * no longer reports a login and that no IM connection remains. The second logs in a different
 * buyer afterwards and checks that his chat gets replies and shows none of the first buyer's text.
 */
package cn.lorrolor.api;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.lorrolor.imfsm.NImLifecycleManager;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** The shop's logout (settings) logs the buyer out of the chat and closes the IM connection. */
@RunWith(RobolectricTestRunner.class)
public class ChatLogoutTest extends LocalChat.WindowTest {

    @Test
    public void shopLogoutLogsTheBuyerOutOfTheChat() throws Exception {
        LocalChat.shopLogin("13800000001", "123456");
        // Waits for the IM connection to be up, so the test checks that logout closes it and not
        // that it never opened.
        LocalShop.waitFor(() -> GlobalUtilFactory.getGlobalUtil().isNIMOK, 20000);
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        ScreenText.tap(s.findViewById(R.id.tv_logout));
        // The logout proceeds only after the confirm button in the dialog is tapped.
        ScreenText.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        // The settings activity finishing marks the logout as done, so the checks run after it.
        LocalShop.waitFor(s::isFinishing, 10000);
        assertFalse(Lorrolor.getInstance().hasLogin("kf_9999", null));
        assertFalse("the IM connection is closed", GlobalUtilFactory.getGlobalUtil().isNIMOK || NImLifecycleManager.isImAvaliable());
    }

    /** After 设置 → 退出登录 another buyer logs in: his chat reaches the site and shows none of the first buyer's. */
    @Test
    public void nextBuyerAfterLogoutChatsAsHimself() throws Exception {
        LocalChat.shopLogin("13800000001", "123456");
        chat = LocalChat.openChat();
        LocalChat.send(chat.get(), "我是第一位");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(chat.get()), "收到您的消息：「我是第一位」"), 20000);
        // The first buyer's window is destroyed before logout, so only the second buyer's window
        // is open afterwards.
        chat.pause().stop().destroy();
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        ScreenText.tap(s.findViewById(R.id.tv_logout));
        ScreenText.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit));
        LocalShop.waitFor(s::isFinishing, 10000);
        LocalChat.shopLogin("13800000002", "654321");
        chat = LocalChat.openChatWithAgent(); // he writes once an agent has taken his chat
        ChatActivity window = chat.get();
        LocalChat.send(window, "我是第二位");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "收到您的消息：「我是第二位」"), 20000);
        // Runs after the reply arrived, so the window's messages have loaded by then.
        assertFalse(ScreenText.shows(LocalChat.messages(window), "我是第一位"));
    }
}
