/*
 * Covers the chat settings screen opened from a chat with an agent. The first test flips the
 * show-agent-name row and checks that the choice survives a fresh settings screen. It also checks
 * whether the agent's name appears in the message list after each answer. The theme tests go from
 * the chat's function panel to settings and on to the theme picker, choose the second tile,
 * confirm, and read the value stored under the key theme. Each screen is a new Robolectric
 * activity built from the intent the previous one started, so reopening always reads stored state.
 */
package cn.lorrolor.nsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.drawable.DrawableResources;
import app.res.drawable.ResId;
import app.res.drawable.StringResources;
import cn.lorrolor.chatoperator.VoiceMessageTest;
import cn.lorrolor.newchatwindow.ChatActivity;
import solid.ren.skinlibrary.utils.SkinPreferencesUtils;

/** The chat settings screen; "show the agent's name" decides whether his rows carry it; the window theme. */
@RunWith(RobolectricTestRunner.class)
public class NtSettingsTest extends LocalChat.WindowTest {

    /**
     * Builds a new settings screen on each call, so what it shows comes from stored preferences,
     * not from an earlier instance.
     */
    private static NtSettingsActivity openSettings(ChatActivity from) {
        return Robolectric.buildActivity(NtSettingsActivity.class, new Intent(from, NtSettingsActivity.class)).setup().get();
    }

    @Test
    public void hidingTheAgentNameTakesItOffHisAnswers() throws Exception {
        chat = LocalChat.openChatWithAgent();
        final ChatActivity window = chat.get();
        // The name in the window's header once an agent has joined; the message checks search for
        // it.
        final String agent = ((TextView) window.findViewById(ResId.nt_tv_newchatwindow_kfname_detail)).getText().toString();
        NtSettingsActivity settings = openSettings(window);
        View showName = settings.findViewById(ResId.nt_rl_showKFName);
        // The row starts selected, meaning the name is shown.
        assertTrue(showName.isSelected());
        ScreenText.tap(showName);
        assertFalse(showName.isSelected());
        assertFalse("the choice is kept", openSettings(window).findViewById(ResId.nt_rl_showKFName).isSelected());

        LocalChat.send(window, "几点关门");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "收到您的消息：「几点关门」"), 20000);
        // Searches the text of the whole list, so the name must appear in no row.
        assertFalse(ScreenText.of(LocalChat.messages(window)).contains(agent));

        // A tap on a fresh screen selects the row again and turns the name back on.
        ScreenText.tap(openSettings(window).findViewById(ResId.nt_rl_showKFName));
        LocalChat.send(window, "周末营业吗");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "收到您的消息：「周末营业吗」"), 20000);
        // The answer that arrives after turning it back on carries the agent's name.
        assertTrue(ScreenText.of(LocalChat.messages(window)).contains(agent));
    }

    /** The screen the last tap on from started. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so each call sees the screen started since
        // the previous call.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void aChosenThemeIsStoredAndMarkedWhenTheScreenOpensAgain() throws Exception {
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        // Opens the settings entry from the chat's function panel by its label, using a helper
        // from the voice message tests.
        VoiceMessageTest.plusFunction(window, window.getString(StringResources.xn_function_setting));
        NtSettingsActivity settings = next(window, NtSettingsActivity.class);
        ScreenText.tap(settings.findViewById(ResId.nt_rl_windowsettings));
        NtWindowSettings themes = next(settings, NtWindowSettings.class);
        ViewGroup tiles = themes.findViewById(ResId.windows_preview);
        assertEquals("the default theme and the two skins", 3, tiles.getChildCount());
        // Tile 1 is the first skin after the default theme.
        ScreenText.tap(tiles.getChildAt(1).findViewById(ResId.rl_preview));
        ScreenText.tap(themes.findViewById(ResId.confirm));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Index 1 is stored under the key theme; the default argument 0 would come back if nothing
        // were stored.
        assertEquals(1, SkinPreferencesUtils.getInt(themes, "theme", 0));

        ScreenText.tap(settings.findViewById(ResId.nt_rl_windowsettings));
        ViewGroup again = next(settings, NtWindowSettings.class).findViewById(ResId.windows_preview);
        ImageView mark = again.getChildAt(1).findViewById(ResId.iv_preview);
        // The reopened picker marks the stored tile with the nt_camera_select drawable, compared
        // by the resource it was created from.
        assertEquals(DrawableResources.nt_camera_select, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void confirmingWithoutChoosingKeepsTheStoredTheme() throws Exception {
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        VoiceMessageTest.plusFunction(window, window.getString(StringResources.xn_function_setting));
        NtSettingsActivity settings = next(window, NtSettingsActivity.class);
        ScreenText.tap(settings.findViewById(ResId.nt_rl_windowsettings));
        NtWindowSettings themes = next(settings, NtWindowSettings.class);
        // Stores theme 1 first, as in the test above.
        ScreenText.tap(((ViewGroup) themes.findViewById(ResId.windows_preview)).getChildAt(1).findViewById(ResId.rl_preview));
        ScreenText.tap(themes.findViewById(ResId.confirm));

        ScreenText.tap(settings.findViewById(ResId.nt_rl_windowsettings));
        NtWindowSettings again = next(settings, NtWindowSettings.class);
        // Confirming with no tile tapped must not reset the stored value to the default 0.
        ScreenText.tap(again.findViewById(ResId.confirm));
        assertEquals(1, SkinPreferencesUtils.getInt(again, "theme", 0));
    }
}
