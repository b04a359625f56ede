/*
 * Produces lowercase 32-character hex MD5 digests of a string or of a file's contents. Both
 * methods return an empty string on null or empty input and on any exception, so callers cannot
 * tell those cases apart.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Md5工具类。
 */
public class Md5Util {

    /**
     * 将字符串转小写MD5
     *
     * @param s
     * @return
     */
    public static String encode(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII text is hashed in that
            // encoding's bytes.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a negative byte to 0–255; single-digit values get a
                // leading zero so every byte gives two characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                if (h.length() == 1) {
                    hexString.append("0" + h);
                } else {
                    hexString.append(h);
                }
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 对文件进行 MD5
     *
     * @param file
     * @return
     */
    public static String encodeFile(File file) {

        if (file == null) {
            return "";
        }

        try {
            FileInputStream fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length = -1;
            // The file is read in 1024-byte chunks, so it is never held in memory whole; a missing
            // or unreadable file ends in the catch and returns an empty string.
            while ((length = fis.read(buffer, 0, 1024)) != -1) {
                md.update(buffer, 0, length);
            }
            fis.close();
            // BigInteger drops leading zero nibbles, so the result is padded to 32
            // characters to match encode() of the same bytes.
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
