/*
 * Holds one gift item as eleven private text fields, each with a getter and setter that return and
 * store the value unchanged. It extends Entity and is Serializable, matching Food1, which holds
 * one in its gifts field.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class Gifts extends Entity implements Serializable{
    /**
     * good_num and goods_count are separate fields with similar names; each accessor pair touches
     * only its own field.
     */
    private String good_num;
    private String goods_count;
    /**
     * Both price fields are text, so arithmetic on them must parse first: new
     * BigDecimal("12.00").subtract(new BigDecimal("9.50")) gives 2.50, and a null field makes that
     * constructor throw.
     */
    private String goods_current_price;
    private String goods_id;
    private String goods_inventory;
    private String goods_name;
    private String goods_original_price;
    private String img;
    private String per_weight;
    private String standard_description;
    /**
     * Free text with no enum or check; any value, null included, is kept as given.
     */
    private String status;

    public String getGood_num() {
        return good_num;
    }

    public void setGood_num(String good_num) {
        this.good_num = good_num;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getGoods_current_price() {
        return goods_current_price;
    }

    public void setGoods_current_price(String goods_current_price) {
        this.goods_current_price = goods_current_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    /**
     * Inventory is returned as text and never parsed here, so a caller comparing it with a count
     * must convert it first.
     */
    public String getGoods_inventory() {
        return goods_inventory;
    }

    public void setGoods_inventory(String goods_inventory) {
        this.goods_inventory = goods_inventory;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_original_price() {
        return goods_original_price;
    }

    public void setGoods_original_price(String goods_original_price) {
        this.goods_original_price = goods_original_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPer_weight() {
        return per_weight;
    }

    public void setPer_weight(String per_weight) {
        this.per_weight = per_weight;
    }

    public String getStandard_description() {
        return standard_description;
    }

    public void setStandard_description(String standard_description) {
        this.standard_description = standard_description;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
