/*
 * Exercises how the IM connection follows the app between foreground and background. Robolectric
 * activity controllers play the home button, and the main looper's clock skips the background
 * countdown. Unlike the other window tests, this class starts its own server once and opens the
 * chat through the customer-service screen. Each test reaches a chat with a named agent, stops the
 * visible screen so no screen of the app is started, and advances the clock by
 * NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN. It then reads GlobalUtil.isNIMOK and
 * NImLifecycleManager.isImAvaliable.
 */
package cn.lorrolor.imfsm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;
import com.pelrevio.www.ui.me.CustomerServiceActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import app.res.drawable.ResId;
import chatserver.ChatServer;
import cn.lorrolor.chatvideo.ChatVideoActivity;
import cn.lorrolor.chatvideo.VideoWaitingActivity;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtil;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * The app going to the background leaves the conversation, and after the background countdown the IM is dropped;
 * a visitor who chatted gets it back when the app returns in time; a video call keeps it in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class ImLifecycleTest {

    /**
     * Kept so the video test can make the agent send a call invitation.
     */
    private static ChatServer server;

    @BeforeClass
    public static void servers() throws Exception {
        LocalChat.configure();
        // Started once for all three tests; nothing in this class stops it.
        server = LocalChat.start();
    }

    /** As the logged-in buyer, opens the chat from customer service (which then stops) and waits for an agent. */
    private static ActivityController<ChatActivity> chatWithAgent() throws Exception {
        LocalChat.loggedIn();
        // setup drives the customer-service screen to resumed, so the tap reaches a live view.
        ActivityController<CustomerServiceActivity> cs = Robolectric.buildActivity(CustomerServiceActivity.class).setup();
        ScreenText.tap(cs.get().findViewById(R.id.tv_customer));
        // The chat is built from the intent the tap started, so it carries whatever extras the
        // customer-service screen put in.
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
                shadowOf(cs.get()).getNextStartedActivity()).setup();
        // Stopping the customer-service screen leaves the chat as the only started screen. Without
        // it, stopping the chat later would still leave a started screen of the app.
        cs.pause().stop();
        final TextView name = chat.get().findViewById(ResId.nt_tv_newchatwindow_kfname_detail);
        // The name field holds one of the three agent names only once an agent has taken the
        // conversation. The wait is long because assignment goes through the server.
        LocalShop.waitFor(() -> name.getText().toString().matches("小美|小王|小李"), 20000);
        return chat;
    }

    private static void backgroundCountdownPasses() {
        // idleFor moves the main looper's clock forward by exactly the countdown and runs every
        // task due by then, so the test never sleeps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NBusinessConditionQuerier.BACKGROUND_IM_COUNTDOWN));
    }

    @Test
    public void backgroundLeavesTheConversationThenDropsTheIm() throws Exception {
        ActivityController<ChatActivity> chat = chatWithAgent();
        final GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        // Read before going to the background, since the id is needed after the IM may be gone.
        final String conv = util.converId;

        chat.pause().stop(); // the home button: no screen of the app is started
        // Status 0 on the agent server's record shows the conversation was left as soon as the
        // chat stopped, before the countdown.
        LocalShop.waitFor(() -> LocalChat.agentServer("conversations/" + conv).contains("\"status\":0"), 10000);
        assertTrue("the IM stays up during the countdown", util.isNIMOK);
        backgroundCountdownPasses();
        // Both flags must drop; the wait covers work the countdown task starts.
        LocalShop.waitFor(() -> !util.isNIMOK && !NImLifecycleManager.isImAvaliable(), 5000);
        chat.destroy();
    }

    @Test
    public void afterAChatTheImComesBackWithTheApp() throws Exception {
        ActivityController<ChatActivity> chat = chatWithAgent();
        LocalChat.send(chat.get(), "在吗");
        // Waiting for the agent's echo makes sure the visitor has chatted before the app leaves,
        // which is the case where the IM should return.
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(chat.get()), "收到您的消息：「在吗」"), 20000);
        final GlobalUtil util = GlobalUtilFactory.getGlobalUtil();
        chat.pause().stop(); // home
        backgroundCountdownPasses();
        LocalShop.waitFor(() -> !util.isNIMOK && !NImLifecycleManager.isImAvaliable(), 5000);

        // restart then resume is the controller's path from stopped back to the foreground.
        chat.restart().resume(); // back well within BACKGROUND_TIMEOUT
        // Reconnecting goes through the server again, hence the longer wait.
        LocalShop.waitFor(() -> util.isNIMOK, 20000);
        chat.pause().stop().destroy();
    }

    @Test
    public void aVideoCallKeepsTheImInTheBackground() throws Exception {
        // Granted up front so the call screens find these permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Robolectric's media player needs media info for any source it prepares; here every
        // source reports a length of 3000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the ring tone
        ActivityController<ChatActivity> chat = chatWithAgent();
        server.agentInvitesToVideo(GlobalUtilFactory.getGlobalUtil().converId);
        // A one-element array lets the lambda hand the started intent out, since captured locals
        // must be effectively final.
        Intent[] next = new Intent[1];
        // The ringing screen's intent is looked for on the application's shadow, not on the chat
        // activity's.
        LocalShop.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        ActivityController<VideoWaitingActivity> ring = Robolectric.buildActivity(VideoWaitingActivity.class, next[0]).setup();
        // The chat stops once the ringing screen covers it, as on a device.
        chat.pause().stop();
        ScreenText.tap(ring.get().findViewById(ResId.nt_iv_video_waiting_answer));
        ActivityController<ChatVideoActivity> call = Robolectric.buildActivity(ChatVideoActivity.class,
                shadowOf(ring.get()).getNextStartedActivity()).setup();
        // After this, only the call screen remains started.
        ring.pause().stop().destroy();

        call.pause().stop(); // home during the call
        backgroundCountdownPasses();
        // Unlike the first test, the countdown leaves both flags up while the stopped screen is
        // the call.
        assertTrue("the IM stays up", GlobalUtilFactory.getGlobalUtil().isNIMOK && NImLifecycleManager.isImAvaliable());

        call.restart().resume(); // back to hang up
        ScreenText.tap(call.get().findViewById(ResId.remote_video_view_container)); // the buttons hid after 5 s: a tap shows them
        ScreenText.tap(call.get().getWindow().getDecorView(), call.get().getString(R.string.xn_cancel)); // ends the call
        assertTrue(call.get().isFinishing());
        call.pause().stop().destroy();
        chat.destroy();
    }
}
