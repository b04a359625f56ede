/*
 * A two-line text block that inflates its layout in every constructor and lets callers set each
 * line separately. Blank strings are ignored, so a line keeps its previous text.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.StringUtils;

/**
 * 两行textview
 */
public class TwoTextLineView extends RelativeLayout {
    private TextView textOne;
    private TextView textTwo;

    public TwoTextLineView(Context context) {
        super(context);
        initLayout(context);
    }

    public TwoTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TwoTextLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TwoTextLineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * Inflates with attachToRoot set to true, so the layout's children are added directly under
     * this RelativeLayout. The two TextViews are then looked up from it.
     */
    private void initLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.two_textline_view, this, true);
        textOne = ((TextView) findViewById(R.id.tv_text_one));
        textTwo = ((TextView) findViewById(R.id.tv_text_two));
    }

    /**
     * Blank input returns early, so passing "" or null cannot clear the first line; the old text
     * stays.
     */
    public void setTextOneStr(String oneStr) {
        if (StringUtils.isBlank(oneStr)) return;
        textOne.setText(oneStr);
    }


    /**
     * The second line follows the same rule: blank input leaves the existing text unchanged.
     */
    public void setTextTwoStr(String twoStr) {
        if (StringUtils.isBlank(twoStr)) return;
        textTwo.setText(twoStr);
    }
}
