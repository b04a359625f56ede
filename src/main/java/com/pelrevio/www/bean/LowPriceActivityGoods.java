/*
 * Serializable record of one goods item in a low-price activity, grouping the store and goods ids,
 * name, list and current price, spec text, weight, stock, cart count and cart id, category, image,
 * activity and status fields. Every value is a String left null until it is assigned. The class
 * converts nothing, so prices and counts must be parsed by whoever reads them. Each field has one
 * getter and one setter that simply return or assign it.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

/**
 * @Description：低价活动商品
 */

public class LowPriceActivityGoods implements Serializable {
    private String lowPriceActivityGoods;
    private String advanceStatus;
    /**
     * minOrderPrice is text here, so checking an order total against it, such as 48.5 against
     * "50", only works after the caller parses it and handles null.
     */
    private String minOrderPrice;
    private String activityContent;
    private String store_id;
    private String goods_id;
    private String goods_name;
    private String goods_price;
    /**
     * goods_price and goods_current_price are stored independently, and nothing here keeps the
     * current price at or below the list price.
     */
    private String goods_current_price;
    private String standard_description;
    public String per_weight;
    /**
     * goods_inventory and goods_count are separate strings, and no code here keeps the count
     * within the stock.
     */
    private String goods_inventory;
    private String goods_count;
    private String categoryId;
    private String goods_cart_id;
    private String img;
    /**
     * invaidStatus keeps this spelling in getInvaidStatus and setInvaidStatus, so renaming only
     * the field would leave the accessors out of step.
     */
    private String invaidStatus;
    /**
     * marketActivityId and isMarketActivityGoods are independent strings; setting one does not
     * update the other.
     */
    private String marketActivityId;
    private String isMarketActivityGoods;//是否为市场活动商品
    private String msg;

    /**
     * Getters return the stored reference as is, including null for any field that was never set.
     */
    public String getActivityContent() {
        return activityContent;
    }

    public String getAdvanceStatus() {
        return advanceStatus;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getGoods_cart_id() {
        return goods_cart_id;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getGoods_current_price() {
        return goods_current_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_inventory() {
        return goods_inventory;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getImg() {
        return img;
    }

    public String getInvaidStatus() {
        return invaidStatus;
    }

    public String getIsMarketActivityGoods() {
        return isMarketActivityGoods;
    }

    public String getLowPriceActivityGoods() {
        return lowPriceActivityGoods;
    }

    public String getMarketActivityId() {
        return marketActivityId;
    }

    public String getMinOrderPrice() {
        return minOrderPrice;
    }

    public String getMsg() {
        return msg;
    }

    public String getPer_weight() {
        return per_weight;
    }

    public String getStandard_description() {
        return standard_description;
    }

    public String getStore_id() {
        return store_id;
    }

    /**
     * Setters assign without trimming or validation, so empty or null text is kept exactly as
     * passed.
     */
    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public void setAdvanceStatus(String advanceStatus) {
        this.advanceStatus = advanceStatus;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setGoods_cart_id(String goods_cart_id) {
        this.goods_cart_id = goods_cart_id;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setGoods_current_price(String goods_current_price) {
        this.goods_current_price = goods_current_price;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_inventory(String goods_inventory) {
        this.goods_inventory = goods_inventory;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setInvaidStatus(String invaidStatus) {
        this.invaidStatus = invaidStatus;
    }

    public void setIsMarketActivityGoods(String isMarketActivityGoods) {
        this.isMarketActivityGoods = isMarketActivityGoods;
    }

    public void setLowPriceActivityGoods(String lowPriceActivityGoods) {
        this.lowPriceActivityGoods = lowPriceActivityGoods;
    }

    public void setMarketActivityId(String marketActivityId) {
        this.marketActivityId = marketActivityId;
    }

    public void setMinOrderPrice(String minOrderPrice) {
        this.minOrderPrice = minOrderPrice;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPer_weight(String per_weight) {
        this.per_weight = per_weight;
    }

    public void setStandard_description(String standard_description) {
        this.standard_description = standard_description;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
