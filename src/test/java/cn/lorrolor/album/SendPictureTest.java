package cn.lorrolor.album;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrevio.www.testing.LocalChat;
import com.pelrevio.www.testing.LocalShop;
import com.pelrevio.www.testing.ScreenText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.res.drawable.StringResources;
import cn.lorrolor.newchatwindow.ChatActivity;

/** The visitor picks a photo of the phone's album and sends it; the agent gets the uploaded picture. */
@RunWith(RobolectricTestRunner.class)
public class SendPictureTest extends LocalChat.WindowTest {

    /** The phone's photo library (the media store) with one photo of this test. */
    public static class PhotoLibrary extends ContentProvider {
        /**
         * Static because the provider instance is created by Robolectric, not by the test. It is
         * set before registration, and null yields an empty result.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // The row has three values, so MatrixCursor accepts it only for a three-column
            // projection. The values go in this order: file path, file name, and current time in
            // seconds.
            if (path != null) c.addRow(new Object[]{path, new File(path).getName(), System.currentTimeMillis() / 1000});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports the same image type.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // insert, delete and update do nothing. The flow only reads from this provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void close() {
        // Clears the path so the provider returns no rows to any later test.
        PhotoLibrary.path = null;
    }

    private static <T extends View> T find(View v, Class<T> type, String textStart) {
        // Depth-first search that returns the first view of the type. A null textStart matches any
        // view. Otherwise the view is cast to TextView, so a prefix only works with TextView
        // types.
        if (type.isInstance(v) && (textStart == null || ((TextView) v).getText().toString().startsWith(textStart))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, textStart);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pickedPhotoIsSentAndReachesTheAgent() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "strawberry.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a few bytes so the file exists on disk for the provider row.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        PhotoLibrary.path = photo.getAbsolutePath();
        // Registers the provider under the media store authority, so the album's queries reach
        // PhotoLibrary.
        Robolectric.setupContentProvider(PhotoLibrary.class, MediaStore.AUTHORITY);
        // Granting read storage permission up front lets the album list photos without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        chat = LocalChat.openChatWithAgent();
        final ChatActivity window = chat.get();
        // the album function of the window's panel opens the album
        final ShowAlbumActivity album = Robolectric.buildActivity(ShowAlbumActivity.class,
                new Intent(window, ShowAlbumActivity.class)).setup().get();
        final View root = album.getWindow().getDecorView();
        final GridView grid = find(root, GridView.class, null);
        // Waits until the grid holds exactly the one photo served by the provider.
        ScreenText.waitFor(() -> grid.getChildCount() == 1, 5000);
        ScreenText.tap(grid.getChildAt(0));
        String send = album.getString(StringResources.xn_custom_send);
        // The send button's label is the send text followed by the selected count. Finding "(1)"
        // also proves the tap selected the photo.
        ScreenText.tap(find(root, TextView.class, send + "(1)"));

        // Waits up to 20 s for the upload and the reply.
        LocalShop.waitFor(() -> ScreenText.shows(LocalChat.messages(window), "收到您的图片「strawberry.jpg」: http://127.0.0.1"), 20000);
    }
}
