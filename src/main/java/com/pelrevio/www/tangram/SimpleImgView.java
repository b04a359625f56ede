/*
 * An image cell bound through @CellRender methods that reads "img" and "horizontalImg" from the
 * cell's "data" object. It sizes itself from the ratio Tangram's Utils derives from horizontalImg,
 * unless the cell style supplies a non-NaN aspectRatio, which then wins. Afterwards each non-blank
 * URL is loaded into this same view, img first and horizontalImg second.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.CellRender;
import com.tmall.wireless.tangram.util.Utils;

import com.pelrevio.www.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleImgView extends RatioImageView {
    public SimpleImgView(Context context) {
        super(context);
    }

    public SimpleImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleImgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @CellRender

    public void cellInited(BaseCell cell) {
        this.setOnClickListener(cell);
    }

    @CellRender
    public void postBindView(BaseCell cell) {
        JSONObject data = cell.optJsonObjectParam("data");
        String horizontalImg = "";
        String img = "";
        try {
            // A missing key throws JSONException, which is logged, leaving the "" default; each
            // key has its own try so one missing key does not skip the other.
            horizontalImg = data.getString("horizontalImg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            img = data.getString("img");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //设置等比例
        float imageRatio = Utils.getImageRatio(horizontalImg);
        this.setRatio(imageRatio);
        // A style aspectRatio overrides the ratio taken from the horizontalImg URL.
        if (cell.style != null && !Float.isNaN(cell.style.aspectRatio)) {
            this.setRatio(cell.style.aspectRatio, 2);
        }
        //设置图片
        if (!StringUtils.isBlank(img))
            com.tmall.wireless.tangram.util.ImageUtils.doLoadImageUrl(this, img);
        // Both loads target this view, and the horizontalImg request is issued after the img one.
        if (!StringUtils.isBlank(horizontalImg))
            com.tmall.wireless.tangram.util.ImageUtils.doLoadImageUrl(this, horizontalImg);

        // Registers the cell as click listener again, as cellInited already does.
        this.setOnClickListener(cell);

    }

    @CellRender

    public void postUnBindView(BaseCell cell) {

    }
}
