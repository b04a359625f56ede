/*
 * Debug text cell showing its position and id, centered, with clicks handed to the cell.
 */
package com.pelrevio.www.tangram;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * Tangram 示例页的测试格子（类型 "1"）：显示格子的位置和 id。
 */
public class TestView extends TextView implements ITangramViewLifeCycle {

    /**
     * Delegates with null attrs so the centering is set in one place.
     */
    public TestView(Context context) {
        this(context, null);
    }

    public TestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        // A null id prints as empty, so position 3 with no id shows "3 " with a trailing space.
        setText(cell.pos + " " + (cell.id == null ? "" : cell.id));
    }

    @Override
    public void postUnBindView(BaseCell cell) {
    }
}
