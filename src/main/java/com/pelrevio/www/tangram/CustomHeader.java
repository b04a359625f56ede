/*
 * Builds a section header in code, without inflating a layout: a white vertical LinearLayout
 * holding one bold 15dp dark-grey title. On bind, the cell's "data" parameter is read as a string
 * for the base class's isDataChanged check. If the check passes, the same parameter is read as a
 * JSON object and its "titleText" is shown. Initialisation passes the cell to the base class's
 * click-listener overload.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomHeader extends DesignBaseView implements ITangramViewLifeCycle {

    private final int DEFAULT_ICON_SIZE = Style.dp2px(44.0);

    private TextView titleTextView;

    private String titleText;

    public CustomHeader(Context context) {
        this(context, null);
    }

    public CustomHeader(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CustomHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * The layout is centred vertically, and the title wraps its content with 14dp top and bottom
     * margins and an 18dp left margin.
     */
    private void initUI(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        setBackgroundColor(Color.WHITE);

        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        titleTextView.setTextColor(Color.parseColor("#333333"));
        titleTextView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams layoutParams_h = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams_h.topMargin = Style.dp2px(14.0);
        layoutParams_h.bottomMargin = Style.dp2px(14.0);
        layoutParams_h.leftMargin = Style.dp2px(18.0);
        addView(titleTextView, layoutParams_h);

    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // The string form is used only for the change check; the title comes from the JSON object
        // read next.
        String data = cell.optStringParam("data");
        if(!isDataChanged(data)) return;
        JSONObject jsonObject = cell.optJsonObjectParam("data");
        if (jsonObject != null) try {
            // When "titleText" is missing, getString throws, the trace is printed, and titleText
            // keeps its earlier value. The same happens when the object itself is null.
            titleText = jsonObject.getString("titleText");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a failed read, so the previous title is set again; before any successful
        // read titleText is null and the TextView shows no text.
        titleTextView.setText(titleText);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
