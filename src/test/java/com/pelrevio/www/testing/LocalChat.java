package com.pelrevio.www.testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import chatserver.ChatServer;

/**
 * Test support: the chat SDK's stand-ins (stubs/chat: the MQTT broker and chatserver.ChatServer),
 * started once per test JVM. Unless the run sets them, the SDK and the stand-in are pointed at
 * ports of these tests ({@code lorrolor.server} http://127.0.0.1:18096, broker 18885), so they
 * do not meet a chat stand-in someone started by hand on the default ports.
 */
public final class LocalChat {

    private static ChatServer server;

    static {
        if (System.getProperty("lorrolor.server") == null) {
            System.setProperty("lorrolor.server", "http://127.0.0.1:18096");
        }
        if (System.getProperty("chatserver.broker") == null) {
            System.setProperty("chatserver.broker", "tcp://127.0.0.1:18885");
        }
    }

    private LocalChat() {
    }

    /** Points the SDK at the stand-ins; call before the app starts (in a @BeforeClass). */
    public static void configure() {
        // the static block has run
    }

    /** Starts the broker and chat stand-in if this JVM has not yet. */
    public static synchronized ChatServer start() throws Exception {
        if (server == null) {
            server = ChatServer.start();
        }
        return server;
    }

    /** The texts of every shown TextView under root, in tree order. */
    public static List<String> shownTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Whether some shown TextView under root contains part. */
    public static boolean shows(View root, String part) {
        for (String t : shownTexts(root)) {
            if (t.contains(part)) return true;
        }
        return false;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText() != null) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
