/*
 * Image cell for the Tangram layout: it lets the cell handle taps and, on each bind, loads the
 * cell's "imgUrl" parameter through Tangram's image loader.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.util.ImageUtils;

public class DesignImageView extends ImageView implements ITangramViewLifeCycle {

    public DesignImageView(Context context) {
        this(context, null);
    }

    public DesignImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Full width at a fixed height of 900 pixels, set at construction, so every instance has
        // the same height regardless of the image.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 900));
    }
    public static boolean isEmpty(final String s) {
        // Treats null, "" and the literal "null" in any case as empty.
        return s == null || s.isEmpty() || "null".equalsIgnoreCase(s);
    }
    @Override
    public void cellInited(BaseCell cell) {
        // The BaseCell itself serves as the click listener.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        final String imgUrl = cell.optStringParam("imgUrl");
        // An empty URL skips loading, so a recycled view keeps whatever image it showed before.
        if(!isEmpty(imgUrl)){
            ImageUtils.doLoadImageUrl(this, imgUrl);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
