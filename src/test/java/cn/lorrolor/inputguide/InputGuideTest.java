/*
 * Checks the chat window's input guide. Typed text makes the window offer the site's answers that
 * contain it, tapping one replaces the input, and switching the guide off in settings leaves the
 * list empty. offered polls the guide list while moving the main looper's clock, because the
 * request only goes out after a typing pause.
 */
package cn.lorrolor.inputguide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.res.drawable.ResId;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.nsettings.NtSettingsActivity;

/** Typing offers the site's answers that contain the words typed; the settings can turn it off. */
@RunWith(RobolectricTestRunner.class)
public class InputGuideTest extends LocalChat.WindowTest {

    /** Lets the typing pause (300 ms) pass and the suggestions arrive; the number offered. */
    private static int offered(ListView guide, long waitMs) throws Exception {
        // A one-element array lets the polling lambda report the last count back out.
        final int[] count = new int[1];
        try {
            LocalShop.waitFor(() -> {
                // Each poll advances the looper by 100 ms, so a few polls pass the 300 ms pause
                // without real sleeping.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                count[0] = guide.getAdapter().getCount();
                return count[0] > 0;
            }, waitMs);
        } catch (AssertionError none) {
            // nothing offered within waitMs
        }
        // When waitFor gives up with an AssertionError, the last count read is returned. That is 0
        // when nothing came, and callers that expect nothing pass a short waitMs.
        return count[0];
    }

    @Test
    public void pickedSuggestionReplacesTheTypedWords() throws Exception {
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        EditText input = window.findViewById(ResId.et_sendmessage);
        ListView guide = window.findViewById(ResId.lv_guide);
        input.setText("配送");
        // Exactly one prepared answer contains 配送.
        assertEquals(1, offered(guide, 10000));
        assertEquals("满49元免配送费。", guide.getAdapter().getItem(0).toString());
        // The adapter can hold the item before its row exists, so the tap waits for the row.
        ScreenText.waitFor(() -> guide.getChildCount() == 1, 5000);
        ScreenText.tap(guide.getChildAt(0));
        // with a human agent a suggestion is only typed in
        assertEquals("满49元免配送费。", input.getText().toString());
    }

    @Test
    public void noSuggestionsWhenTurnedOffInSettings() throws Exception {
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        NtSettingsActivity settings = Robolectric.buildActivity(NtSettingsActivity.class,
                new Intent(window, NtSettingsActivity.class)).setup().get();
        // The row is a toggle; this first tap turns the guide off.
        ScreenText.tap(settings.findViewById(ResId.nt_rl_igsettings));
        try {
            ((EditText) window.findViewById(ResId.et_sendmessage)).setText("配送");
            assertEquals(0, offered((ListView) window.findViewById(ResId.lv_guide), 2000));
        } finally {
            // The second tap turns the guide back on even when the assertion fails, so later tests
            // start with it enabled.
            ScreenText.tap(settings.findViewById(ResId.nt_rl_igsettings));
        }
    }
}
