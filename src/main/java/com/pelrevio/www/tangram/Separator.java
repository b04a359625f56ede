/*
 * A full-width coloured gap between Tangram cells. On bind it reads optional "divideColor" and
 * "divideHeight" from the cell's "data" object, using #f5f5f5 and 10 when they are absent. It then
 * applies that colour as the background and uses the height, in dp, for its layout params. The
 * static parseColor accepts colours without a leading '#' and falls back to a default when parsing
 * fails.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;

import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONObject;

public class Separator extends LinearLayout implements ITangramViewLifeCycle {

    private Context context;

    public Separator(Context context) {
        this(context, null);
    }

    public Separator(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public Separator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    public void cellInited(BaseCell cell) {

        // The cell becomes the click listener, so taps reach the cell.
        this.setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {

        JSONObject data = cell.optJsonObjectParam("data");
        String divideColor="#f5f5f5";
        String divideHeight = "10";
        if (data != null) {
            // A missing key keeps its default.
            divideColor=data.optString("divideColor", divideColor);
            divideHeight = data.optString("divideHeight", divideHeight);
        }
        // divideHeight must be a whole-number string; "10" becomes Style.dp2px(10), while "10.5"
        // makes Integer.valueOf throw.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Style.dp2px(Integer.valueOf(divideHeight)));
        int bgColor = parseColor(divideColor, "#f5f5f5");
        setBackgroundColor(bgColor);
        setLayoutParams(layoutParams);
    }

    public static int parseColor(String colorStr, String defaultColor) {
        int parseColor;
        try {
            // "f5f5f5" becomes "#f5f5f5", and a string holding '#' anywhere is left as is. The
            // catch covers unparseable colours and a null colorStr, but defaultColor itself must
            // parse because the fallback call is unguarded.
            if (!colorStr.contains("#")) {
                colorStr = "#" + colorStr;
            }
            parseColor = Color.parseColor(colorStr);
        } catch (Exception e) {
            parseColor = Color.parseColor(defaultColor);
        }
        return parseColor;
    }




    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public static boolean isEmpty(String str) {
        // Null, "" and the literal text "null" in any case count as empty, so "NULL" gives true; a
        // string of spaces gives false.
        if (str == null || str.isEmpty() || "null".equalsIgnoreCase(str)) {
            return true;
        } else {
            return false;
        }
    }
}
