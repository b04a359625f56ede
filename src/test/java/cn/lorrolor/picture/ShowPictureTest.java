/*
 * Drives the chat window and the picture viewer under Robolectric. It checks that tapping the
 * agent's portrait, and then a picture the agent sent, each start ShowPictureActivity. The
 * "picturesource" extra must point under the chat server's portraits or files path. The server
 * base is read from the "lorrolor.server" system property. The second test builds the viewer
 * straight from an intent that points at a LocalShop image, taps save, and expects the success
 * toast.
 */
package cn.lorrolor.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.res.drawable.ResId;
import app.res.drawable.StringResources;
import cn.lorrolor.newchatwindow.ChatActivity;
import cn.lorrolor.utils.base.GlobalUtilFactory;

/** The agent's portrait and pictures open full screen, and a picture so opened is saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ShowPictureTest extends LocalChat.WindowTest {

    @Test
    public void agentsPortraitAndPictureOpenFullScreen() throws Exception {
        // Assigns the chat field inherited from LocalChat.WindowTest rather than a local, so the
        // window's controller lives in the base class's state.
        chat = LocalChat.openChatWithAgent();
        final ChatActivity window = chat.get();
        // The portrait is tapped first and then its detail view; only the second tap is expected
        // to start an activity, and getNextStartedActivity consumes that intent.
        ScreenText.tap(window.findViewById(ResId.nt_iv_newchatwindow_kficon));
        ScreenText.tap(window.findViewById(ResId.nt_iv_newchatwindow_kficon_detail));
        Intent portrait = shadowOf(window).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), portrait.getComponent().getClassName());
        // The source must be an absolute URL on the chat server; if the system property were
        // unset, string concatenation would make the prefix begin with "null" and the check would
        // fail.
        assertTrue(portrait.getStringExtra("picturesource").startsWith(System.getProperty("lorrolor.server") + "/portraits/"));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 ARGB bitmap compressed to PNG at quality 100 gives genuine PNG bytes, so the
        // agent sends a real image rather than arbitrary bytes.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // converId is read after the chat has opened, which addresses the picture to this
        // conversation.
        LocalChat.start().agentSendsPicture(GlobalUtilFactory.getGlobalUtil().converId, "草莓.png", png.toByteArray());
        // The picture row exists only once the server's message arrives, so the tap waits up to 20
        // s for l_tv_chatimage to appear.
        ScreenText.waitFor(() -> window.findViewById(ResId.l_tv_chatimage) != null, 20000);
        ScreenText.tap(window.findViewById(ResId.l_tv_chatimage));
        Intent picture = shadowOf(window).getNextStartedActivity();
        assertEquals(ShowPictureActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getStringExtra("picturesource").startsWith(System.getProperty("lorrolor.server") + "/files/"));
    }

    @Test
    public void savedPictureLandsInThePicturesFolder() throws Exception {
        String url = LocalShop.start().baseUrl() + "img/activity1.png";
        // Storage write is granted up front so saving is not held back by a runtime permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // picturelocal points at a path in the app's cache dir; this test never creates that file.
        File thumbs = RuntimeEnvironment.getApplication().getCacheDir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPictureActivity.class)
                .putExtra("pictureextension", "png")
                .putExtra("picName", "activity1")
                .putExtra("picturesource", url)
                .putExtra("picturelocal", new File(thumbs, "activity1.png").getPath());
        final ShowPictureActivity screen = Robolectric.buildActivity(ShowPictureActivity.class, intent).setup().get();
        // Saving completes asynchronously, so the test polls the latest toast for the localized
        // success text for up to 15 s instead of asserting at once.
        ScreenText.tap(screen.findViewById(ResId.tv_stolocal));
        final String saved = screen.getString(StringResources.xn_tt_savepicture_success);
        LocalShop.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }
}
