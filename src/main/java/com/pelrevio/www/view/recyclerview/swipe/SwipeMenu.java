/*
 * Subclass built only from the owning layout's context, with item orientation fixed to horizontal
 * by getOrientation.
 */
package com.pelrevio.www.view.recyclerview.swipe;

import android.widget.LinearLayout;

/**
 * RecyclerView 条目一侧的侧滑菜单，同 {@link com.pelrevio.www.view.swipelist.SwipeMenu}，菜单项横向排列。
 */
public class SwipeMenu extends com.pelrevio.www.view.swipelist.SwipeMenu {

    public SwipeMenu(SwipeMenuLayout layout, int viewType) {
        super(layout.getContext());
    }

    /** 菜单项的排列方向 */
    public int getOrientation() {
        return LinearLayout.HORIZONTAL;
    }
}
