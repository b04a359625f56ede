/*
 * Shows a selected name beside an indicator image whose look marks the on or off state. initView
 * inflates the layout and finds both views. Callers then switch the highlight with setIsShowImage
 * and change the label with setTextViewText.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.Logger;
import com.pelrevio.www.utils.StringUtils;

public class DrawText extends MyCustomView {
    private TextView textView;// 显示选中的名称
    private ImageView imageView;// 显示抽屉是否显示

    /**
     * Every call makes the indicator visible; true gives the highlight text color with markettrue,
     * false the secondary black color with marketfalse.
     */
    public void setIsShowImage(boolean isshowimage) {
        imageView.setVisibility(VISIBLE);
        if (isshowimage == true) {
            textView.setTextColor(context.getResources().getColor(R.color.c_time0113_ffa800));
            imageView.setImageResource(R.drawable.markettrue);
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.main_second_black));
            imageView.setImageResource(R.drawable.marketfalse);
        }
    }

    public void setTextViewText(String text) {
        Logger.i("DrawText", "SETTEXT");
        // Blank text is ignored, so the previous label stays in place.
        if (!StringUtils.isBlank(text))
            textView.setText(text);
    }

    public DrawText(Context context) {
        super(context);
    }

    public DrawText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DrawText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initView(LayoutInflater inflater) {
        inflater.inflate(R.layout.child_view, this, true);
        textView = (TextView) findViewById(R.id.tv_child);
        imageView = (ImageView) findViewById(R.id.image_child);
    }

    @Override
    public void setAttrs(AttributeSet attr) { }
}
