/*
 * Brings up the chat SDK's servers once per test JVM and gives tests the steps that lead to an
 * open chat window. The static block fills in the server, broker and queue-delay settings the run
 * left unset, so this class must be loaded (through configure, start or any other member) before
 * anything reads them. The login helpers either write a session straight into the preferences or
 * go through the login screen. openChat then opens the window from the customer-service screen,
 * and send, messages and agentServer act on the window and on the chat server. WindowTest ties
 * starting the servers and closing the window to JUnit's lifecycle.
 */
package com.pelrevio.www.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.ui.me.CustomerServiceActivity;
import com.pelrevio.www.ui.other.LoginActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import app.config.AppPreferences;
import app.res.drawable.ResId;
import chatserver.ChatServer;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;

/**
 * Test support: the chat SDK's stand-ins (stubs/chat: the MQTT broker and chatserver.ChatServer),
 * started once per test JVM. Unless the run sets them, the SDK and the stand-in are pointed at
 * ports of these tests ({@code lorrolor.server} http://127.0.0.1:18096, broker 18885), so they
 * do not meet a chat stand-in someone started by hand on the default ports.
 */
public final class LocalChat {

    /**
     * The one server for the whole JVM; start sets it once, and the synchronized start prevents
     * two threads from both starting it.
     */
    private static ChatServer server;

    static {
        if (System.getProperty("lorrolor.server") == null) {
            // Own ports for these tests, so a chat server already running on the default ports is
            // not reached by mistake.
            System.setProperty("lorrolor.server", "http://127.0.0.1:18096");
        }
        if (System.getProperty("chatserver.broker") == null) {
            System.setProperty("chatserver.broker", "tcp://127.0.0.1:18885");
        }
        if (System.getProperty("chatserver.queueDelay") == null) {
            // the queue note stays long enough for a test to read it
            System.setProperty("chatserver.queueDelay", "4000");
        }
    }

    private LocalChat() {
    }

    /** Points the SDK at the stand-ins; call before the app starts (in a @BeforeClass). */
    public static void configure() {
        // the static block has run
    }

    /** Base of the tests that open the chat window: starts the stand-ins, closes the window after each test. */
    public abstract static class WindowTest {
        /**
         * Set by a subclass's test when it opens a window; closeChat uses it to close that window.
         */
        protected ActivityController<ChatActivity> chat;

        @BeforeClass
        public static void servers() throws Exception {
            start();
        }

        @After
        public void closeChat() {
            // A null check skips tests that never opened a window; the calls follow the lifecycle
            // order pause, stop, destroy.
            if (chat != null) chat.pause().stop().destroy();
        }
    }

    /** Starts the broker and chat stand-in if this JVM has not yet. */
    public static synchronized ChatServer start() throws Exception {
        // Only the first call starts the servers; later calls return the same instance.
        if (server == null) {
            server = ChatServer.start();
        }
        return server;
    }

    /** The seed buyer 13800000001 is logged in, stored the way LoginManager stores a session. */
    public static void loggedIn() {
        // Writes the session straight into the preferences without any server call.
        AppPreferences.setPhone("13800000001");
        AppPreferences.setToken("tok-1");
        AppPreferences.setUserId("1");
        AppPreferences.setAppLogin(true);
    }

    /** The buyer logs in on the shop's login screen with his phone and password (the shop stand-in started). */
    public static void shopLogin(String phone, String password) throws Exception {
        LocalShop.start();
        // The login screen is built directly with an ACTION_MAIN Intent, not reached through the
        // app's navigation.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ScreenText.tap(a.findViewById(R.id.rb_mima));
        ((EditText) a.findViewById(R.id.et_mima_shouji)).setText(phone);
        ((EditText) a.findViewById(R.id.et_mima)).setText(password);
        ((CheckBox) a.findViewById(R.id.cb_agree1)).setChecked(true);
        // The agreement box is ticked before the tap, and the fields are filled, after tapping
        // rb_mima.
        ScreenText.tap(a.findViewById(R.id.tv_login));
        // The login counts as done once the login screen finishes; it fails after 10 seconds.
        LocalShop.waitFor(a::isFinishing, 10000);
    }

    /**
     * As the logged-in buyer, taps "在线客服" on the customer-service screen and opens the chat
     * window it starts (the seed buyer 13800000001 unless a buyer logged in on the login screen).
     */
    public static ActivityController<ChatActivity> openChat() {
        // An existing login, for example from shopLogin, is kept; only when no one is logged in is
        // the default buyer written in.
        if (!AppPreferences.getAppIsLogin()) loggedIn();
        CustomerServiceActivity cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        ScreenText.tap(cs.findViewById(R.id.tv_customer));
        Intent next = shadowOf(cs).getNextStartedActivity();
        // Fails the test right away when the tap started nothing, rather than failing later on a
        // null Intent.
        assertNotNull("customer service starts the chat window", next);
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ChatActivity.class, next).setup();
    }

    /** Opens the chat window and waits until an agent has taken the conversation (a stand-in agent's name shows). */
    public static ActivityController<ChatActivity> openChatWithAgent() throws Exception {
        final ActivityController<ChatActivity> c = openChat();
        final TextView name = c.get().findViewById(ResId.nt_tv_newchatwindow_kfname_detail);
        // The same whole-text name match as in SdkExample: the wait ends only when an agent's name
        // fills the title.
        LocalShop.waitFor(() -> name.getText().toString().matches("小美|小王|小李"), 20000);
        return c;
    }

    /** Types text into the chat input and taps send. */
    public static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(ResId.et_sendmessage)).setText(text);
        // btn_send2 is used when it is visible, and btn_send otherwise.
        View send = chat.findViewById(ResId.btn_send2).getVisibility() == View.VISIBLE
                ? chat.findViewById(ResId.btn_send2) : chat.findViewById(ResId.btn_send);
        ScreenText.tap(send);
    }

    /** The message list as the chat window lays it out, after the main looper ran a frame. */
    public static View messages(ChatActivity chat) {
        // 16 ms of clock is about one frame at 60 Hz, enough for the list to lay out newly added
        // messages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return ((XNPullRecyclerView) chat.findViewById(ResId.pull_recyclerview)).getRecyclerView();
    }

    /** A GET of the chat stand-in's agent server (what the site collected), as JSON text. */
    public static String agentServer(String what) throws Exception {
        // Built from the lorrolor.server setting the static block fills in, so it always points at
        // the same server the SDK uses.
        URL url = new URL(System.getProperty("lorrolor.server") + "/evs/kf_9999/" + what);
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        try (InputStream in = c.getInputStream()) {
            // The whole body is collected as bytes before decoding, so UTF-8 characters split
            // across two reads are decoded whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The connection is disconnected in finally, on success and on failure alike.
            c.disconnect();
        }
    }
}
