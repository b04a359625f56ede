package com.pelrevio.www.adapter;

import com.pelrevio.www.bean.Food;

/**
 * 搜索结果的一格：用一个商品（Food）刷新自己。
 */
public interface UpdatableItemView extends Updater<Food> {
}
