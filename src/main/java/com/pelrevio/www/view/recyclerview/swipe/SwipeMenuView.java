/*
 * Renders a SwipeMenu as a row of ImageView buttons, one per item, each with the item's
 * background, icon and width at full height. Call order matters: bindMenu rebuilds the buttons,
 * bindMenuItemClickListener attaches listeners to the buttons that exist at that moment, and
 * bindAdapterViewHolder supplies the holder that is read at click time.
 */
package com.pelrevio.www.view.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelrevio.www.view.swipelist.SwipeMenuItem;

import java.util.List;

/**
 * 侧滑菜单的显示：每个菜单项一个按钮（背景、图标、宽度），点击后收起菜单并回调。
 */
public class SwipeMenuView extends LinearLayout {

    private RecyclerView.ViewHolder holder;
    /**
     * Set by bindMenu and reported unchanged with every click.
     */
    private int direction;

    public SwipeMenuView(Context context) {
        super(context);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param direction 1 为左侧菜单，-1 为右侧菜单
     */
    public void bindMenu(SwipeMenu menu, int direction) {
        this.direction = direction;
        // Old buttons and their listeners are dropped, so listeners must be bound again after each
        // bindMenu.
        removeAllViews();
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            ImageView button = new ImageView(getContext());
            // The button id equals its index in the menu.
            button.setId(i);
            button.setScaleType(ImageView.ScaleType.CENTER);
            if (item.getBackground() != null) button.setBackgroundDrawable(item.getBackground());
            if (item.getIcon() != null) button.setImageDrawable(item.getIcon());
            LayoutParams lp = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            addView(button, lp);
        }
    }

    public void bindMenuItemClickListener(final SwipeItemClickListener listener, final SwipeMenuLayout layout) {
        for (int i = 0; i < getChildCount(); i++) {
            final int menuPosition = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu closes first; the callback is skipped when no listener or no holder
                    // is bound.
                    layout.smoothCloseMenu();
                    if (listener != null && holder != null) {
                        // The position is read when the click happens, so it reflects any adapter
                        // moves made after binding.
                        listener.onItemClick(v, holder.getAdapterPosition(), menuPosition, direction);
                    }
                }
            });
        }
    }

    /** 记下所在条目的 ViewHolder，点击时取它的位置 */
    public void bindAdapterViewHolder(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }
}
