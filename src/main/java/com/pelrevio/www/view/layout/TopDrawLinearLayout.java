/*
 * A LinearLayout that builds a path with one curved edge, fills it in white over its children, and
 * on API 21 and later uses it as the view outline. onLayout rebuilds the path whenever the layout
 * changes and the measured size is non-zero. createArcPath reads the cached width, height, radius,
 * position and shape, and dispatchDraw draws the path only once it exists. The edge defaults to a
 * top arc bulging outward with a radius of 11 dp.
 */
package com.pelrevio.www.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.pelrevio.www.utils.CommonUtils;

public class TopDrawLinearLayout extends LinearLayout {
    private ArcShape arcShape = ArcShape.outSide;
    /**
     * Radius in pixels: the curve departs from the straight edge by this much at its midpoint, and
     * a value of zero or less turns the drawing off.
     */
    private float arcRadius = CommonUtils.dip2px(11);
    private ArcPosition arcPosition = ArcPosition.top;
    /**
     * Cached by updateArcPath so that createArcPath works from the size of the latest layout.
     */
    private int measuredHeight = 0;
    private int measuredWidth = 0;
    private Path arcPath;

    private enum ArcShape {
        inSide, outSide
    }

    private enum ArcPosition {
        top, bottom, left, right
    }


    public TopDrawLinearLayout(Context context) {
        super(context);
    }

    public TopDrawLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopDrawLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TopDrawLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //创建带有弧度的Path
    private Path createArcPath() {
        Path arcPath = new Path();
        switch (arcPosition) {
            case top:
                // Inward top: a quadratic curve from (0,0) to (width,0) with control point
                // (width/2, 2r) sinks to depth r at its midpoint, because a quadratic's midpoint
                // is a quarter of each end plus half the control point. With r = 33 and width 300
                // the lowest point is (150, 33).
                if (ArcShape.inSide == arcShape) {
                    arcPath.moveTo(0, measuredHeight);
                    arcPath.lineTo(0, 0);
                    arcPath.quadTo(measuredWidth / 2, 2 * arcRadius, measuredWidth, 0);
                    arcPath.lineTo(measuredWidth, measuredHeight);
                    arcPath.close();
                } else {
                    // Outward top: the sides start r below the top and the control point sits r
                    // above it, so the curve peaks exactly at y = 0 in the middle. With r = 33 and
                    // width 300 it runs from (0,33) up to (150,0) and back to (300,33), staying
                    // inside the view bounds.
                    arcPath.moveTo(0, arcRadius);
                    arcPath.quadTo(measuredWidth / 2, -arcRadius, measuredWidth, arcRadius);
                    arcPath.lineTo(measuredWidth, measuredHeight);
                    arcPath.lineTo(0, measuredHeight);
                    arcPath.close();
                }
                break;
            // The bottom, left and right cases mirror the top one along their own edge, with the
            // same depth r and the same midpoint rule.
            case bottom:
                if (ArcShape.inSide == arcShape) {
                    arcPath.moveTo(0, 0);
                    arcPath.lineTo(0, measuredHeight);
                    arcPath.quadTo(measuredWidth / 2, measuredHeight - 2 * arcRadius, measuredWidth, measuredHeight);
                    arcPath.lineTo(measuredWidth, 0);
                    arcPath.close();
                } else {
                    arcPath.moveTo(0, 0);
                    arcPath.lineTo(0, measuredHeight - arcRadius);
                    arcPath.quadTo(measuredWidth / 2, measuredHeight + arcRadius, measuredWidth, measuredHeight - arcRadius);
                    arcPath.lineTo(measuredWidth, 0);
                    arcPath.close();
                }
                break;
            case left:
                if (ArcShape.inSide == arcShape) {
                    arcPath.moveTo(measuredWidth, 0);
                    arcPath.lineTo(0, 0);
                    arcPath.quadTo(2 * arcRadius, measuredHeight / 2, 0, measuredHeight);
                    arcPath.lineTo(measuredWidth, measuredHeight);
                    arcPath.close();
                } else {
                    arcPath.moveTo(measuredWidth, 0);
                    arcPath.lineTo(arcRadius, 0);
                    arcPath.quadTo(-arcRadius, measuredHeight / 2, arcRadius, measuredHeight);
                    arcPath.lineTo(measuredWidth, measuredHeight);
                    arcPath.close();
                }
                break;
            case right:
                if (ArcShape.inSide == arcShape) {
                    arcPath.moveTo(0, 0);
                    arcPath.lineTo(measuredWidth, 0);
                    arcPath.quadTo(measuredWidth - 2 * arcRadius, measuredHeight / 2, measuredWidth, measuredHeight);
                    arcPath.lineTo(0, measuredHeight);
                    arcPath.close();
                } else {
                    arcPath.moveTo(0, 0);
                    arcPath.lineTo(measuredWidth - arcRadius, 0);
                    arcPath.quadTo(measuredWidth + arcRadius, measuredHeight / 2, measuredWidth - arcRadius, measuredHeight);
                    arcPath.lineTo(0, measuredHeight);
                    arcPath.close();
                }
                break;
        }
        return arcPath;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (arcRadius > 0 && arcPath != null) {
            Paint pathPaint = new Paint();
            pathPaint.setAntiAlias(true);
            pathPaint.setColor(Color.WHITE);
            // Children are drawn first so that the white path lands on top of them.
            super.dispatchDraw(canvas);
            // arcPath is set only once onLayout has reported a change with a non-zero size; before
            // that it is null and the arc is skipped.
            canvas.drawPath(arcPath, pathPaint);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a changed layout rebuilds the path, so passes with the same bounds reuse the
        // existing one.
        if (changed) {
            updateArcPath();
        }
    }

    private void updateArcPath() {
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        if (measuredWidth > 0 && measuredHeight > 0) {
            arcPath = createArcPath();
            // Outline paths need API 21, and the inward shape is concave, which
            // Outline.setConvexPath does not accept. For that reason only the outward shape
            // installs an outline provider.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (arcShape != ArcShape.inSide) {
                    setOutlineProvider(new ViewOutlineProvider() {
                        @Override
                        public void getOutline(View view, Outline outline) {
                            outline.setConvexPath(arcPath);
                        }
                    });
                }
            }
        }
    }
}
