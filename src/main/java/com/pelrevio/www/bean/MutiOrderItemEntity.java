/*
 * Wraps one order row as a MultiItemEntity, so a multi-type list adapter from the imported library
 * can pick a layout through getItemType(). The payload is stored as a raw Object, and callers must
 * cast it to the type that matches itemType.
 */
package com.pelrevio.www.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 *
 * 按类型分组的订单条目
 */
public class MutiOrderItemEntity implements MultiItemEntity {

    /**
     * Type codes run from 0 to 5 and each constant is distinct; getItemType() reports whichever of
     * them was passed to the constructor.
     */
    public static final int SUPER_GOODS  = 3;
    public static final int CHANGE_GOODS = 2;
    public static final int CUSTOM_GOODS = 1;
    public static final int SHOP = 0;
    public static final int GIFT_GOODS = 4;
    public static final int GIFT_GOODS_CAR = 5;



    private Object object; // 按 itemType 转换为对应的对象
    private int itemType;

    /**
     * Neither argument is checked, so a null object or an unlisted type code is stored as given.
     */
    public MutiOrderItemEntity(int itemType,Object object) {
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

    /**
     * Replaces only the payload and has no type check; itemType cannot change after construction,
     * so the new object should match the existing type.
     */
    public void setObject(Object object) {
        this.object = object;
    }
}
