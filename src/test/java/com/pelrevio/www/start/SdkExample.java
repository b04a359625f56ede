/*
 * Exercises the chat SDK's hooks and actions from the host application's side and prints every
 * callback it hears. hostApp logs in, picks the first reception group and registers every
 * listener. It opens the chat window from the Intent that startChat sends, then drives the window
 * with taps and sendNMsg, waiting each time until the heard list shows the expected callback.
 * After the window is closed it checks unread counts, notifications and push, reads the
 * conversation list from the SDK and from the chat server's agent endpoint, and ends with
 * destroySDK. main sets the chat ports, starts both servers, runs the test and exits with its
 * result.
 */
package com.pelrevio.www.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.ScreenText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import chatserver.ChatServer;
import cn.lorrolor.api.Lorrolor;
import cn.lorrolor.api.inf.outer.OnCustomButtonListener;
import cn.lorrolor.conversation.restful.templateid.TemplateIdInfo;
import cn.lorrolor.manager.bean.ChatParamsBody;
import cn.lorrolor.manager.inf.outer.LorrolorCoreCallback;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.trailcollector.TrailCollector;

/**
 * A host app's part with the chat SDK's public API (LorrolorAPI4User) beyond the four calls the
 * app makes: hooks, goods card, plus-panel entry, messages, unread count, push, reception groups,
 * language, trail, conversation list and destroySDK. Runs against the chat and shop stand-ins and
 * prints what the SDK gives back. {@link #main} starts the stand-ins and ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

    public static void main(String[] args) throws Exception {
        // Touching LocalChat runs its static block, which fills in the chat server, broker and
        // queue-delay settings the run left unset; this must happen before ChatServer.start and
        // before the app reads them.
        LocalChat.configure(); // the chat stand-in's ports, unless the run sets them
        shopserver.ShopServer shop = shopserver.ShopServer.startFromSetting();
        ChatServer.start();
        Result result = new JUnitCore().run(SdkExample.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        ChatServer.stop();
        shop.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Every line this class prints carries the same "[SDK]" prefix, so it can be told apart from
     * the app's own output.
     */
    private static void say(String what) {
        System.out.println("[SDK] " + what);
    }

    @Test
    public void hostApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // MyApp has called initSDK
        Lorrolor sdk = Lorrolor.getInstance();
        // This list subclass prints each callback at the moment it is recorded and still keeps it,
        // so the later waits can search everything heard so far.
        List<String> heard = new ArrayList<String>() {
            @Override public boolean add(String h) {
                say(h);
                return super.add(h);
            }
        };

        sdk.login("13800000002", null, new LorrolorCoreCallback() {
            @Override public void successed() { heard.add("login ok"); }
            @Override public void failed(int code) { heard.add("login failed " + code); }
        });
        // The wait ends on either callback, success or failure; a failed login is printed, not
        // asserted.
        ScreenText.waitFor(() -> !heard.isEmpty(), 30000);
        // A one-element array lets the lambda store its result, because local variables used
        // inside a lambda must be effectively final.
        List<TemplateIdInfo>[] groups = new List[1];
        sdk.getTemplateIdInfo(list -> groups[0] = list == null ? new ArrayList<>() : list);
        ScreenText.waitFor(() -> groups[0] != null, 20000);
        for (TemplateIdInfo t : groups[0]) say("reception group " + t.templateid + " " + t.templatename);
        sdk.setTemplateID(groups[0].get(0).templateid);
        sdk.setLanguage(Locale.SIMPLIFIED_CHINESE);

        sdk.setOnReceiveNMsgListener(content -> heard.add("received: " + content));
        sdk.setOnSendNmsgResultListener((id, ok) -> heard.add("sent " + id + ": " + ok));
        sdk.setOnUnreadMsgListener((id, name, content, time, count, nbau) -> heard.add("unread " + count + " from " + name + ": " + content));
        sdk.setOnUrlClickListener(url -> heard.add("url tapped: " + url));
        sdk.setOnMsgLongClickListener(content -> heard.add("long press: " + content));
        sdk.setOnBackBtnListener(() -> heard.add("back tapped"));
        sdk.setOnCloseBtnListener(() -> heard.add("close tapped"));
        sdk.setCustomButton(new OnCustomButtonListener() {
            // Returning false keeps the exit button; the custom button uses the nt_cust_serv
            // drawable and records a tap.
            @Override public boolean isHideExitButton() { return false; }
            @Override public int setButtonSrc() { return DrawableResources.nt_cust_serv; }
            @Override public View.OnClickListener setOnButtonClickListener() { return v -> heard.add("custom button tapped"); }
        });
        sdk.setUsersHeadIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        sdk.addPlusFunction("订单", DrawableResources.nt_cust_serv);
        sdk.setOnPlusFunctionClickListener(title -> heard.add("plus entry tapped: " + title));
        sdk.setXNGoodsListenerCallback((layout, name, price, pic) -> heard.add("goods card: " + name + " " + price));
        sdk.setCustomGoodsUICallback(() -> null); // null: the SDK's own card
        sdk.setOnDealWithNotifiListener(bundle -> heard.add("notification tapped: " + bundle.getString("templateId")));
        sdk.setPushEnable(true);
        sdk.setKeyBoardType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        sdk.startTrail(new TrailCollector("本地小青菜", "http://127.0.0.1/goods/101"));

        ChatParamsBody body = new ChatParamsBody();
        body.goodsId = "101";
        // Prints startChat's return value; the window is started from the application context, so
        // its Intent is taken from the application's shadow.
        say("startChat: " + sdk.startChat(app, body));
        Intent next = shadowOf(app).getNextStartedActivity();
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, next).setup();
        ChatActivity window = chat.get();
        TextView agent = window.findViewById(ResId.nt_tv_newchatwindow_kfname_detail);
        // matches() needs the whole text to be one of the three names, so a partial or placeholder
        // title keeps the wait going.
        ScreenText.waitFor(() -> agent.getText().toString().matches("小美|小王|小李"), 20000);
        // Replacing describe's line breaks with " | " prints the whole window on one line.
        say("window: " + AppStart.describe(window).replace("\n   ", " | "));
        say("window language: " + window.getResources().getConfiguration().getLocales().get(0));
        say("input box type: 0x" + Integer.toHexString(((EditText) window.findViewById(ResId.et_sendmessage)).getInputType()));
        ScreenText.tap(window.findViewById(ResId.tv_goodsInfo_send)); // the card's send button sends the goods id
        // Waits for a reply to the goods card that was sent.
        ScreenText.waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("received")), 20000);
        // This listener is registered only after the card has been sent.
        sdk.setOnGoodsBtnClickListener((layout, url, name, price, pic) -> heard.add("goods card button: " + name + " " + url));

        sdk.sendNMsg("看看 http://127.0.0.1/goods/101 吧");
        // The server's reply quotes the sent text, so the wait looks for a "received" callback
        // that starts with the quoted beginning.
        ScreenText.waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("received: 收到您的消息：「看看")), 20000);
        // The answer is found by its exact text; its first ClickableSpan is clicked, which should
        // reach the URL listener, and the long press should reach the long-press listener.
        TextView answer = (TextView) ScreenText.find(window.getWindow().getDecorView(), "收到您的消息：「看看 http://127.0.0.1/goods/101 吧」");
        ((Spanned) answer.getText()).getSpans(0, answer.length(), ClickableSpan.class)[0].onClick(answer);
        answer.performLongClick();
        ScreenText.tap(window.findViewById(ResId.btn_plus));
        View entry = ScreenText.find(window.getWindow().getDecorView(), "订单"); // a cell of the panel's grid
        while (!(entry.getParent() instanceof AdapterView)) entry = (View) entry.getParent();
        // The loop above climbs from the label to the AdapterView's direct child, the grid cell,
        // and that cell is what is tapped; it fails with a cast error if no AdapterView is above
        // the label.
        ScreenText.tap(entry);
        ScreenText.tap(window.findViewById(ResId.custom_button));
        ScreenText.tap(window.findViewById(ResId.nt_tv_chat_close));
        say("window: " + AppStart.describe(window).replace("\n   ", " | "));

        ScreenText.tap(window.findViewById(ResId.nt_iv_chat_keyback)); // closes the plus panel
        ScreenText.tap(window.findViewById(ResId.nt_iv_chat_keyback)); // closes the window
        chat.pause().stop(); // the host app's own screen comes back
        // Sent while the window is stopped, so the answer should arrive as an unread message with
        // a count of 1.
        sdk.sendNMsg("窗口关着时的问题");
        ScreenText.waitFor(() -> heard.stream().anyMatch(h -> h.startsWith("unread 1")), 20000);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification and throws if none was posted.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        say("notification: " + posted.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + posted.extras.getCharSequence(Notification.EXTRA_TEXT));
        // Sending the content PendingIntent stands for the user's tap; the activity it starts is
        // recorded on the application.
        posted.contentIntent.send(); // tapped
        next = shadowOf(app).getNextStartedActivity();
        say("notification opens: " + next.getComponent().getClassName() + " " + next.getStringExtra("templateId"));
        Bundle push = new Bundle();
        push.putString("templateId", groups[0].get(0).templateid);
        // The first push is handled while the notification listener is still set; the second comes
        // after the listener is cleared, and "null" is printed when no activity was started.
        sdk.onReceivePushMessage(push);
        sdk.setOnDealWithNotifiListener(null);
        sdk.onReceivePushMessage(push);
        next = shadowOf(app).getNextStartedActivity();
        say("push reopens: " + (next == null ? null : next.getComponent().getClassName()));
        chat.destroy();

        List<?>[] list = new List[1];
        sdk.getConversationList(l -> list[0] = l);
        ScreenText.waitFor(() -> list[0] != null, 10000);
        say("conversation list: " + list[0]);
        // Expects the agent server's JSON to carry a "data" array of objects, each cast to
        // JSONObject.
        for (Object c : JSON.parseObject(LocalChat.agentServer("conversations")).getJSONArray("data")) {
            JSONObject o = (JSONObject) c;
            say("chat server got: conversation " + o.getString("converid") + ", goods " + o.getString("goodsid")
                    + ", from page " + o.getString("startpageurl"));
        }
        say("destroySDK: " + sdk.destroySDK());
    }
}
