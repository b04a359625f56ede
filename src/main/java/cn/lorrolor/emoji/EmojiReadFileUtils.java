/*
 * Reads the emoji list from the app's assets as raw lines; splitting each "name,text" pair is left
 * to the caller.
 */
package cn.lorrolor.emoji;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.lorrolor.utils.base.GlobalUtilFactory;

/**
 * Reads the emoji list of the app's assets ({@value #EMOJI_FILE}): one emoji a line,
 * "drawable file name,text it stands for".
 */
public class EmojiReadFileUtils {

    public static final String EMOJI_FILE = "emoji/emoji.txt";

    /** The lines of the emoji list; empty when the app has none. */
    public static List<String> getEmojiFile() {
        List<String> list = new ArrayList<>();
        // Before the SDK has a context the list is empty.
        if (GlobalUtilFactory.appContext == null) return list;
        InputStream in = null;
        try {
            in = GlobalUtilFactory.appContext.getAssets().open(EMOJI_FILE);
            // The file is read as UTF-8, whatever the platform's default charset is.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Lines are trimmed, and blank lines and lines without a comma are dropped.
                if (!TextUtils.isEmpty(line) && line.contains(",")) list.add(line);
            }
        } catch (Exception e) {
            // no emoji list in this app
        } finally {
            // A missing file or a read error leaves the lines collected so far, and the stream is
            // closed either way.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return list;
    }
}
