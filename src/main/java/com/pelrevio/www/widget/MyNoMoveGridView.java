/*
 * Grid view that cannot scroll. dispatchTouchEvent reports every ACTION_MOVE as handled without
 * passing it on, while other actions reach GridView as usual. onMeasure asks for the full content
 * height so that every row is laid out.
 */
package com.pelrevio.www.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
  * 不可滑动的GRIDVIEW
  */
public class MyNoMoveGridView extends GridView {


    public MyNoMoveGridView(Context context) {
        super(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                //吞掉滑动事件
                return true ;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST)
        );
    }

    public MyNoMoveGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyNoMoveGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
