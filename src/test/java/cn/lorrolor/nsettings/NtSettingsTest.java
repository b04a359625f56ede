package cn.lorrolor.nsettings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.drawable.ResId;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.uiview.recyclerview.XNPullRecyclerView;

/** J17: the chat settings screen; "show the agent's name" decides whether his rows carry it. */
@RunWith(RobolectricTestRunner.class)
public class NtSettingsTest {

    private ActivityController<ChatActivity> chat;

    @BeforeClass
    public static void servers() throws Exception {
        LocalChat.configure();
        LocalChat.start();
    }

    @After
    public void close() {
        chat.pause().stop().destroy();
    }

    private static View list(ChatActivity chat) {
        RecyclerView rv = ((XNPullRecyclerView) chat.findViewById(ResId.pull_recyclerview)).getRecyclerView();
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 4000);
        return rv;
    }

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

        ((EditText) window.findViewById(ResId.et_sendmessage)).setText("几点关门");
        window.findViewById(ResId.btn_send2).performClick();
        LocalShop.waitFor(() -> LocalChat.shows(list(window), "收到您的消息：「几点关门」"), 20000);
        assertFalse(LocalChat.shownTexts(list(window)).contains(agent));

        openSettings(window).findViewById(ResId.nt_rl_showKFName).performClick();
        ((EditText) window.findViewById(ResId.et_sendmessage)).setText("周末营业吗");
        window.findViewById(ResId.btn_send2).performClick();
        LocalShop.waitFor(() -> LocalChat.shows(list(window), "收到您的消息：「周末营业吗」"), 20000);
        assertTrue(LocalChat.shownTexts(list(window)).contains(agent));
    }
}
