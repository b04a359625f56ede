/*
 * Robolectric test helpers that move the main looper forward and read the view tree. waitFor polls
 * a condition while advancing the looper one frame per turn. tap checks that a view is shown,
 * sized and on the screen before clicking it. find, holding, shows and of walk the tree
 * depth-first and visit VISIBLE views only. All taps share the static lastTap time, so taps
 * anywhere in the process are at least 600 ms apart. tap and tapLink idle the main looper after
 * clicking, so work posted by the click has run before the caller inspects the screen.
 */
package com.pelrevio.www.testing;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

/** Test support: the texts the user can see under a view (shown TextViews only). */
public final class ScreenText {

    /**
     * Wall-clock time of the latest tap, zero before the first one. It is static, so the spacing
     * also holds between taps made by different tests in the same process.
     */
    private static long lastTap;

    private ScreenText() {
    }

    /**
     * Like LocalShop.waitFor, but lets the main looper's clock run a frame per turn, so that
     * posted layout passes (lists, popups) happen while waiting for the server's answers.
     */
    public static void waitFor(Callable<Boolean> done, long timeoutMs) throws Exception {
        // The deadline uses the wall clock because the awaited answers arrive in real time, while
        // idleFor only moves the looper's simulated clock.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Advancing 16 ms runs the tasks that are due, including delayed ones up to that
            // point, so frame-paced work such as posted layout moves on by one frame per turn.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // The condition is checked before the deadline, so a condition that is already true
            // returns even when timeoutMs is zero or negative. An exception thrown by done
            // propagates and ends the wait.
            if (done.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out after " + timeoutMs + " ms");
            }
            // The real sleep gives other threads time to deliver, so each turn costs about 20 ms
            // plus the condition's own time.
            Thread.sleep(20);
        }
    }

    /**
     * Taps a view as a finger would: after the pending layout passes it must be shown, have a size
     * and lie on the screen (a scrolling parent is asked to bring it there first). A person's taps
     * come more than the app's 500 ms double-tap guard (CommonUtils.isFastClick) apart.
     */
    public static void tap(View v) {
        // A 600 ms gap stays clear of the 500 ms guard. For example, with lastTap at 1000 and now
        // at 1200, wait is 400, so the tap happens at 1600 or later. On the first tap lastTap is 0
        // and wait is negative.
        long wait = lastTap + 600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and taps early rather than failing the test.
                Thread.currentThread().interrupt();
            }
        }
        // Runs pending layout first, so visibility, width and height are current before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        Rect onScreen = new Rect();
        // Only a view that is shown and sized but clipped off the screen gets scrolled. Passing
        // true asks the parents to scroll at once, and the following idle lets that scroll lay
        // out.
        if (v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && !v.getGlobalVisibleRect(onScreen)) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Rechecked after any scroll: a view that is hidden, has zero size or is still off the
        // screen fails the test, with the view and its size in the message.
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || !v.getGlobalVisibleRect(onScreen)) {
            throw new AssertionError("not on the screen to tap: " + v + " " + v.getWidth() + "x" + v.getHeight());
        }
        // A list row with no click listener of its own would ignore performClick, so the list's
        // item click is fired with the row's position and id instead.
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            // a row of a list view: the list hands the tap to its item listener
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        } else {
            v.performClick();
        }
        // Recorded before the final idle, so the spacing counts from the click itself.
        lastTap = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown TextView under root whose text is word. */
    public static void tap(View root, String word) {
        View v = find(root, word);
        if (v == null) {
            // On a miss, the message lists every shown text under root, so the failure shows what
            // the screen said instead.
            throw new AssertionError("no shown view says " + word + "; the screen shows " + of(root));
        }
        tap(v);
    }

    /** The shown TextView under v whose text is word, or null. */
    public static View find(View v, String word) {
        // The trimmed text must equal word exactly; holding, by contrast, accepts any text that
        // contains its argument.
        return first(v, t -> word.equals(t.trim()));
    }

    /** Taps the link on word in a shown text (a span of the text, as a finger on that word). */
    public static void tapLink(TextView v, String word) {
        // The text must be Spanned; a plain String text makes this cast throw.
        Spanned text = (Spanned) v.getText();
        // Only the first occurrence of word is used, and every span overlapping that range counts.
        int at = text.toString().indexOf(word);
        // A missing word yields an empty array, so the check below reports it.
        ClickableSpan[] links = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + word.length(), ClickableSpan.class);
        if (!v.isShown() || links.length == 0) {
            throw new AssertionError("no link on " + word + " in " + text);
        }
        // When several links overlap the word, the first span returned is clicked. This path skips
        // the tap spacing and the on-screen check that tap(View) applies.
        links[0].onClick(v);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text holds text, or null. */
    public static TextView holding(View root, String text) {
        // This is a substring match, so when several TextViews contain text, the first one in
        // pre-order wins.
        return first(root, t -> t.contains(text));
    }

    /** The first shown TextView under v whose text says, or null. */
    private static TextView first(View v, Predicate<String> says) {
        // A view that is not VISIBLE prunes its whole subtree, so children of a GONE or INVISIBLE
        // parent are never matched even if they are VISIBLE themselves.
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view is tested before its children, so an outer TextView wins over inner ones.
        if (v instanceof TextView && says.test(((TextView) v).getText().toString())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView hit = first(g.getChildAt(i), says);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /**
     * Returns every shown text under root in depth-first pre-order, untrimmed. The list is empty
     * for a null or non-VISIBLE root.
     */
    public static List<String> of(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** True when some shown TextView under root holds text. */
    public static boolean shows(View root, String text) {
        return holding(root, text) != null;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
