/*
 * Serializable goods entry holding inventory, price, name, image and store fields as strings, plus
 * an isChecked selection flag, a count and a conversionCount. Only count starts with a non-null
 * value; every other field is null or false until its setter runs.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class OneRMBFood implements Serializable{

    private String goods_inventory_type;
    private String goods_abstract;

    private String goods_inventory;
    /**
     * Starts at "1", so a new entry counts as one unit before any setCount call.
     */
    private String count = "1"; // 默认数量为1

    private String store_id;
    private String small_image;
    /**
     * The promotion price and the current price are separate strings; any comparison or arithmetic
     * between them happens outside this class.
     */
    private String goods_promotiom_price;
    private String goods_name;
    private String promotiomGoodsId;
    /**
     * Kept separately from count; nothing in this class links the two values.
     */
    private String conversionCount;
    /**
     * Primitive boolean that is false by default; it is read through isChecked() and written
     * through setIsChecked().
     */
    private boolean isChecked;
    private String goods_current_price;
    private String standard_description;


    public String getConversionCount() {
        return conversionCount;
    }

    public String getCount() {
        return count;
    }

    public String getGoods_abstract() {
        return goods_abstract;
    }

    public String getGoods_current_price() {
        return goods_current_price;
    }

    public String getGoods_inventory() {
        return goods_inventory;
    }

    public String getGoods_inventory_type() {
        return goods_inventory_type;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_promotiom_price() {
        return goods_promotiom_price;
    }

    public String getPromotiomGoodsId() {
        return promotiomGoodsId;
    }

    public String getSmall_image() {
        return small_image;
    }

    public String getStandard_description() {
        return standard_description;
    }

    public String getStore_id() {
        return store_id;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setConversionCount(String conversionCount) {
        this.conversionCount = conversionCount;
    }

    /**
     * Does no parsing or range check, so "0", "abc" or null are stored as given and any numeric
     * check falls to the caller.
     */
    public void setCount(String count) {
        this.count = count;
    }

    public void setGoods_abstract(String goods_abstract) {
        this.goods_abstract = goods_abstract;
    }

    public void setGoods_current_price(String goods_current_price) {
        this.goods_current_price = goods_current_price;
    }

    public void setGoods_inventory(String goods_inventory) {
        this.goods_inventory = goods_inventory;
    }

    public void setGoods_inventory_type(String goods_inventory_type) {
        this.goods_inventory_type = goods_inventory_type;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_promotiom_price(String goods_promotiom_price) {
        this.goods_promotiom_price = goods_promotiom_price;
    }

    /**
     * The setter keeps the is prefix, so it pairs with isChecked() rather than with a setChecked
     * method.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setPromotiomGoodsId(String promotiomGoodsId) {
        this.promotiomGoodsId = promotiomGoodsId;
    }

    public void setSmall_image(String small_image) {
        this.small_image = small_image;
    }

    public void setStandard_description(String standard_description) {
        this.standard_description = standard_description;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
