/*
 * A NestedScrollView that, once scrolled to its top or bottom, lets the finger drag its first
 * child by a quarter of the finger movement and slides it back on release. onFinishInflate
 * captures the child, and onTouchEvent passes each event through commOnTouchEvent before normal
 * scrolling. originalRect is the shared drag state: it is empty while idle, set on the first move
 * at an edge, and cleared by animation().
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;

/**
 * 滑到顶部或底部时可拖动子View并回弹的滚动View
 */
public class SWScrollView  extends NestedScrollView{
   /**
    * Captured in onFinishInflate; while null, touches go straight to normal scrolling.
    */
   private View childView = null; // 拖动子视图
    /**
     * A non-empty rect marks an active drag and makes ACTION_UP trigger the bounce back.
     */
    private Rect originalRect = new Rect(); // 被拖动的子视图的原始位置

    private float lastTouchY; //按下点的Y坐标

    public SWScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 从[开始拖动--》》》》》回弹到原始位置]
     */
    public void animation(){
        // 开启移动动画
        TranslateAnimation taa = new TranslateAnimation(0, 0, childView.getTop(), originalRect.top);
        taa.setDuration(200);
        childView.startAnimation(taa);

        // 设置回原位
        childView.layout(originalRect.left, originalRect.top, originalRect.right,originalRect.bottom);
        // Clearing the rect ends the drag, so isNeedAnimation returns false until the next one.
        originalRect.setEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (childView == null) {
            return super.onTouchEvent(ev);
        } else {
            // Normal scroll handling still receives every event after the drag logic.
            commOnTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }

    public void commOnTouchEvent(MotionEvent ev) {
        // 当按下时，记录按下Y坐标;滑动时，移动控件;抬起时，平移控件至原位
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下的Y坐标
                lastTouchY = ev.getY();  ////获取当前坐标的Y轴值
                break;
            case MotionEvent.ACTION_MOVE:

                // deltaY is a quarter of the finger movement, cast before dividing: a 10px move
                // down gives -10 / 4 = -2, moving the child 2px down.
                float nowTouchY = ev.getY();
                //正 × 是上滑
                //负 - 是下滑
                int deltaY = (int) (lastTouchY - nowTouchY) / 4; // 滑动距离,值越大越难滑
                // 当没有拉出View时不移动
                lastTouchY = nowTouchY;
                // lastTouchY is updated before this check, so movement made away from the edges is
                // never applied later.
                if (!isNeedMove()) {
                    return;
                }

                // 如未移动过，则记录下来原始位置
                if (originalRect.isEmpty()) {
                    originalRect.set(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                    // The first move at an edge only records the position; the child starts
                    // following on the next move.
                    return;
                }

                // 跟随手指移动
                childView.layout(
                        childView.getLeft(),
                        childView.getTop() - deltaY,
                        childView.getRight(),
                        childView.getBottom() - deltaY);
                break;
            case MotionEvent.ACTION_UP:
                if (isNeedAnimation()) {
                    animation();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否需要回弹动画
     */
    public boolean isNeedAnimation(){
        return !originalRect.isEmpty();
    }


    /**
     * 是否需要移动
     */
    public boolean isNeedMove() {
        //被拖动的子孩子的高度 - 本布局的高度 = 滚动的距离

        int offset = childView.getMeasuredHeight() - getHeight();  //最大滚动距离

        int scrollY = getScrollY();//获取拖动View距离原始位置的距离

        //当滑动到了顶部或者是底部的时候才可以移动，否则不移动
        if (scrollY == 0 || scrollY == offset){
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            childView = getChildAt(0);  //获取子孩子
        }
    }


}
