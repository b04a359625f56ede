/*
 * One shared instance maps each down or up touch to a character offset and looks for a
 * ClickableSpan there. On down it selects the span and records the time; on up it fires the span
 * only if the time since that down is under CLICK_DELAY. Touches off a link clear the selection
 * and fall through to LinkMovementMethod.
 */
package cn.lorrolor.newchatwindow.adapter.itemview;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 用于拦截和处理文本中链接的点击
 * 按下与抬起的间隔小于 CLICK_DELAY 时才触发点击
 */
public class LinkMovementClickMethod extends LinkMovementMethod {

    /**
     * Held by the shared instance, so one timestamp serves every TextView using it.
     */
    private long lastClickTime = 0;
    private static final long CLICK_DELAY = 500L;

    private static LinkMovementClickMethod sInstance;

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // For example, a touch at x=120 with 20 px left padding and scrollX 30 maps to layout
            // x 130.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    //当前点击时间，减去最后一次点击时间
                    long currentClickTime = System.currentTimeMillis() - lastClickTime;
                    if (currentClickTime < CLICK_DELAY) {
                        link[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    lastClickTime = System.currentTimeMillis();
                }
                // Returning here skips LinkMovementMethod, so it never fires the span itself.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
