package com.pelrevio.www.view.recyclerview.swipe;

import android.view.View;

/**
 * 点击了侧滑菜单里的一项。
 *
 * @see SwipeMenuView
 */
public interface SwipeItemClickListener {
    /**
     * @param direction 1 为左侧菜单，-1 为右侧菜单
     */
    void onItemClick(View menuItemView, int adapterPosition, int menuPosition, int direction);
}
