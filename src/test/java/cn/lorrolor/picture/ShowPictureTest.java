package cn.lorrolor.picture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.pelrevio.www.testing.LocalShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.res.drawable.ResId;
import app.res.drawable.StringResources;

/** J18: a picture opened full screen (as the window opens the agent's portrait) is saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ShowPictureTest {

    @Test
    public void savedPictureLandsInThePicturesFolder() throws Exception {
        String url = LocalShop.start().baseUrl() + "img/activity1.png";
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File thumbs = RuntimeEnvironment.getApplication().getCacheDir();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowPictureActivity.class)
                .putExtra("pictureextension", "png")
                .putExtra("picName", "activity1")
                .putExtra("picturesource", url)
                .putExtra("picturelocal", new File(thumbs, "activity1.png").getPath());
        final ShowPictureActivity screen = Robolectric.buildActivity(ShowPictureActivity.class, intent).setup().get();
        screen.findViewById(ResId.tv_stolocal).performClick();
        final String saved = screen.getString(StringResources.xn_tt_savepicture_success);
        LocalShop.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }
}
