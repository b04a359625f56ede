/*
 * Wraps a CustomScrollView2 inflated from a layout and forwards data, a moved flag and the
 * selected string between it and the caller. The inner listener is installed once in initView and
 * reads scrollSelectListener only when a selection arrives. So the outer listener may be set at
 * any time after construction, and selections made before that are only logged.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.pelrevio.www.bean.AddressFive;
import com.pelrevio.www.utils.Logger;

import java.util.List;

public class CustomLineScrollView extends RelativeLayout {
    private ScrollSelectOkListener scrollSelectListener;
    private CustomScrollView2 customScrollView;
    public CustomLineScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomLineScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public CustomLineScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public CustomLineScrollView(Context context) {
        super(context);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.custom_line_scroll_view, this, true);
        customScrollView = (CustomScrollView2) findViewById(R.id.customView2);
        // Registered once per instance; each selection is logged and then passed on unchanged if a
        // listener is set.
        customScrollView.setScrollListener(new CustomScrollView2.ScrollOkListener() {
            @Override
            public void scrollOk(String selectString) {
                Logger.i("CustomLineScrollView","customLineScrollView-->"+selectString);
                if(scrollSelectListener!=null){
                    scrollSelectListener.ScrollOk(selectString);
                }
            }
        });
    }
    /**
     * Hands the list to the inner view; the invalidate runs even when that view was not found.
     */
    public void setData(List<AddressFive> data){
        if(customScrollView!=null){
            customScrollView.setData(data);
        }
        invalidate();
    }
    /**
     * Passed straight to the inner view, and ignored if it was not found.
     */
    public  void  setIsMoved(boolean moved){
        if(customScrollView!=null){
            customScrollView.setIsMoved(moved);
        }
    }



    public void setScrollSelectOkListener( ScrollSelectOkListener okListener){
         this.scrollSelectListener=okListener;
    }
    //选择完成之后的接口设置
    public  interface  ScrollSelectOkListener{
        /**
         * Receives the same string the inner view reported.
         */
        void  ScrollOk(String selectString);
    }


}
