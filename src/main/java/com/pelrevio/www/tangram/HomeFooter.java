/*
 * A static footer cell: the constructor inflates the bottom-tips layout and makes rl_bottom_tips
 * visible, and the lifecycle hooks do not change any views, so it looks the same whatever the cell
 * carries.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelrevio.www.R;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

public class HomeFooter extends LinearLayout implements ITangramViewLifeCycle {
    private static final String TAG = "HomeFooter";
    private Context context;


    public HomeFooter(Context context) {
        this(context,null);
    }

    @Override
    public void postBindView(BaseCell cell) {

        int height = cell.optIntParam("height");
        String jsonStr = cell.optStringParam("data");

    }


    public HomeFooter(Context context, AttributeSet attrs) {
        // -1 is forwarded as defStyleAttr.
        this(context, attrs,-1);
    }

    public HomeFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so findViewById on this finds the tips container.
        LayoutInflater.from(context).inflate(R.layout.layout_homepage_bottom_tips,this, true);
        RelativeLayout rl_bottom_tips = (RelativeLayout) findViewById(R.id.rl_bottom_tips);
        // Shown here once; no later hook changes its visibility.
        rl_bottom_tips.setVisibility(VISIBLE);
    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
