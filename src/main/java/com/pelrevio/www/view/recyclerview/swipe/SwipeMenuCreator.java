/*
 * Callback that fills in the given left and right menus for one view type.
 */
package com.pelrevio.www.view.recyclerview.swipe;

/**
 * 为某种条目创建左、右侧滑菜单。
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType);
}
