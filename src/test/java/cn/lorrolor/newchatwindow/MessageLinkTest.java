/*
 * Sends a message that holds a page address wrapped in 「 and 」. It checks that the agent's answer
 * turns the address into exactly one link and that clicking it starts XNExplorerActivity. The
 * browser must then load the address without the 」 or the text after it. answer walks the message
 * views for the echo, and the @After hook tears down the browser screen the test built.
 */
package cn.lorrolor.newchatwindow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.drawable.ResId;
import cn.lorrolor.utils.common.XNExplorerActivity;

/** A link in the agent's answer opens its own address (up to the 」 after it) in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class MessageLinkTest extends LocalChat.WindowTest {

    /**
     * Set only once the test has built the browser, so close skips it when the test stopped
     * earlier.
     */
    private ActivityController<XNExplorerActivity> explorer;

    @After
    public void close() {
        if (explorer != null) explorer.pause().stop().destroy();
    }

    private static TextView answer(View v) {
        // The agent's echo begins with 收到您的消息; the first such TextView in depth-first order is
        // returned.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("收到您的消息")) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = answer(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void linkInTheAgentsAnswerOpensInTheBrowser() throws Exception {
        // The address comes from the lorrolor.server system property, so it points at whichever
        // server the run uses. The item=leek query must survive into the loaded URL.
        String page = System.getProperty("lorrolor.server") + "/magicbox/index?item=leek";
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        LocalChat.send(window, "看看「" + page + "」有货吗");
        LocalShop.waitFor(() -> answer(LocalChat.messages(window)) != null, 20000);

        TextView text = answer(LocalChat.messages(window));
        // Collects every clickable span over the whole text; a second link would fail the count
        // below.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        // Calling onClick directly skips touch handling; the started intent is then read from the
        // chat's shadow.
        links[0].onClick(text);

        Intent next = shadowOf(window).getNextStartedActivity();
        assertEquals(XNExplorerActivity.class.getName(), next.getComponent().getClassName());
        explorer = Robolectric.buildActivity(XNExplorerActivity.class, next).setup();
        WebView web = explorer.get().findViewById(ResId.wv_xn_explorer);
        // The last loaded URL must equal the address exactly, so nothing after it in the message
        // was taken in.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
