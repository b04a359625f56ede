/*
 * Fetches the first URL given to execute into a fixed local path on a background thread, then
 * hands the resulting path to the callback on the main thread, or an empty result on any failure.
 * An existing non-empty file at that path is reused without touching the network. Bytes stream
 * into a sibling ".part" file, which is renamed onto the target only after the whole body has been
 * read. The temporary file is deleted on every exit.
 */
package cn.lorrolor.video;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a video to a local file, unless that file is there already; the path of the file
 * (or "" on failure) goes to the {@link LoadFinish} on the main thread.
 */
public class XNLoadVideo extends AsyncTask<String, Void, String> {

    /**
     * Told the downloaded file.
     */
    public interface LoadFinish {
        /**
         * @param path the local file, "" when the download failed
         */
        void onFininshed(String path);
    }

    private final String mLocalPath;
    private final LoadFinish mLoadFinish;

    public XNLoadVideo(String localPath, LoadFinish loadFinish) {
        mLocalPath = localPath;
        mLoadFinish = loadFinish;
    }

    @Override
    protected String doInBackground(String... urls) {
        if (TextUtils.isEmpty(mLocalPath)) {
            return "";
        }
        File target = new File(mLocalPath);
        // A non-empty file counts as finished, because only a completed download is ever renamed
        // onto this path.
        if (target.isFile() && target.length() > 0) {
            return mLocalPath;
        }
        if (urls == null || urls.length == 0 || TextUtils.isEmpty(urls[0])) {
            return "";
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Written to a temporary name first, so a broken download never looks like a video.
        File part = new File(mLocalPath + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // Any 2xx status is accepted: 200 or 206 give 2 after integer division, while 304
            // gives 3 and fails.
            if (connection.getResponseCode() / 100 != 2) {
                return "";
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is checked once per 8 KB chunk. A cancelled task gets
                    // onCancelled instead of onPostExecute, so the callback is not told.
                    if (isCancelled()) {
                        return "";
                    }
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // The rename runs only after both streams are closed, so the target path gets a fully
            // written file or nothing.
            if (!part.renameTo(target)) {
                return "";
            }
            return mLocalPath;
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (part.exists()) {
                part.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(String path) {
        if (mLoadFinish != null) {
            mLoadFinish.onFininshed(path);
        }
    }
}
