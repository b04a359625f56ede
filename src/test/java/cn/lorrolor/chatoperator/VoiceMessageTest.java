/*
 * Tests the press-to-talk recorder with a shadow MediaRecorder whose stop leaves a small AMR file
 * at the output path, so there is a clip to upload. The talk button is reached through the plus
 * panel's voice function. Touches are sent as MotionEvents, and hold lets real time pass between
 * them. One test holds for 2.1 s and waits for the reply naming the clip with its length. The
 * other checks that a quick tap and a slide-up cancel add no message with msgType 13.
 */
package cn.lorrolor.chatoperator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

import app.res.drawable.ResId;
import app.res.drawable.StringResources;
import cn.lorrolor.chatoperator.plus.PlusFuncFragment;
import cn.lorrolor.chatuicore.NSDKMsgUtils;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.funcplus.FunctionSettingsBody;

/** The visitor holds the talk button, speaks two seconds and lets go; the agent gets the uploaded clip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VoiceMessageTest.Microphone.class)
public class VoiceMessageTest extends LocalChat.WindowTest {

    /** What the device's recorder leaves behind: an AMR file of the take. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Calls the shadow's stop first so its recorder state stays correct, then writes an
            // AMR header followed by 1600 zero bytes.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write("#!AMR\n".getBytes());
                out.write(new byte[1600]);
            } catch (IOException e) {
                // stop declares no checked exceptions, so a write failure is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the input bar's plus panel and taps the function of that name (on whichever page it is). */
    public static void plusFunction(ChatActivity chat, String name) throws Exception {
        ScreenText.tap(chat.findViewById(ResId.btn_plus));
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof PlusFuncFragment)) continue;
            // Waits until the fragment is visible so its view and pager exist.
            LocalShop.waitFor(() -> f.isVisible(), 5000);
            ViewPager pages = find(f.getView(), ViewPager.class);
            for (int p = 0; p < pages.getAdapter().getCount(); p++) {
                // Jumps to each page without animation and idles the looper so that page is laid
                // out before its cells are read.
                pages.setCurrentItem(p, false);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                for (int c = 0; c < pages.getChildCount(); c++) {
                    GridView grid = (GridView) pages.getChildAt(c);
                    // The pager also keeps neighbouring pages attached. Only the grid whose left
                    // edge equals the pager's scroll is the shown page; for example, page 1 at
                    // width 1080 has scrollX 1080 and left 1080.
                    if (grid.getLeft() != pages.getScrollX()) continue; // a page beside the one shown
                    for (int i = 0; i < grid.getChildCount(); i++) {
                        // Child i of the grid shows adapter position firstVisible + i.
                        if (name.equals(((FunctionSettingsBody) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i)).functionName)) {
                            ScreenText.tap(grid.getChildAt(i));
                            return;
                        }
                    }
                }
            }
        }
        // Fails when no page of any plus fragment has a function with that name.
        throw new AssertionError("no plus function " + name);
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T g = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (g != null) return g;
            }
        }
        return null;
    }

    private static void touch(View v, int action) {
        // The default y of 10 px lands inside the button near its top.
        touch(v, action, 10);
    }

    private static void touch(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // x is the horizontal middle of the view. Down time and event time are the same. A
        // negative y, such as -300, lies above the view.
        MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, y, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        e.recycle();
    }

    /** Opens the chat window with an agent, the recorder allowed, and turns the input bar to the talk button. */
    private TextView talkButton() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        plusFunction(window, window.getString(StringResources.xn_function_voice));
        return window.findViewById(ResId.btn_voice_record);
    }

    @Test
    public void heldTalkButtonSendsTheClipToTheAgent() throws Exception {
        TextView talk = talkButton();
        ChatActivity window = chat.get();
        assertTrue(talk.isShown());

        touch(talk, MotionEvent.ACTION_DOWN);
        hold(2100); // the user speaks
        touch(talk, MotionEvent.ACTION_UP);

        // The reply names the clip and its length. A 2.1 s hold is reported as 2 seconds.
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "as.amr」(2秒): http://127.0.0.1"), 20000);
    }

    private static long voiceMessages() {
        // Counts the messages with msgType 13 in the SDK's message list.
        return NSDKMsgUtils.getInstance().getMsgList().stream().filter(m -> m.msgType == 13).count();
    }

    private static void hold(long ms) throws Exception {
        long from = System.currentTimeMillis();
        // Waits by real wall-clock time, with 3 s of slack before timing out.
        LocalShop.waitFor(() -> System.currentTimeMillis() - from >= ms, ms + 3000);
    }

    @Test
    public void takeOfASecondOrSlidUpToCancelIsNotSent() throws Exception {
        TextView talk = talkButton();
        ChatActivity window = chat.get();
        // The count already includes history, so later counts are compared with this baseline.
        long earlier = voiceMessages(); // from the history

        touch(talk, MotionEvent.ACTION_DOWN);
        // An immediate release is too short and must add nothing.
        touch(talk, MotionEvent.ACTION_UP);
        assertEquals(earlier, voiceMessages());

        hold(600); // presses closer than half a second are refused
        touch(talk, MotionEvent.ACTION_DOWN);
        hold(2100);
        // Sliding 300 px above the button switches its label to the xn_releasetotalk text.
        touch(talk, MotionEvent.ACTION_MOVE, -300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(window.getString(StringResources.xn_releasetotalk), talk.getText().toString());
        // Releasing there restores the xn_sdk_presstalk label and sends no clip.
        touch(talk, MotionEvent.ACTION_UP, -300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(window.getString(StringResources.xn_sdk_presstalk), talk.getText().toString());
        assertEquals(earlier, voiceMessages());
    }
}
