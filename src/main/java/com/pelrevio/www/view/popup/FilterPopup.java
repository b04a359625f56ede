/*
 * Builds a full-width popup in code, with one plain text row for each SORTS entry. Tapping a row
 * passes that row's sort field and direction to the current listener, if there is one, and then
 * dismisses the popup. Because the popup is focusable and outside-touchable and has a background,
 * a touch outside it also closes it.
 */
package com.pelrevio.www.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 厨房市场页的排序下拉框：推荐、销量、最新，点击回调排序字段和方向。
 */
public class FilterPopup extends PopupWindow {

    /**
     * Each row holds {label, sort field, direction}; onFilter receives entries 1 and 2, so the
     * second row gives ("salesValue", "desc").
     */
    private static final String[][] SORTS = {
            {"推荐排序", "store_recommend_order", "desc"},
            {"销量最高", "salesValue", "desc"},
            {"最新上架", "addTime", "desc"}
    };

    private FilterListener listener;

    public FilterPopup(Context context) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        for (final String[] sort : SORTS) {
            TextView item = new TextView(context);
            item.setText(sort[0]);
            item.setTextColor(Color.parseColor("#333333"));
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setListener can be called before or
                    // after the popup is shown.
                    if (listener != null) listener.onFilter(sort[1], sort[2]);
                    dismiss();
                }
            });
            content.addView(item);
        }
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // Some platform releases dismiss on an outside touch only when a background drawable is
        // set; a transparent one keeps it invisible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /** 选中了排序方式 */
    public interface FilterListener {
        void onFilter(String orderBy, String orderType);
    }
}
