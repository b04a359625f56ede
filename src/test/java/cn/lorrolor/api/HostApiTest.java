/*
 * Calls Lorrolor's public API the way a host app would and checks each effect through the chat
 * window, the local servers or a registered callback. The areas covered are plus-panel entries,
 * starting a chat with a goods id, trail pages and the conversation list, unread listeners and
 * notifications, the close and back buttons, and language and keyboard type. Lorrolor is a single
 * shared instance, so a test that changes a setting other tests could see sets it back.
 */
package cn.lorrolor.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import cn.lorrolor.manager.bean.ChatParamsBody;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.trailcollector.TrailCollector;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** The SDK's API as a host app calls it, the message calls included (SdkExample runs them all). */
@RunWith(RobolectricTestRunner.class)
public class HostApiTest extends LocalChat.WindowTest {

    @Test
    public void aHostsPlusEntryReachesItsListener() throws Exception {
        List<String> tapped = new ArrayList<>();
        Lorrolor.getInstance().addPlusFunction("订单", DrawableResources.nt_cust_serv);
        // The method reference collects each tapped entry's name.
        Lorrolor.getInstance().setOnPlusFunctionClickListener(tapped::add);
        chat = LocalChat.openChatWithAgent();
        ScreenText.tap(chat.get().findViewById(ResId.btn_plus));
        // The matched text view is climbed parent by parent up to the cell whose parent is the
        // AdapterView, because that cell is what gets the tap.
        View entry = ScreenText.find(chat.get().getWindow().getDecorView(), "订单");
        while (!(entry.getParent() instanceof AdapterView)) entry = (View) entry.getParent();
        ScreenText.tap(entry); // a cell of the panel's grid
        // Exactly one entry was tapped, and it was the one named "订单".
        assertEquals("[订单]", tapped.toString());
    }

    @Test
    public void startChatWithAGoodsIdShowsTheShopsItemAndSendsIt() throws Exception {
        LocalShop.start();
        LocalChat.loggedIn();
        Lorrolor.getInstance().login("13800000001", null, null);
        ChatParamsBody body = new ChatParamsBody();
        body.goodsId = "101";
        Lorrolor.getInstance().startChat(RuntimeEnvironment.getApplication(), body);
        // startChat starts the window from the application. The test takes that intent from the
        // shadow and builds the activity itself.
        chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View window = chat.get().getWindow().getDecorView();
        // Waits until both the goods name and the agent name show, then checks the price.
        ScreenText.waitFor(() -> ScreenText.shows(window, "本地小青菜") && ScreenText.shows(window, "小美"), 20000);
        assertTrue(ScreenText.shows(window, "2.50"));
        ScreenText.tap(chat.get().findViewById(ResId.tv_goodsInfo_send));
        // Sending the goods card sends the goods id "101" as the message text, which the reply
        // quotes.
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(chat.get()), "收到您的消息：「101」"), 20000);
    }

    @Test
    public void theConversationKeepsTheTrailPageAndListsTheLastMessage() throws Exception {
        Lorrolor.getInstance().startTrail(new TrailCollector("本地小青菜", "http://127.0.0.1/goods/101"));
        chat = LocalChat.openChatWithAgent();
        LocalChat.send(chat.get(), "有货吗");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(chat.get()), "收到您的消息：「有货吗」"), 20000);
        // The trail URL set before the chat opened is recorded on the agent server's conversation.
        assertTrue(LocalChat.agentServer("conversations").contains("\"startpageurl\":\"http://127.0.0.1/goods/101\""));

        List<List<Map<String, Object>>> list = new ArrayList<>();
        // list::add keeps each callback result. The first row of the first result holds lastmsg.
        Lorrolor.getInstance().getConversationList(list::add);
        LocalShop.waitFor(() -> !list.isEmpty(), 10000);
        assertEquals("收到您的消息：「有货吗」", list.get(0).get(0).get("lastmsg"));
    }

    @Test
    public void theHostHearsOfUnreadAnswersAndItsNotificationReopensTheChat() throws Exception {
        List<String> unread = new ArrayList<>();
        // Zero counts are ignored, so only an unread answer is recorded, prefixed with its count.
        Lorrolor.getInstance().setOnUnreadMsgListener((id, name, content, time, count, nbau) -> {
            if (count > 0) unread.add(count + " " + content);
        });
        Lorrolor.getInstance().setPushEnable(true);
        chat = LocalChat.openChatWithAgent();
        // With the window stopped, the answer counts as unread and a notification is posted.
        chat.pause().stop(); // the host's own screen is back
        Lorrolor.getInstance().sendNMsg("在吗");
        LocalShop.waitFor(() -> !unread.isEmpty(), 20000);
        assertEquals("1 收到您的消息：「在吗」", unread.get(0));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("收到您的消息：「在吗」", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Sending the notification's PendingIntent stands in for the user's tap.
        posted.contentIntent.send(); // the person taps it
        assertEquals(ChatActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Bringing the window back to the front clears the notification, as the next assert
        // checks.
        chat.start().resume(); // the window in front takes it away
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        chat.pause().stop();

        Bundle push = new Bundle();
        push.putString("templateId", GlobalUtilFactory.getGlobalUtil().templateId);
        // A push bundle carrying the current templateId makes the SDK start ChatActivity.
        Lorrolor.getInstance().onReceivePushMessage(push);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        chat.destroy();
        chat = null;
    }

    @Test
    public void theWindowsCloseAndBackButtonsTellTheHost() throws Exception {
        List<String> heard = new ArrayList<>();
        Lorrolor.getInstance().setOnCloseBtnListener(() -> heard.add("close"));
        Lorrolor.getInstance().setOnBackBtnListener(() -> heard.add("back"));
        chat = LocalChat.openChat();
        ScreenText.tap(chat.get().findViewById(ResId.nt_tv_chat_close));
        // Only the second back tap reaches the back listener, so heard ends as close then back.
        ScreenText.tap(chat.get().findViewById(ResId.nt_iv_chat_keyback)); // closes the input panel
        ScreenText.tap(chat.get().findViewById(ResId.nt_iv_chat_keyback));
        assertEquals("[close, back]", heard.toString());
        assertTrue(chat.get().isFinishing());
    }

    @Test
    public void theWindowTakesTheHostsLanguageAndKeyboardType() {
        Lorrolor.getInstance().setLanguage(Locale.TRADITIONAL_CHINESE);
        Lorrolor.getInstance().setKeyBoardType(InputType.TYPE_CLASS_NUMBER);
        chat = LocalChat.openChat();
        assertEquals(Locale.TRADITIONAL_CHINESE, chat.get().getResources().getConfiguration().getLocales().get(0));
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) chat.get().findViewById(ResId.et_sendmessage)).getInputType());
        // Resets the keyboard type to 0 so the number keyboard does not reach later tests.
        Lorrolor.getInstance().setKeyBoardType(0);
    }
}
