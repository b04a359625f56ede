/*
 * Switches the input bar to voice and taps the talk button. The test then plays the device's
 * recognition service through Robolectric's ShadowSpeechRecognizer, firing ready, end of speech,
 * and results with two candidates. It passes when the input box holds the first candidate.
 */
package cn.lorrolor.chatoperator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.widget.EditText;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

import app.res.drawable.ResId;
import cn.lorrolor.newchatwindow.ChatActivity;

/** The visitor switches to voice input, taps the talk button and speaks; the recognised text fills the input box. */
@RunWith(RobolectricTestRunner.class)
public class SpeechToTextTest extends LocalChat.WindowTest {

    @Test
    public void recognisedSpeechGoesIntoTheInputBox() throws Exception {
        // Permissions are granted up front so no permission prompt interrupts the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        chat = LocalChat.openChatWithAgent();
        ChatActivity window = chat.get();
        ScreenText.tap(window.findViewById(ResId.btn_voice));
        // The talk button exists and shows only after the switch to voice.
        LocalShop.waitFor(() -> window.findViewById(ResId.btn_talk) != null && window.findViewById(ResId.btn_talk).isShown(), 5000);
        ScreenText.tap(window.findViewById(ResId.btn_talk));
        // The recognizer is created when talk is tapped. Its shadow must exist before the
        // callbacks can be fired.
        LocalShop.waitFor(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null, 5000);

        // the device's recognition service hears the visitor
        ShadowSpeechRecognizer service = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // The callbacks fire in the order of a real session: ready, end, then results.
        service.triggerOnReadyForSpeech(new Bundle());
        service.triggerOnEndOfSpeech();
        Bundle heard = new Bundle();
        // Two candidates are given, and only the first is expected in the input box.
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("有新鲜的草莓吗", "有新鲜的草帽吗")));
        service.triggerOnResults(heard);
        // Runs the main looper so updates posted to the UI happen before the text is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        EditText input = window.findViewById(ResId.et_sendmessage);
        assertEquals("有新鲜的草莓吗", input.getText().toString());
    }
}
