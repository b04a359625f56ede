/*
 * Holds a search response: a status flag and message, a list of ObjsBean results, and a public
 * resultTextList of plain strings. Each result keeps its values in private String fields behind
 * getters and setters. Its tagList, however, is a public field with no accessor, so code that
 * touches tags reads the field directly. Prices, stock and sales counts are all text and must be
 * parsed before use.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class SearchFoodBean {

  private String op_flag;
  private String info;
  /**
   * Null until setObjs runs, and getObjs returns this same list, so callers see null for an absent
   * result set and an empty list for an empty one.
   */
  private List<ObjsBean> objs;
  /**
   * Public with no getter or setter, unlike the fields above, and left null until assigned.
   */
  public List<String> resultTextList;

  public String getOp_flag() {
    return op_flag;
  }

  public void setOp_flag(String op_flag) {
    this.op_flag = op_flag;
  }

  public String getInfo() {
    return info;
  }

  public void setInfo(String info) {
    this.info = info;
  }

  public List<ObjsBean> getObjs() {
    return objs;
  }

  public void setObjs(List<ObjsBean> objs) {
    this.objs = objs;
  }

  /**
   * Static nested, so results can be created without a SearchFoodBean instance.
   */
  public static class ObjsBean {

    private String store_id;
    private String new_goods;
    private String img_small;
    /**
     * goods_price and goods_store_price are separate text values; nothing here relates or compares
     * them.
     */
    private String goods_price;
    private String goods_inventory_type;
    private String goods_name;
    private String goods_store_price;
    private String goods_id;
    private String goods_salenum;
    private String standard_description;
    private String new_user_status;
    private String restriction;
    private String special_price;
    private String bargain_status;
    private String storeTagAndName;
    /**
     * Stock is text, so a numeric check needs a parse, which throws NumberFormatException on an
     * empty or non-numeric string.
     */
    private String goods_inventory;
    private String img;

    /**
     * Null by default; check it before iterating.
     */
    public List<TagList> tagList;

    /**
     * Non-static inner class of ObjsBean, so building a tag in code needs an existing result, as
     * in result.new TagList().
     */
    public class TagList {
      public String tagName;//标签名称
      public String color;//颜色(16进制)
      public String border;//边框(16进制)
    }


    /**
     * Each accessor from here down only reads or writes its matching private field, with no
     * parsing, trimming or null check, so a missing value comes back as null.
     */
    public String getStore_id() {
      return store_id;
    }

    public void setStore_id(String store_id) {
      this.store_id = store_id;
    }

    public String getNew_goods() {
      return new_goods;
    }

    public void setNew_goods(String new_goods) {
      this.new_goods = new_goods;
    }

    public String getImg_small() {
      return img_small;
    }

    public void setImg_small(String img_small) {
      this.img_small = img_small;
    }

    public String getGoods_price() {
      return goods_price;
    }

    public void setGoods_price(String goods_price) {
      this.goods_price = goods_price;
    }

    public String getGoods_inventory_type() {
      return goods_inventory_type;
    }

    public void setGoods_inventory_type(String goods_inventory_type) {
      this.goods_inventory_type = goods_inventory_type;
    }

    public String getGoods_name() {
      return goods_name;
    }

    public void setGoods_name(String goods_name) {
      this.goods_name = goods_name;
    }

    public String getGoods_store_price() {
      return goods_store_price;
    }

    public void setGoods_store_price(String goods_store_price) {
      this.goods_store_price = goods_store_price;
    }

    public String getGoods_id() {
      return goods_id;
    }

    public void setGoods_id(String goods_id) {
      this.goods_id = goods_id;
    }

    public String getGoods_salenum() {
      return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
      this.goods_salenum = goods_salenum;
    }

    public String getStandard_description() {
      return standard_description;
    }

    public void setStandard_description(String standard_description) {
      this.standard_description = standard_description;
    }

    public String getNew_user_status() {
      return new_user_status;
    }

    public void setNew_user_status(String new_user_status) {
      this.new_user_status = new_user_status;
    }

    public String getRestriction() {
      return restriction;
    }

    public void setRestriction(String restriction) {
      this.restriction = restriction;
    }

    public String getSpecial_price() {
      return special_price;
    }

    public void setSpecial_price(String special_price) {
      this.special_price = special_price;
    }

    public String getBargain_status() {
      return bargain_status;
    }

    public void setBargain_status(String bargain_status) {
      this.bargain_status = bargain_status;
    }

    public String getStoreTagAndName() {
      return storeTagAndName;
    }

    public void setStoreTagAndName(String storeTagAndName) {
      this.storeTagAndName = storeTagAndName;
    }

    public String getGoods_inventory() {
      return goods_inventory;
    }

    public void setGoods_inventory(String goods_inventory) {
      this.goods_inventory = goods_inventory;
    }

    public String getImg() {
      return img;
    }

    public void setImg(String img) {
      this.img = img;
    }
  }
}
