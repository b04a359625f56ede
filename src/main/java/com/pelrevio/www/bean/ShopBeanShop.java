/*
 * Holds one goods record as public String fields, covering prices, stock and status values, with
 * no parsing or checks.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class ShopBeanShop {
    public String goods_name;
    public String goods_current_pric;
    public String goods_original_price;
    public String img;
    public String goods_id;
    public String img_small;
    public String standard_description;
    public String bargain_status;
    public String store_id;
    public String new_user_status;
    public String className;
    public String goods_inventory;
    public String new_goods;
    public String goodsClassId;
    public String goods_salenum;
    public String special_price;
    public String goods_inventory_type;
    public String restriction;
    /**
     * Starts as an empty list, so it is non-null unless reassigned; its entries are the same type
     * and can nest further.
     */
    public ArrayList<ShopBeanShop> list = new ArrayList<>();
}
