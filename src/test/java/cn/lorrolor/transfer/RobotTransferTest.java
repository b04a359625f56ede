/*
 * Opens the visitor chat in a robot-first reception group, chosen through the
 * "lorrolor.templateid" system property. It waits for the robot's name in the header and then taps
 * transfer. One test checks that the header switches to a human agent; the other checks that the
 * queue note's "留言" link starts LeaveMsgActivity. The property is set inside the helper and
 * cleared after every test.
 */
package cn.lorrolor.transfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.res.drawable.ResId;
import cn.lorrolor.leavemsg.LeaveMsgActivity;
import cn.lorrolor.newchatwindow.ChatActivity;

/**
 * The visitor's side of a transfer, and the queue: in a reception group where the robot answers first, the transfer
 * button queues the visitor for a human agent, who then takes the conversation over; the queue
 * note offers to leave a message instead.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotTransferTest extends LocalChat.WindowTest {

    @After
    public void close() {
        // Runs after each test even when it fails, so a robot template never carries over to later
        // tests in the same JVM.
        System.clearProperty("lorrolor.templateid");
    }

    /** Opens the chat in the robot's reception group and taps transfer once the robot answers. */
    private TextView transferFromTheRobot() throws Exception {
        // the app's setting of the reception group (AliPayHelper.keFu reads it)
        System.setProperty("lorrolor.templateid", "kf_9999_template_robot");
        // The property is set before openChat, so the chat that opens belongs to the robot group.
        chat = LocalChat.openChat();
        final TextView name = chat.get().findViewById(ResId.nt_tv_newchatwindow_kfname_detail);
        // Transfer is tapped only after the header shows "智能助手", so the request starts while the
        // robot is serving.
        LocalShop.waitFor(() -> "智能助手".contentEquals(name.getText()), 20000);
        ScreenText.tap(chat.get().findViewById(ResId.btn_transfer));
        // Returns the header view so callers can watch that same view change to the agent's name.
        return name;
    }

    @Test
    public void transferButtonHandsTheVisitorFromTheRobotToAnAgent() throws Exception {
        final TextView name = transferFromTheRobot();
        // Either agent name passes, because the test does not fix which human agent takes the
        // conversation.
        LocalShop.waitFor(() -> name.getText().toString().matches("小美|小王"), 20000);
    }

    @Test
    public void queueNoteLeadsToTheLeaveMessageForm() throws Exception {
        transferFromTheRobot();
        final ChatActivity window = chat.get();
        // Waits until a message containing "排在第1位" is shown, because holding needs that message to
        // exist before its "留言" link can be tapped.
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "排在第1位"), 10000);
        ScreenText.tapLink(ScreenText.holding(LocalChat.messages(window), "排在第1位"), "留言");
        assertEquals(LeaveMsgActivity.class.getName(), shadowOf(window).getNextStartedActivity().getComponent().getClassName());
    }
}
