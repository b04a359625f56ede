/*
 * decode is the only entry point: it scans with REFERENCE, turns each matched number into a code
 * point and rebuilds the string with appendReplacement and appendTail.
 */
package cn.lorrolor.uiview;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone (Unicode) emoji in message text: messages from web clients carry them as numeric
 * character references such as "&amp;#128512;" or "&amp;#x1F600;".
 */
public class NPhoneEmoji {

    /**
     * Hex takes up to 6 digits and decimal up to 7, so every match fits in an int.
     */
    private static final Pattern REFERENCE = Pattern.compile("&#(x[0-9a-fA-F]{1,6}|[0-9]{1,7});");

    /**
     * Turns each numeric character reference of a valid code point into its character; any
     * other text is kept as it is.
     */
    public static String decode(String text) {
        // Null gives an empty string, and text without the marker skips the regex entirely.
        if (TextUtils.isEmpty(text) || text.indexOf("&#") < 0) {
            return text == null ? "" : text;
        }
        Matcher m = REFERENCE.matcher(text);
        StringBuffer out = new StringBuffer(text.length());
        while (m.find()) {
            String num = m.group(1);
            int codePoint;
            try {
                codePoint = num.charAt(0) == 'x' ? Integer.parseInt(num.substring(1), 16) : Integer.parseInt(num);
            } catch (NumberFormatException e) {
                codePoint = -1;
            }
            // A number above the Unicode maximum, such as &#9999999;, keeps its original text,
            // while 128512 becomes a two-char surrogate pair.
            String replacement = Character.isValidCodePoint(codePoint)
                    ? new String(Character.toChars(codePoint)) : m.group();
            // quoteReplacement stops a decoded dollar sign or backslash from being read as a group
            // reference or an escape.
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }
}
