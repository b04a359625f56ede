/*
 * Runs the visitor's video flow against one LocalChat server that is started once for the class.
 * The video shortcut in the chat's bottom grid opens RecordVideoActivity. Touches on the shoot
 * button record a clip, and send posts it. The clip must then appear in the message list as an mp4
 * line with its length in seconds. The Camcorder shadow makes MediaRecorder.stop leave a file at
 * the output path. Received videos are tapped row by row, and the bytes at the VideoView's path
 * are compared with what the agent sent.
 */
package cn.lorrolor.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.res.drawable.ResId;
import app.res.drawable.StringResources;
import chatserver.ChatServer;
import cn.lorrolor.funcplus.FunctionSettingsBody;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** The visitor records and sends a short video; received videos play. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordVideoTest.Camcorder.class)
public class RecordVideoTest extends LocalChat.WindowTest {

    /** What the device's recorder leaves behind: the clip's MP4 file. */
    @Implements(MediaRecorder.class)
    public static class Camcorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // The base shadow's stop runs first; getOutputPath is the path the app set on the
            // recorder, and the file is written there.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                // Writes a fixed header followed by 30000 zero bytes, so the clip file is
                // non-empty and about 30 KB.
                out.write(new byte[]{0, 0, 0, 0x18, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
                out.write(new byte[30000]);
            } catch (IOException e) {
                // The error is rethrown unchecked because the overridden stop declares no
                // IOException; a failed write fails the test instead of leaving an empty clip.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Set by openRecorder; it stays null in tests that never open the recorder, which close checks
     * before tearing it down.
     */
    private ActivityController<RecordVideoActivity> recorder;

    private static ChatServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = LocalChat.start();
    }

    @After
    public void close() {
        // Drives the recorder activity through pause, stop and destroy, so its lifecycle callbacks
        // run before the next test starts.
        if (recorder != null) recorder.pause().stop().destroy();
    }

    private static void touch(View v, int action) {
        // Builds a single-pointer event at (10,10) with equal down and event times; the same
        // helper sends ACTION_DOWN and ACTION_UP, so a press lasts as long as the caller waits
        // between them.
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 10, 10, 0);
        v.dispatchTouchEvent(e);
        // recycle hands the event back to the pool once it has been dispatched; it must not be
        // used afterwards.
        e.recycle();
    }

