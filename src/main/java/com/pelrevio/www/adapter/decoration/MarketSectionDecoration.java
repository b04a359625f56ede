/*
 * Spaces a grid split into sections. Header items get no offsets, and each goods item gets left
 * and right offsets from its column within its own section, plus space below.
 */
package com.pelrevio.www.adapter.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelrevio.www.bean.ActionMarketSectionBean;

import java.util.List;

/**
 * 分组网格的间距：组头不留间距；组内商品按在本组内的序号分列，各列左右间距相同。
 */
public class MarketSectionDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final int spanCount;
    private final List<ActionMarketSectionBean> items;

    /**
     * @param space     间距（像素）
     * @param spanCount 每行几列
     * @param items     列表数据（含组头）
     */
    public MarketSectionDecoration(int space, int spanCount, List<ActionMarketSectionBean> items) {
        this.space = space;
        this.spanCount = spanCount;
        this.items = items;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Positions outside the data list get no offsets, and neither do headers.
        if (position < 0 || position >= items.size() || items.get(position).isHeader) return;
        int index = 0;
        // Counts items back to the nearest header to get the item's index within its section. With
        // a header at 4 and an item at 7, the index is 2, so with 2 columns the item is in column
        // 0.
        for (int i = position - 1; i >= 0 && !items.get(i).isHeader; i--) index++;
        int column = index % spanCount;
        // Uses the same even split as a plain grid: with space 10 and 2 columns, column 0 gets 10
        // and 5, and column 1 gets 5 and 10.
        outRect.left = space - column * space / spanCount;
        outRect.right = (column + 1) * space / spanCount;
        outRect.bottom = space;
    }
}
