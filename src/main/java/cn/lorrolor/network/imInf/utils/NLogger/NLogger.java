/*
 * Hands out tagged Printer instances, a new object per call, and offers shortcuts under the
 * default tag; the enabled flag gates all output.
 */
package cn.lorrolor.network.imInf.utils.NLogger;

/**
 * The SDK's logger: {@code NLogger.t(tag).i(pattern, args)} or the short forms under the default tag.
 */
public class NLogger {

    private static final String DEFAULT_TAG = "NLogger";

    /** Set by the host through enableDebug. */
    public static volatile boolean enabled = true;

    public static Printer t(String tag) {
        // A null tag falls back to "NLogger".
        return new Printer(tag == null ? DEFAULT_TAG : tag);
    }

    public static void i(String msg) {
        t(DEFAULT_TAG).i(msg);
    }

    public static void i(String tag, String msg) {
        t(tag).i(msg);
    }

    public static void e(String msg) {
        t(DEFAULT_TAG).e(msg);
    }
}
