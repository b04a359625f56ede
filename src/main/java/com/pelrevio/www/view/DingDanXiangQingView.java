/*
 * Shows one to three buttons in a horizontal row and reports which button was tapped. setData
 * counts the true flags among the first three entries of isShows, inflates the layout for that
 * count, then labels each button found by id with the string at the same index. A tap calls the
 * OkListener with the button's index. The listener is read from the field at click time, so the
 * one assigned after inflation still applies.
 */
package com.pelrevio.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.callback.OkListener;

import com.pelrevio.www.R;
import com.pelrevio.www.utils.CommonUtils;

public class DingDanXiangQingView extends LinearLayout {
    Button[] buttons = new Button[3];
    private OkListener<Void, Integer> clickListener;

    public DingDanXiangQingView(Context context) {
        this(context, null);
    }

    private void initLayout() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        CommonUtils.dip2px(16.0F);
    }

    public void setData(boolean[] isShows, String[] btstrs, final OkListener<Void, Integer> ok) {
        int n = 0;
        // Only the number of true flags matters, not their positions, and isShows needs at least
        // three entries.
        for (int i = 0; i < 3; i++) {
            if (isShows[i]) n++;
        }
        // A count of zero matches no case, so the previous buttons stay and are relabelled.
        switch (n) {
            case 1:
                inflateButtons(R.layout.view_dingdanxiangqingbutton0);
                this.setGravity(Gravity.CENTER);
                break;
            case 2:
                inflateButtons(R.layout.view_dingdanxiangqingbutton1);
                this.setGravity(Gravity.CENTER_VERTICAL);
                break;
            case 3:
                inflateButtons(R.layout.view_dingdanxiangqingbutton2);
                this.setGravity(Gravity.CENTER_VERTICAL);
                break;
        }
        this.clickListener = ok;
        for (int i = 0; i < 3; i++) {
            if (buttons[i] != null) {
                // Button i gets btstrs[i], so btstrs needs an entry for every index whose button
                // exists in the layout.
                buttons[i].setText(btstrs[i]);
            }
        }
    }

    public DingDanXiangQingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DingDanXiangQingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void inflateButtons(int item) {
        // The old buttons go before inflating. An id absent from the new layout leaves a null
        // slot, which setData and the loop below skip.
        this.removeAllViews();
        LinearLayout.inflate(getContext(), item, this);
        buttons[0] = (Button) findViewById(R.id.bt_dingdanxiangqingbutton_0);
        buttons[1] = (Button) findViewById(R.id.bt_dingdanxiangqingbutton_1);
        buttons[2] = (Button) findViewById(R.id.bt_dingdanxiangqingbutton_2);
        for (int i = 0; i < 3; i++) {
            if (buttons[i] != null) {
                final int index = i;
                buttons[i].setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.clickOk(null, index);
                        }
                    }
                });
            }
        }
    }
}
