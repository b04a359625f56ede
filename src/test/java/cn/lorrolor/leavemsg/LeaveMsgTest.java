/*
 * Fills and submits the leave-message form opened from a chat with an agent. It checks what
 * reaches the agent server's leavemessages list, how required and malformed fields are reported,
 * and how the site's notice shows above the form. Each test gets a fresh chat and form from open.
 * Submitted texts carry a nanoTime suffix, so entries from earlier runs on the same server can
 * neither satisfy nor spoil the checks. The notice test changes the server's notice setting and
 * restores it in a finally block.
 */
package cn.lorrolor.leavemsg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.res.drawable.ResId;

/**
 * The leave-message form, with the fields the site's conversation settings ask for
 * (stand-in: name, phone (required), email, message (required)), under the site's notice
 * (the stand-in's seed: on, five lines at phone size).
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveMsgTest extends LocalChat.WindowTest {

    /**
     * Rebuilt by open before every test, and again when a test reopens the chat.
     */
    private LeaveMsgActivity form;

    /** The chat window has its conversation (and settings); the form opens as the window opens it. */
    @Before
    public void open() throws Exception {
        chat = LocalChat.openChatWithAgent();
        form = Robolectric.buildActivity(LeaveMsgActivity.class,
                new Intent(chat.get(), LeaveMsgActivity.class)).setup().get();
    }

    private EditText field(int id) {
        return form.findViewById(id);
    }

    /**
     * The field ids 1 to 4 are used as name, phone, email and message. The submit tap comes after
     * all four setText calls, so validation sees every field.
     */
    private void submit(String name, String phone, String email, String message) {
        field(ResId.et_leavemsg1).setText(name);
        field(ResId.et_leavemsg2).setText(phone);
        field(ResId.et_leavemsg3).setText(email);
        field(ResId.et_leavemsg4).setText(message);
        ScreenText.tap(form.findViewById(ResId.tv_submit));
    }

    @Test
    public void leftMessageReachesTheSite() throws Exception {
        final String text = "请明天上午送货 " + System.nanoTime();
        // Email is left empty and the entry still goes through; phone and message are the required
        // fields.
        submit("张小菜", "13800000001", "", text);
        LocalShop.waitFor(() -> LocalChat.agentServer("leavemessages").contains(text), 10000);
        // The phone number in the stored entry shows the phone field went along with the message.
        assertTrue(LocalChat.agentServer("leavemessages").contains("13800000001"));
    }

    @Test
    public void missingRequiredPhoneIsAskedForAndNothingIsSent() throws Exception {
        final String text = "没有电话 " + System.nanoTime();
        submit("张小菜", "", "", text);
        EditText phone = field(ResId.et_leavemsg2);
        // A missing required field is reported in its own hint, shown in red, not by a toast.
        assertEquals("请输入您的电话", phone.getHint().toString());
        assertEquals(Color.RED, phone.getCurrentHintTextColor());
        LocalShop.waitFor(() -> true, 1000);
        // The unique text is absent, so the form sent nothing.
        assertFalse(LocalChat.agentServer("leavemessages").contains(text));
    }

    @Test
    public void wrongPhoneOrEmailShowsTheSitesMessage() throws Exception {
        submit("张小菜", "12345", "", "电话不对");
        // 12345 fails the phone check, so the site's phone message is toasted.
        assertEquals("请填写正确的电话", ShadowToast.getTextOfLatestToast());
        // With a valid phone the email check is reached, and it rejects text without the email
        // form.
        submit("张小菜", "13800000001", "not-an-email", "邮箱不对");
        assertEquals("请填写正确的邮箱", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sitesNoticeShowsThreeLinesAndMoreShowsTheRest() throws Exception {
        View screen = form.getWindow().getDecorView();
        // Finds the notice by a phrase from its text.
        TextView notice = ScreenText.holding(screen, "客服在线时间");
        assertNotNull("the site's notice shows; the screen shows " + ScreenText.of(screen), notice);
        // Waits for the 更多 control that the following steps tap.
        ScreenText.waitFor(() -> ScreenText.find(screen, "更多") != null, 2000);
        assertEquals(3, notice.getLineCount());
        // The collapsed height, compared after expanding.
        int cut = notice.getHeight();
        // Tapping the 更多 row lifts the three-line limit.
        ScreenText.tap(form.findViewById(ResId.rl_noticemore));
        assertTrue(notice.getLineCount() > 3);
        assertTrue(notice.getHeight() > cut);
    }

    @Test
    public void siteThatTurnsItsNoticeOffShowsNone() throws Exception {
        assertTrue(ScreenText.shows(form.getWindow().getDecorView(), "客服在线时间"));
        // Turns the notice off on the server that LocalChat.start returns.
        LocalChat.start().notice(false);
        try {
            // The open chat already holds the old settings, so it is closed and open runs again to
            // load them with the notice off.
            closeChat();
            open();
            assertFalse(ScreenText.shows(form.getWindow().getDecorView(), "客服在线时间"));
            // The whole notice block is GONE, not just empty.
            assertEquals(View.GONE, form.findViewById(ResId.ll_notice).getVisibility());
        } finally {
            // Restores the notice for later tests even if the checks above fail.
            LocalChat.start().notice(true);
        }
    }
}
