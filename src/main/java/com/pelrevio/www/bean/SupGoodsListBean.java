/*
 * Public fields for one supplier goods entry; supGoodsInventory is an int defaulting to 0, and all
 * others are Strings.
 */
package com.pelrevio.www.bean;

public class SupGoodsListBean {
    public String supGoodsId;
    public String supGoodsSpecs;
    public String supStorePrice;
    public String supGoodsPrice;
    public String supGoodsName;
    public int supGoodsInventory;
    public String mainImgURL;
    public String supGoodsSaleNum;
}
