/*
 * Implements a floating image button that the user can drag and that snaps to a side edge when
 * released. Touches are tracked in raw screen coordinates. A press records the start point. Moves
 * past a small threshold drag the view, keeping it within the screen width and with its top
 * between the status bar and 75 dp above the screen bottom. Releasing after a drag slides the view
 * to the left or right edge, depending on where the finger lifted, and plays a scale-and-shake
 * animation. The bounds come from screen metrics read only in the constructors.
 */
package com.pelrevio.www.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.pelrevio.www.utils.ScreenUtils;
import com.pelrevio.www.utils.CommonUtils;

/**
 * 可以拖动加动画的悬浮button
 */
@SuppressLint("AppCompatCustomView")
public class DragFloatActionButton extends ImageView { 

    //获取屏幕的宽度
    private int screenWidth = 0;
    //手指按下时屏幕纵坐标
    private int lastRawY ;
    //手指按下时屏幕横坐标
    private int lastRawX ;
    //悬浮球所需移动到的y坐标的最大值
    private int maxY ;
    //悬浮球所需移动到的y坐标的最小值（状态栏高度）
    private int minY ;
    //记录是否正在拖动
    private boolean isDraging;

    public DragFloatActionButton(Context context) {        
        super(context);
        initSmallFloatButton();
    }

    private void initSmallFloatButton() {        
        //获取屏幕的宽度
        screenWidth = ScreenUtils.getScreenWidth(getContext());

        //此处keyheight和状态栏高度在不同手机上都不一样。
        int keyHeight = ScreenUtils.getScreenHeight(getContext()) - CommonUtils.dip2px(75);
        // Lowest allowed bottom edge: screen height minus 75 dp, e.g. a 1920 px screen at density
        // 3 gives 1920 - 225 = 1695, so a 150 px tall button's top stops at 1545.
        maxY=keyHeight;
        minY = ScreenUtils.getStatusHeight(getContext());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {        
        // 获取相对屏幕的坐标，即以屏幕左上角为原点
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            //手指按下   
            case MotionEvent.ACTION_DOWN:            
                // A new gesture starts as a non-drag, and the parent is asked not to intercept so
                // a scrolling container cannot take the move events.
                isDraging = false;
                //请求其父级不要拦截它的Touch事件
                this.getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = x;
                lastRawY = y;
                break;
            //手指移动                
            case MotionEvent.ACTION_MOVE:               
                //移动距离都很短时，判定为点击
                int dx = x - lastRawX;
                int dy = y - lastRawY;
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                // Until a drag starts, moves under 5 px count as a click, e.g. dx=3, dy=4 gives 5 and moves, dx=3, dy=3
                // gives 4 and does not. lastRawX/Y are left alone, so small moves add up until
                // they pass 5.
                if (distance < 5 && !isDraging) {
                    //移动距离较短，判定为点击
                    isDraging = false;
                } else {
                    // The finger delta is added to the view's current position rather than placing
                    // the view at the raw point, so the view keeps its offset from the finger.
                    float x2 = getX() + dx;
                    float y2 = getY() + dy;
                    //设置不能出界
                     if (x2 < 0) {
                        x2 = 0;
                    } else if (x2 > screenWidth - getWidth()) {
                        // e.g. on a 1080 px wide screen a 150 px wide view is held at x <= 930.
                        x2 = screenWidth - getWidth();
                    }
                    if (y2 < minY) {
                        y2 = minY;
                    } else if (y2 + getHeight() > maxY) {
                        y2 = maxY - getHeight();
                    }
                    setX(x2);
                    setY(y2);
                    isDraging = true;
                    // Updated only after an applied move, so each delta is measured from the last
                    // position actually used.
                    lastRawX = x;
                    lastRawY = y;    
                }
                break;
            //手指松开    
            case MotionEvent.ACTION_UP:            
                // 如果手指离开屏幕时，拖动状态为true
                if (isDraging) {
                    setPressed(false);
                    // 靠右吸附
                    if (x >= screenWidth / 2) {
                        // The side is chosen by where the finger lifts, not by the view's center;
                        // a lift at x=540 on a 1080 px screen snaps right. xBy moves by the gap to
                        // the right edge, so the view ends at screenWidth - width after 500 ms.
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(screenWidth - getWidth() - getX()).start();
                    }else { //靠左吸附
                        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "x", getX(), 0);
                        animator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.setDuration(500);
                        animator.start();
                    }

                    // The shake starts at once and runs alongside the 500 ms slide.
                    tada(this).start();
                }
                break;
            default:
                break;
        }
        // isDraging stays set after release, so the up event that ends a drag is consumed here and
        // never reaches the click handling in super; the next press clears it.
        return isDraging || super.onTouchEvent(event);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {        
        super(context, attrs);
        initSmallFloatButton();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {        
        super(context, attrs, defStyleAttr);
        initSmallFloatButton();
    }

    /**
     * 悬浮球的动画
     */
    public ObjectAnimator tada(View view) {        
        return tada(view, 1.0f);
    }

    /**
     * 缩放加摇动的动画
     */
    public ObjectAnimator tada(View view, float shakeFactor) {        
        // Over 1000 ms the view shrinks to 0.9 for the first 20%, grows to 1.1 until 90%, then
        // returns to 1. Meanwhile the rotation swings between -3 and +3 degrees times shakeFactor
        // and ends at 0, so shakeFactor 2 gives swings of 6 degrees.
        PropertyValuesHolder pvhScaleX =
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(
                        .1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat
                        (.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f), Keyframe
                        .ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                        Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY =
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(
                        .1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat
                        (.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f), Keyframe
                        .ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                        Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhRotate =
                PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(
                        .1f, -3f * shakeFactor), Keyframe.ofFloat(.2f, -3f * shakeFactor), Keyframe.ofFloat
                        (.3f, 3f * shakeFactor), Keyframe.ofFloat(.4f, -3f * shakeFactor), Keyframe.ofFloat
                        (.5f, 3f * shakeFactor), Keyframe.ofFloat(.6f, -3f * shakeFactor), Keyframe
                        .ofFloat(.7f, 3f * shakeFactor), Keyframe.ofFloat(.8f, -3f * shakeFactor), Keyframe
                        .ofFloat(.9f, 3f * shakeFactor), Keyframe.ofFloat(1f, 0));

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).setDuration(
                1000);
    }
}
