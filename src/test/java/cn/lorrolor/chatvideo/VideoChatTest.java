/*
 * Starts a local chat server once for the class and drives the video invitation flow. The server
 * plays the agent (invite, hang up, withdraw) for the open conversation's converId. Each screen is
 * built from the intent the app recorded as started. ring and answer are the shared steps, and
 * answer starts with ring. Controllers are kept in fields so that @After tears down whichever ones
 * were created.
 */
package cn.lorrolor.chatvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import java.time.Duration;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.res.drawable.ResId;
import app.res.drawable.StringResources;
import chatserver.ChatServer;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * The agent invites the visitor to a video call; the visitor answers and the call screen
 * opens and runs (its timer) until either side hangs up (the media engine's stand-in,
 * VideoChatProxy, joins with no media). An invitation the agent withdraws closes the waiting screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoChatTest {

    private static ChatServer server;
    private ActivityController<ChatActivity> chat;
    private ActivityController<VideoWaitingActivity> waiting;
    private ActivityController<ChatVideoActivity> call;

    @BeforeClass
    public static void servers() throws Exception {
        LocalChat.configure();
        server = LocalChat.start();
    }

    @After
    public void close() {
        // Teardown runs in reverse order of creation: call screen, waiting screen, then chat
        // window.
        if (call != null) call.pause().stop().destroy();
        if (waiting != null) waiting.pause().stop().destroy();
        if (chat != null) chat.pause().stop().destroy();
    }

    /** The agent invites the visitor to a video call: the waiting screen rings. */
    private VideoWaitingActivity ring() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Every media source reports a 3000 ms duration and no preparation delay, so the ring tone
        // can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0)); // the device plays the ring tone
        chat = LocalChat.openChatWithAgent();
        // The invitation goes to the conversation the chat window has just opened.
        server.agentInvitesToVideo(GlobalUtilFactory.getGlobalUtil().converId);

        Intent[] next = new Intent[1];
        // A one-element array lets the lambda keep the intent it polled for.
        LocalShop.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 20000);
        assertEquals(VideoWaitingActivity.class.getName(), next[0].getComponent().getClassName());
        waiting = Robolectric.buildActivity(VideoWaitingActivity.class, next[0]).setup();
        return waiting.get();
    }

    /** The visitor answers the ringing call: the call screen opens and joins the call. */
    private ChatVideoActivity answer() throws Exception {
        VideoWaitingActivity ring = ring();
        ScreenText.tap(ring.findViewById(ResId.nt_iv_video_waiting_answer));
        // The waiting screen finishes as soon as it starts the call screen.
        assertTrue(ring.isFinishing());
        // The call screen is started from the waiting activity, so its intent is read from that
        // activity's shadow.
        Intent answer = shadowOf(ring).getNextStartedActivity();
        assertEquals(ChatVideoActivity.class.getName(), answer.getComponent().getClassName());
        call = Robolectric.buildActivity(ChatVideoActivity.class, answer).setup();
        return call.get();
    }

    @Test
    public void answeredCallRunsUntilTheVisitorHangsUp() throws Exception {
        ChatVideoActivity screen = answer();
        // The agent name in the chat header must match the one on the call screen.
        String agent = ((TextView) chat.get().findViewById(ResId.nt_tv_newchatwindow_kfname_detail)).getText().toString();
        assertEquals(agent, ((TextView) screen.findViewById(ResId.tv_chat_video_kf_name)).getText().toString());
        // Advances the main looper's clock by 3.5 s. The timer shows whole seconds, so it reads
        // 00:00:03.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:00:03", ((TextView) screen.findViewById(ResId.tv_chat_video_time)).getText().toString());

        // Hangs up with the button labelled by the xn_cancel text.
        ScreenText.tap(screen.getWindow().getDecorView(), screen.getString(StringResources.xn_cancel));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAgentHangingUpEndsTheCall() throws Exception {
        ChatVideoActivity screen = answer();
        server.agentHangsUp(GlobalUtilFactory.getGlobalUtil().converId);
        ScreenText.waitFor(screen::isFinishing, 20000);
    }

    @Test
    public void withdrawnInvitationClosesTheWaitingScreen() throws Exception {
        VideoWaitingActivity ring = ring();
        server.agentWithdrawsVideo(GlobalUtilFactory.getGlobalUtil().converId);
        LocalShop.waitFor(ring::isFinishing, 20000);
        // Reading from the waiting screen's shadow shows that it started nothing after the
        // invitation was withdrawn.
        assertNull(shadowOf(ring).getNextStartedActivity()); // no call screen opens
    }
}
