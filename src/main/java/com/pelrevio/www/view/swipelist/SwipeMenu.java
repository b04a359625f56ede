/*
 * Collects the SwipeMenuItem entries for one row in the order they are added, along with the
 * context the menu was made with.
 */
package com.pelrevio.www.view.swipelist;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个条目的侧滑菜单：若干 {@link SwipeMenuItem}。
 */
public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    /**
     * Returns the live list, so changes made by callers alter this menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
