/*
 * Flat goods record with public fields for activity, share page, price, inventory, supplier and
 * tag data. Getter and setter pairs exist for only part of the fields, such as the ids, prices,
 * status flags and tag list. The rest are used straight through the public fields, and both routes
 * reach the same storage. No accessor validates, converts or copies its value. restriction_count,
 * jumpType and linkedDataType are int primitives that read 0 until assigned, while every other
 * field reads null until set.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

public class DesignGoodsBean {

    public String activity_id;
    public String tagImgUrl;
    public String goodsSpecs;
    public String supGoodsInvsupGoodsIdentory;
    public String activity_imageUrl;
    public String h5_shareUrl;
    public String activity_type;
    public String supGoodsInventory;
    public String skuTag;
    public String supGoodsPrice;
    public String goodsId;
    public String goodsImg;
    public String goodsImgURLs;
    public String h5_shareImgUrl;
    public String goodsDescribe;
    public String h5_shareTitle;
    public String straightDownStatus;
    public String new_goods;
    public String marketActivityGoods;
    public String goods_inventory;
    public String h5_pageUrl;
    public String supSubjectId;
    public String goodsName;
    public String h5_shareSubTitle;
    public String supStorePrice;
    public String storeTagAndName;
    public String store_name;
    public String special_price;
    public String h5_pageTitle;
    public String id;
    public String supSupplierName;
    public String supGoodsName;
    public String goods_price;
    public String goods_store_price;
    public String goods_standard_description;
    public String discount_price;
    public String bargain_status;
    public String supGoodsSpecs;
    public String supplierName;
    public String supGoodsDescribe;
    public String goods_inventory_type;
    /**
     * A primitive, so a missing count reads as 0 and cannot be told apart from an explicit zero.
     */
    public int restriction_count;

    public String special_status;

    /**
     * 跳转分类
     */
    public int jumpType;
    /**
     * Like jumpType above, an int that defaults to 0, while the paired linkedDataId is a String
     * that stays null until set.
     */
    public int linkedDataType;
    public String linkedDataId;
    public String mark;
    public List<TagBean> tagList;
    public String supGoodsSaleNum;


    /**
     * originalPrice and currentPrice have no accessors and sit beside goods_price, special_price
     * and discount_price; nothing in this class derives any of them from another.
     */
    public String originalPrice;
    public String currentPrice;

    /**
     * Getters exist for only some fields; each returns the field as stored, so an unset field
     * yields null.
     */
    public String getActivity_id() {
        return activity_id;
    }

    public String getBargain_status() {
        return bargain_status;
    }

    public String getGoodsDescribe() {
        return goodsDescribe;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoods_inventory_type() {
        return goods_inventory_type;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_store_price() {
        return goods_store_price;
    }

    public String getMarketActivityGoods() {
        return marketActivityGoods;
    }

    public String getNew_goods() {
        return new_goods;
    }

    public String getSkuTag() {
        return skuTag;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public String getStoreTagAndName() {
        return storeTagAndName;
    }

    public String getStraightDownStatus() {
        return straightDownStatus;
    }

    public String getSupplierName() {
        return supplierName;
    }

    /**
     * Returns the stored list itself, so changes made through the result show up in this bean.
     */
    public List<TagBean> getTagList() {
        return tagList;
    }

    /**
     * Declared among the methods rather than with the other fields, but it is an ordinary public
     * field with its own accessor pair.
     */
    public String new_user_status;

    public String getNew_user_status() {
        return new_user_status;
    }

    public void setNew_user_status(String new_user_status) {
        this.new_user_status = new_user_status;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setBargain_status(String bargain_status) {
        this.bargain_status = bargain_status;
    }

    public void setGoodsDescribe(String goodsDescribe) {
        this.goodsDescribe = goodsDescribe;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoods_inventory_type(String goods_inventory_type) {
        this.goods_inventory_type = goods_inventory_type;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_store_price(String goods_store_price) {
        this.goods_store_price = goods_store_price;
    }

    public void setMarketActivityGoods(String marketActivityGoods) {
        this.marketActivityGoods = marketActivityGoods;
    }

    public void setNew_goods(String new_goods) {
        this.new_goods = new_goods;
    }

    public void setSkuTag(String skuTag) {
        this.skuTag = skuTag;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public void setStoreTagAndName(String storeTagAndName) {
        this.storeTagAndName = storeTagAndName;
    }

    public void setStraightDownStatus(String straightDownStatus) {
        this.straightDownStatus = straightDownStatus;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    /**
     * Keeps the given list by reference; passing null clears the tags.
     */
    public void setTagList(List<TagBean> tagList) {
        this.tagList = tagList;
    }
}
