package cn.lorrolor.nsettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.res.drawable.ResId;
import cn.lorrolor.newchatwindow.ChatActivity;

/** J17: the chat settings screen; "show the agent's name" decides whether his rows carry it. */
@RunWith(RobolectricTestRunner.class)
public class NtSettingsTest extends LocalChat.WindowTest {

    private static NtSettingsActivity openSettings(ChatActivity from) {
        return Robolectric.buildActivity(NtSettingsActivity.class, new Intent(from, NtSettingsActivity.class)).setup().get();
    }

    @Test
    public void hidingTheAgentNameTakesItOffHisAnswers() throws Exception {
        chat = LocalChat.openChatWithAgent();
        final ChatActivity window = chat.get();
        final String agent = ((TextView) window.findViewById(ResId.nt_tv_newchatwindow_kfname_detail)).getText().toString();
        NtSettingsActivity settings = openSettings(window);
        View showName = settings.findViewById(ResId.nt_rl_showKFName);
        assertTrue(showName.isSelected());
        showName.performClick();
        assertFalse(showName.isSelected());
        assertFalse("the choice is kept", openSettings(window).findViewById(ResId.nt_rl_showKFName).isSelected());

        LocalChat.send(window, "几点关门");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "收到您的消息：「几点关门」"), 20000);
        assertFalse(ScreenText.of(LocalChat.messages(window)).contains(agent));

        openSettings(window).findViewById(ResId.nt_rl_showKFName).performClick();
        LocalChat.send(window, "周末营业吗");
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "收到您的消息：「周末营业吗」"), 20000);
        assertTrue(ScreenText.of(LocalChat.messages(window)).contains(agent));
    }
}
