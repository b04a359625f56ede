package app.res.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the chat SDK's picture pages.
 */
public class FileUtil {

	/**
	 * Copies source to the path target. Returns 0 when saved, 1 when the target's folder cannot
	 * be created or written, 2 when the copy failed.
	 */
	public static int copyFile(File source, String target) {
		File out = new File(target);
		File dir = out.getParentFile();
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			return 1;
		}
		if (dir != null && !dir.canWrite()) {
			return 1;
		}
		InputStream in = null;
		OutputStream os = null;
		try {
			in = new FileInputStream(source);
			os = new FileOutputStream(out);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
			return 0;
		} catch (IOException e) {
			e.printStackTrace();
			return 2;
		} finally {
			try {
				if (in != null) in.close();
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
