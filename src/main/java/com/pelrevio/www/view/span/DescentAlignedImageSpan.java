/*
 * An ImageSpan for placing images inline with text, which draws its image shifted down from the
 * line's top by the font descent. Every constructor forwards to the matching ImageSpan constructor
 * unchanged. draw gets the drawable from getCachedDrawable, which keeps it behind a WeakReference
 * so repeated draws reuse one drawable until the garbage collector clears it, then asks
 * getDrawable again. Only the drawing position differs from ImageSpan; size measurement is
 * inherited as is.
 */
package com.pelrevio.www.view.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

/**
 * 图文混排
 */
public class DescentAlignedImageSpan extends ImageSpan {
    /**
     * Null until the first draw; the weak reference lets the drawable be collected when memory is
     * needed.
     */
    private WeakReference<Drawable> cachedDrawable;

    public DescentAlignedImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public DescentAlignedImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public DescentAlignedImageSpan(Bitmap b) {
        super(b);
    }

    public DescentAlignedImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public DescentAlignedImageSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public DescentAlignedImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public DescentAlignedImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public DescentAlignedImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public DescentAlignedImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public DescentAlignedImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public DescentAlignedImageSpan(Drawable d) {
        super(d);
    }

    public DescentAlignedImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    /**
     * On the first call, or after the drawable has been collected, wr or its referent is null, so
     * getDrawable runs and the result is wrapped again; otherwise the held drawable is returned
     * without a new lookup.
     */
    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = cachedDrawable;
        Drawable d = null;

        if (wr != null)
            d = wr.get();

        if (d == null) {
            d = getDrawable();
            cachedDrawable = new WeakReference<Drawable>(d);
        }

        return d;
    }

    /**
     * Draws the image shifted down from the line's top by the font descent rather than by the baseline;
     * verticalAlignment is not used here.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getCachedDrawable();
        // save and restore keep the translation from shifting any text or spans drawn after this
        // image.
        canvas.save();

        // descent is a positive distance below the baseline, e.g. 5 px moves the image 5 px down
        // from the line's top.
        int transY = top + paint.getFontMetricsInt().descent;

        // x is the horizontal start of the span within the line, so the image begins exactly where
        // the span's text would.
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();

    }
}
