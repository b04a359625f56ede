/*
 * Image cell whose aspect comes from its image URL; clicks go to the cell and the picture is
 * loaded through cell.doLoadImageUrl.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.util.Utils;

/**
 * Tangram 格子（类型 199）：一张图片，按图片地址里的宽高定比例，点击交给格子。
 */
public class SingleImageView extends RatioImageView {

    public SingleImageView(Context context) {
        super(context);
        // Center crop fills the ratio-sized box and trims the overflow instead of letterboxing.
        setScaleType(ScaleType.CENTER_CROP);
    }

    public SingleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String imgUrl = cell.optStringParam("imgUrl");
        float ratio = Utils.getImageRatio(imgUrl);
        // When the URL gives no ratio, the ratio from an earlier bind stays, or the view measures
        // normally if none was ever set.
        if (!Float.isNaN(ratio)) setRatio(ratio);
        cell.doLoadImageUrl(this, imgUrl);
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
