/*
 * Custom View that draws numStars star bitmaps in a row with padding between them. Each star
 * appears full, empty or partly filled, and a partial star is built from a slice of the filled
 * bitmap joined to the rest of the empty one. setRating and touch input both go through
 * updateRating, which clamps the rating to 0..numStars, redraws and notifies the listener with a
 * fromUser flag. Unless indicator mode is on, MOVE and UP touches snap the rating to whole stars
 * from the x position. The constructor reads indicator and an initial rating from styled
 * attributes, then decodes the bitmaps that measuring and drawing depend on.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.StyleableIds;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;

public class ColoredRatingBar extends View {

    /**
     * setNumStars keeps this at least 1.
     */
    private int numStars = 5;
    /**
     * Kept within 0..numStars by setNumStars and updateRating.
     */
    private float rating = 0;
    /**
     * 间距
     */
    private int ratingPadding = CommonUtils.dip2px(3.0F);

    /**
     * Values below 1 become 1, and the current rating is clamped into the new range without
     * notifying the listener.
     */
    public void setNumStars(int numStars) {
        this.numStars = numStars;

        if (this.numStars < 1) {
            this.numStars = 1;
        }
        if (rating > this.numStars) {
            rating = this.numStars;
        } else if (rating < 0) {
            rating = 0;
        }

        //重绘控件
        invalidate();
    }

    /**
     * Both bitmaps are decoded once in the constructor; drawStar crops both using the filled
     * bitmap's size, so the two are expected to share one size.
     */
    Bitmap emptyStarBitmap;
    Bitmap filledStarBitmap;

    public int getNumStars() {
        return numStars;
    }

    public OnRatingBarChangeListener getOnRatingBarChangeListener() {
        return onRatingBarChangeListener;
    }

    private OnRatingBarChangeListener onRatingBarChangeListener;

    public float getRating() {
        return rating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // If the empty bitmap failed to decode, the size measured by super is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (emptyStarBitmap != null) {
            // Example: 40 px stars, 5 stars, 6 px padding gives 40*5 + 6*4 = 224 px wide.
            int desiredWidth = emptyStarBitmap.getWidth() * numStars + ratingPadding * (numStars - 1);
            int desiredHeight = emptyStarBitmap.getHeight();
            setMeasuredDimension(resolveSizeAndState(desiredWidth, widthMeasureSpec, 0), resolveSizeAndState(desiredHeight, heightMeasureSpec, 0));
        }
    }

    private void drawStar(Canvas canvas, int index) {
        int width = filledStarBitmap.getWidth();
        int top = 0;
        int offset;
        // Example: width 40, padding 6, index 2 gives offset 12 and left 80 + 12 = 92.
        offset = index > 0 ? ratingPadding * index : 0;
        int left = width * index + offset;
        // Example: rating 3.4 gives 1.4 for index 2 (full), 0.4 for index 3 (partial) and -0.6 for
        // index 4 (empty).
        float ratingDrawInFlaotFormat = (rating - index);
        if (ratingDrawInFlaotFormat >= 1) {
            canvas.drawBitmap(filledStarBitmap, left, top, null);
        } else if (ratingDrawInFlaotFormat > 0 && ratingDrawInFlaotFormat < 1) {
            // Example: 0.4 of a 40 px star gives 16 px from the filled bitmap, then 24 px of the
            // empty bitmap starting at x = 16, so the halves meet into one star.
            int filledWidth = (int) (ratingDrawInFlaotFormat * filledStarBitmap.getWidth());
            int emptyWidth = filledStarBitmap.getWidth() - filledWidth;
            Bitmap filledBitmapTemp = Bitmap.createBitmap(filledStarBitmap, 0, 0, filledWidth, filledStarBitmap.getHeight());
            canvas.drawBitmap(filledBitmapTemp, left, top, null);
            // Each temporary slice is recycled right after drawing, since it is used only once.
            filledBitmapTemp.recycle();
            Bitmap emptyBitmapTemp = Bitmap.createBitmap(emptyStarBitmap, filledWidth, 0, emptyWidth, filledStarBitmap.getHeight());
            canvas.drawBitmap(emptyBitmapTemp, left + filledWidth, top, null);
            emptyBitmapTemp.recycle();
        } else {
            canvas.drawBitmap(emptyStarBitmap, left, top, null);
        }
    }

    /**
     * Notifies even when the clamped value equals the old one; the touch handler filters unchanged
     * values, but setRating does not.
     */
    void updateRating(float newRating, boolean fromUser) {
        rating = newRating;

        if (rating > numStars) {
            rating = numStars;
        } else if (rating < 0) {
            rating = 0;
        }

        invalidate();
        notifyRatingChanged(fromUser);
    }

    void notifyRatingChanged(boolean fromUser) {
        if ((onRatingBarChangeListener != null)) {
            onRatingBarChangeListener.onRatingChanged(this, getRating(), fromUser);
        }
    }


    /**
     * Raw touch result, written on each touch and not read anywhere else in the class.
     */
    private float touchRating;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In indicator mode the touch is not consumed, so the bar is display-only.
        if (indicator) {
            return false;
        }
        // Only UP and MOVE change the rating; DOWN falls to the default branch but still returns
        // true below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE: {
                touchRating = calculateRatingFromX(event.getX());
                // Example: 40 px stars with 6 px padding and x = 100 gives 100/46 = 2.17,
                // truncated to 2, so the rating becomes 3; the lowest rating a touch can set is 1.
                float newRating = (int) touchRating + 1;
                if (newRating != rating) {
                    updateRating(newRating, true);
                }
            }
            break;
            default:
                break;
        }

        // Consuming DOWN as well keeps MOVE and UP events coming to this view.
        return true;
    }


    public ColoredRatingBar(Context context) {
        this(context, null);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColoredRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the indicator flag (default true) and index 1 the rating (default -1, which
        // updateRating clamps to 0); no listener is set yet, so nothing is notified.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ColoredRatingBar);
        setIndicator(a.getBoolean(0, true));
        setRating(a.getFloat(1, -1));
        a.recycle();
        loadStarBitmaps(context);
    }

    public boolean isIndicator() {
        return indicator;
    }

    /**
     * Only stores the flag; onTouchEvent reads it on each event.
     */
    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    private boolean indicator;

    private void loadStarBitmaps(Context context) {
        emptyStarBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.baixing);
        filledStarBitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.rating);
    }

    /**
     * Only invalidates, so the measured width is not recomputed here.
     */
    public void setRatingPadding(int ratingPadding) {
        this.ratingPadding = ratingPadding;
        invalidate();
    }

    public void setRating(float rating) {
        updateRating(rating, false);
    }

    public void setOnRatingBarChangeListener(
            OnRatingBarChangeListener onRatingBarChangeListener) {
        this.onRatingBarChangeListener = onRatingBarChangeListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each star is drawn in its own try, so one failure is logged and the remaining stars are
        // still drawn.
        for (int i = 0; i < numStars; ++i) {
            try {
                drawStar(canvas, i);
            }catch (Exception e){
                Log.e("ratingbar","onDraw: "+e.toString());
            }

        }
    }

    public interface OnRatingBarChangeListener {
        void onRatingChanged(ColoredRatingBar buyPopup, float rating, boolean fromUser);
    }

    private float calculateRatingFromX(float x) {
        // Each star together with the padding after it counts as one step, so touches map to the
        // drawn star.
        float rating = Math.max(x / (emptyStarBitmap.getWidth() + ratingPadding), 0);
        // Capping at numStars - 1 keeps the +1 in onTouchEvent from going past numStars.
        return Math.min(rating, numStars - 1);
    }

    /**
     * Parses a decimal string and rounds its fraction to halves before setting it; a parse
     * failure, including null input, is printed and leaves the rating unchanged.
     */
    public void setRating(String s) {
        try {
            float realNum = Float.valueOf(s);
            int intPart = (int) realNum;
            double decimals = realNum - intPart;
            float truncate = intPart;
            // Example: "3.2" becomes 3.0, "3.6" becomes 3.5 and "3.8" becomes 4.0.
            if (decimals >= 0.3) {
                truncate += decimals <= 0.7 ? 0.5f : 1.0f;
            }
            setRating(truncate);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }
}
