/*
 * A two-line text block like TwoTextLineView, with an extra flash icon and a dashed divider view.
 * All four constructors inflate the same layout and bind the views. The text setters ignore blank
 * strings, and setFlashVisible reveals the icon.
 */
package com.pelrevio.www.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.StringUtils;

/**
 * 两行textview
 */
public class TwoTextLineView1 extends RelativeLayout {
    private TextView textOne;
    private TextView textTwo;

    private ImageView view_flash;
    private View view_dashed;

    public TwoTextLineView1(Context context) {
        super(context);
        initLayout(context);
    }

    public TwoTextLineView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public TwoTextLineView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TwoTextLineView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    private void initLayout(Context context) {
        // attachToRoot is true, so the layout's views become children of this view. findViewById
        // can then find them immediately.
        LayoutInflater.from(context).inflate(R.layout.two_textline_view1, this, true);
        textOne = ((TextView) findViewById(R.id.tv_text_one));
        textTwo = ((TextView) findViewById(R.id.tv_text_two));

        view_flash = ((ImageView) findViewById(R.id.iv_flash));

        view_dashed = findViewById(R.id.dashed);
        // Draws only the dashed view in a software layer, which affects how its drawable is
        // rendered. The rest of the hierarchy keeps its normal layer type.
        view_dashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Only makes the flash icon visible; no method here hides it again.
     */
    public void setFlashVisible() {
        view_flash.setVisibility(VISIBLE);
    }

    /**
     * Blank input is ignored, so the first line keeps its previous text.
     */
    public void setTextOneStr(String oneStr) {
        if (StringUtils.isBlank(oneStr)) return;
        textOne.setText(oneStr);
    }


    /**
     * Blank input is ignored, so the second line keeps its previous text.
     */
    public void setTextTwoStr(String twoStr) {
        if (StringUtils.isBlank(twoStr)) return;
        textTwo.setText(twoStr);
    }
}
