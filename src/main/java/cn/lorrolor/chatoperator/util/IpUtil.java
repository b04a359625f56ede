/*
 * Measures the keyboard as the part of the root view below the window's visible frame. It keeps
 * the last measured height in private shared preferences, so a panel can open at that size before
 * the keyboard shows again. Until a height is saved, restoreInputMethodHeight returns 280 dp
 * converted to px.
 */
package cn.lorrolor.chatoperator.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.View;

import app.util.AppUtil;

/**
 * Soft keyboard (input method) helpers: its current height, and the last height remembered so
 * extension panels open at the keyboard's size.
 */
public class IpUtil {

    /**
     * Private preferences file and key that hold one int, the last keyboard height in px.
     */
    private static final String PREFS = "xn_input_method";
    private static final String KEY_HEIGHT = "input_method_height";
    /** used until a keyboard has been seen once, in dp */
    private static final float DEFAULT_HEIGHT_DP = 280f;

    /**
     * Height in px that the keyboard covers at the bottom of the window of the given view, 0 when
     * it is hidden.
     */
    public static int getInputMethodHeight(View view) {
        if (view == null) {
            return 0;
        }
        View root = view.getRootView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int rootHeight = root.getHeight();
        // Before layout, or without a visible frame, nothing can be measured, so the keyboard
        // counts as hidden.
        if (rootHeight <= 0 || visible.bottom <= 0) {
            return 0;
        }
        // For example, with a root of 1920 and a visible bottom of 1100, covered is 820, which
        // exceeds 480 and is returned. A visible bottom of 1794 leaves 126 and gives 0.
        int covered = rootHeight - visible.bottom;
        // A strip below a quarter of the window is the navigation bar, not a keyboard.
        return covered > rootHeight / 4 ? covered : 0;
    }

    public static boolean isInputMeghodShowing(View view) {
        return getInputMethodHeight(view) > 0;
    }

    public static void saveInputMethodHeight(Context context, int height) {
        // Zero or negative readings come from a hidden keyboard; skipping them keeps the stored
        // size from being overwritten.
        if (context == null || height <= 0) {
            return;
        }
        prefs(context).edit().putInt(KEY_HEIGHT, height).apply();
    }

    public static int restoreInputMethodHeight(Context context) {
        int def = AppUtil.dp2px(context, DEFAULT_HEIGHT_DP);
        return prefs(context).getInt(KEY_HEIGHT, def);
    }

    private static SharedPreferences prefs(Context context) {
        // Uses the application context, so every caller, including a short-lived activity, reads
        // the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
