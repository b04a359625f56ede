/*
 * Pairs an int item type with an Object payload for a MultiItemEntity adapter, which reads
 * getItemType to choose each row's view.
 */
package com.pelrevio.www.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 分类页按类型分组的条目
 */
public class MutiCategoryItemEntity implements MultiItemEntity {

    private Object object; // 按 itemType 转换为对应的对象
    /**
     * Fixed at construction; there is no setter.
     */
    private int itemType;

    public MutiCategoryItemEntity(int itemType, Object object) {
        this.itemType = itemType;
        this.object = object;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
