/*
 * A single method that receives a SwipeMenu to fill with items.
 */
package com.pelrevio.www.view.swipelist;

/**
 * 为条目创建侧滑菜单。
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