    /** Taps the video shortcut under the input (a human agent serves) and opens the recorder with its preview. */
    private RecordVideoActivity openRecorder(ChatActivity window) throws Exception {
        GridView bar = window.findViewById(ResId.nt_chat_grid_bottom_navigation);
        // The grid's cells exist only once the bar is shown, so the scan waits up to 5 s for
        // isShown.
        LocalShop.waitFor(bar::isShown, 5000);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Only visible cells exist as child views, so child i maps to adapter position
            // firstVisiblePosition + i; each item's functionName is compared with the localized
            // video label.
            FunctionSettingsBody f = (FunctionSettingsBody) bar.getItemAtPosition(bar.getFirstVisiblePosition() + i);
            if (window.getString(StringResources.xn_function_video).equals(f.functionName)) {
                // If no cell matches, nothing is tapped, no activity is started, and the lines
                // below fail the test.
                ScreenText.tap(bar.getChildAt(i).findViewById(ResId.iv_item_shortcut));
            }
        }
        Intent next = shadowOf(window).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a new controller because Robolectric does not launch
        // started activities by itself.
        recorder = Robolectric.buildActivity(RecordVideoActivity.class, next).setup();
        RecordVideoActivity screen = recorder.get();
        // the system creates the preview surface
        TextureView preview = screen.findViewById(ResId.mTextureView);
        // Calls the listener the activity registered on its TextureView, passing a 720x1280
        // surface, before the recorder is handed back to the test.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        return screen;
    }

    @Test
    public void recordedClipIsSentAndReachesTheAgent() throws Exception {
        // Camera, microphone, storage and phone-state permissions are all granted, so recording is
        // not held back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registers camera 0 as back-facing with sensor orientation 90, so the recorder finds a
        // back camera.
        ShadowCamera.addCameraInfo(0, back);
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        RecordVideoActivity screen = openRecorder(window);

        View shoot = screen.findViewById(ResId.btn_shoot);
        touch(shoot, MotionEvent.ACTION_DOWN);
        ProgressBar progress = screen.findViewById(ResId.pb_loading);
        LocalShop.waitFor(() -> progress.getProgress() >= 80, 10000); // held past the 1.5 s minimum
        touch(shoot, MotionEvent.ACTION_UP);
        View send = screen.findViewById(ResId.btn_send);
        // The send button must be shown after ACTION_UP before it is tapped.
        assertTrue(send.isShown());
        ScreenText.tap(send);
        // Checked immediately after the tap with no wait: sending finishes the recorder at once,
        // and delivery is then awaited on the chat window.
        assertTrue(screen.isFinishing());

        // The message must carry a file name ending in .mp4, a length of 1 second and a local
        // server URL; the 20 s wait covers upload and delivery.
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), ".mp4」(1秒): http://127.0.0.1"), 20000);
    }

    @Test
    public void aClipSentWhileItReplaysKeepsItsRecordedLength() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // the device plays the recorded clip back: about 3 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        RecordVideoActivity screen = openRecorder(window);
        TextureView preview = screen.findViewById(ResId.mTextureView);

        View shoot = screen.findViewById(ResId.btn_shoot);
        touch(shoot, MotionEvent.ACTION_DOWN);
        ProgressBar progress = screen.findViewById(ResId.pb_loading);
        LocalShop.waitFor(() -> progress.getProgress() >= 150, 10000); // held 3 s
        touch(shoot, MotionEvent.ACTION_UP);
        // tv_count_down shows the replay's elapsed seconds followed by two single quotes, as in
        // "1''".
        TextView countDown = screen.findViewById(ResId.tv_count_down);
        // the user leaves and comes back: the system creates the surface again and the clip replays
        recorder.pause().resume();
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        LocalShop.waitFor(() -> "1''".equals(countDown.getText().toString()), 5000); // its first second
        ScreenText.tap(screen.findViewById(ResId.btn_send));

        // The message must say 3 seconds, the recorded length, not the 1 second of replay shown
        // when send was tapped.
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), ".mp4」(3秒): http://127.0.0.1"), 20000);
    }

    /**
     * Depth-first search that adds every view with id right_vv under v to out, in layout order, so
     * index 0 is the topmost video row; it returns out so the call can be written inline.
     */
    private static List<View> videoRows(View v, List<View> out) {
        if (v.getId() == ResId.right_vv) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) videoRows(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /** Taps the n-th video of the list and returns what the player plays. */
    private byte[] play(ChatActivity window, int n) throws Exception {
        // n indexes only the rows currently laid out, not adapter positions, so callers count back
        // from the end of the list.
        ScreenText.tap(videoRows(LocalChat.messages(window), new ArrayList<>()).get(n));
        Intent next = shadowOf(window).getNextStartedActivity();
        assertEquals(XNVideoPlayer.class.getName(), next.getComponent().getClassName());
        ActivityController<XNVideoPlayer> player = Robolectric.buildActivity(XNVideoPlayer.class, next).setup();
        VideoView view = player.get().findViewById(ResId.vv_videoplayer);
        // The player sets its path asynchronously, so the test waits up to 20 s before reading it.
        LocalShop.waitFor(() -> shadowOf(view).getVideoPath() != null, 20000);
        // Reads the whole file at that path, so the comparison uses exactly the bytes the player
        // was given.
        byte[] played = Files.readAllBytes(new File(shadowOf(view).getVideoPath()).toPath());
        // Each player is torn down before returning, so the next tap starts a fresh one.
        player.pause().stop().destroy();
        return played;
    }

    @Test
    public void eachReceivedVideoPlaysItsOwnClip() throws Exception {
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        String conversation = GlobalUtilFactory.getGlobalUtil().converId;
        // the messages of earlier visits come first, from the history
        final RecyclerView list = (RecyclerView) LocalChat.messages(window);
        // earlier counts the history items already in the adapter, so the two new videos land at
        // positions earlier and earlier + 1.
        final int earlier = list.getAdapter().getItemCount();
        byte[] market = "market tour clip".getBytes(), recipe = "recipe clip".getBytes();
        server.agentSendsVideo(conversation, "market.mp4", market, 12);
        // The two payloads differ, so a swapped row fails the byte comparison; 12 and 8 are passed
        // to agentSendsVideo along with each clip.
        server.agentSendsVideo(conversation, "recipe.mp4", recipe, 8);
        // the window shows the newest messages: its bottom row is the second video
        LocalShop.waitFor(() -> LocalChat.messages(window) == list && list.getAdapter().getItemCount() == earlier + 2
                && list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)) == earlier + 1, 20000);

        // With shown laid-out video rows, shown - 1 is the recipe clip at the bottom and shown - 2
        // is the market clip above it; for example, with three rows, index 2 plays recipe and
        // index 1 plays market.
        int shown = videoRows(list, new ArrayList<>()).size();
        assertArrayEquals(recipe, play(window, shown - 1));
        assertArrayEquals(market, play(window, shown - 2));
    }
}
