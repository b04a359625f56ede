/*
 * Carries one item record as a mutable data holder: nearly every value, prices, counts and flags
 * included, is a String, beside image lists, nested spec and graphic lists, one Gifts object and
 * one TraceInfo object. Many fields are public and also have a plain getter and setter that only
 * return or assign, so a direct write and a setter call have the same effect. ship_price and
 * storeLabel are private and reachable only through their accessors, while goodsGraphic and
 * manySpecifications have no accessors at all. No method validates, converts or derives a value,
 * and no call order is required. Three fields start with defaults: isBuy true, buyNum "0" and
 * ViewType "1".
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable; Gifts, ManySpecification and GoodsGraphic, which it holds, implement
 * Serializable as well.
 */
public class Food1 extends Entity implements Serializable {

  /**
   * Kept as text like the other price fields and has no default, so code that sums or compares
   * prices must parse it and handle null itself.
   */
  public String price;
  /**
   * 菜品id标识
   */
  public String goods_id;

  /**
   * 折扣金额
   */
  public String evaluate_value;
  /**
   * Count held as a String; a null or non-numeric value is stored and returned unchanged, leaving
   * any parsing to the caller.
   */
  public String goods_count;
  public String goods_cart_id;

  /**
   * 品名称
   */
  public String goods_name;
  /**
   * 储存方式
   */
  public String standard_description;
  /**
   * 图片地址
   */
  public String img;
  /**
   * 卖家名称
   */
  public String store_name;
  /**
   * 市场名称
   */
  public String market_name;

  /**
   * 店铺ID
   */
  public String store_id;
  /**
   * 单价
   */
  public String goods_price;

  /**
   * 原价
   */
  public String goods_original_price;
  /**
   * 销量
   */
  public String goods_salenum;
  /**
   * 商品类型
   */
  public String type;
  /**
   * traceCode, back_flag and goods_details have no initial value, so they read null until set.
   */
  public String traceCode;
  public String back_flag;
  public String goods_details;
  /**
   * 单位
   */
  public String goods_standard_price;
  /**
   * 加入购物车数量
   */
  public String count;
  /**
   * 折扣价
   */
  public String goods_current_price;
  public String goods_abstract;
  /**
   * 限购
   */
  public String restriction_count;
  /**
   * 品质
   */
  public String goods_level;

  public String goods_standard_description;

  public String goods_standard_description_detail;

  public String goods_inventory;
  /**
   * 当前批次code
   */
  public String tcmSelfTraceCode;
  /**
   * 追溯地址
   */
  public String shiAnTraceURL;
  /**
   * 区域ID
   */
  public String store_area_id;
  /**
   * 区域名称
   */
  public String store_area_name;
  /**
   * 库存类型
   */
  public String goods_inventory_type;
  /**
   * A String rather than a boolean, so any check on it compares text, and null means it was never
   * set.
   */
  public String is_traceability;

  public String traceability_id;

  // 菜品图片集合
  public List<String> goods_photos;
  // 菜品图文详情图片集合
  public List<GoodsGraphic> goodsGraphic;
  // 拣货确认
  public String is_deposit;
  // 菜品状态
  public String invaidStatus;

  /**
   * A single Gifts object, null until set; getGifts returns this same reference, so changes made
   * through it show up in this record.
   */
  public Gifts gifts;
  // 菜品多规格
  public List<ManySpecification> manySpecifications;
  // 运费
  private String ship_price;
  // 掌柜名
  public String store_owner;
  // 掌柜电话
  public String store_phone;

  /**
   * 是否为已选
   */
  public boolean isBuy = true;
  /**
   * 购买量
   */
  public String buyNum = "0";
  /**
   * Defaults to "1", which getViewType returns until setViewType or a direct write replaces it.
   */
  public String ViewType = "1";
  public TraceInfo trace_info;

  /**
   * Static nested class, so it can be created without a Food1 instance; selected is a primitive
   * flag that starts false.
   */
  public static class ManySpecification implements Serializable {
    public boolean selected;
    public String description;
    public String fgoods_id;
  }

  /**
   * Width and height are ints that default to 0, so an entry without sizes reports 0 by 0 rather
   * than null.
   */
  public static class GoodsGraphic implements Serializable {
    public int graphicPhotoheight;
    public int graphicPhotowidth;
    public String graphicPhotopath;
  }

  public Gifts getGifts() {
    return gifts;
  }

  public void setGifts(Gifts gifts) {
    this.gifts = gifts;
  }

  /**
   * Getter and setter keep the field's spelling invaidStatus, so any caller keyed on that name
   * must use it as written.
   */
  public String getInvaidStatus() {
    return invaidStatus;
  }

  public void setInvaidStatus(String invaidStatus) {
    this.invaidStatus = invaidStatus;
  }

  public String getIs_deposit() {
    return is_deposit;
  }

  public void setIs_deposit(String is_deposit) {
    this.is_deposit = is_deposit;
  }

  /**
   * 掌柜标签
   */
  private List<String> storeLabel;

  public String getIs_traceability() {
    return is_traceability;
  }

  public void setIs_traceability(String is_traceability) {
    this.is_traceability = is_traceability;
  }

  public String getBack_flag() {
    return back_flag;
  }

  public void setBack_flag(String back_flag) {
    this.back_flag = back_flag;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getStore_id() {
    return store_id;
  }

  public void setStore_id(String store_id) {
    this.store_id = store_id;
  }


  public String getGoods_id() {
    return goods_id;
  }


  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }


  public String getEvaluate_value() {
    return evaluate_value;
  }

  public void setEvaluate_value(String evaluate_value) {
    this.evaluate_value = evaluate_value;
  }

  public String getGoods_count() {
    return goods_count;
  }

  public void setGoods_count(String goods_count) {
    this.goods_count = goods_count;
  }

  public String getGoods_cart_id() {
    return goods_cart_id;
  }

  public void setGoods_cart_id(String goods_cart_id) {
    this.goods_cart_id = goods_cart_id;
  }

  public String getGoods_name() {
    return goods_name;
  }

  public void setGoods_name(String goods_name) {
    this.goods_name = goods_name;
  }

  public String getStandard_description() {
    return standard_description;
  }

  public void setStandard_description(String standard_description) {
    this.standard_description = standard_description;
  }

  public String getImg() {
    return img;
  }

  public void setImg(String img) {
    this.img = img;
  }

  public String getStore_name() {
    return store_name;
  }

  public void setStore_name(String store_name) {
    this.store_name = store_name;
  }

  public String getMarket_name() {
    return market_name;
  }

  public void setMarket_name(String market_name) {
    this.market_name = market_name;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }


  public String getGoods_price() {
    return goods_price;
  }


  public void setGoods_price(String goods_price) {
    this.goods_price = goods_price;
  }


  public String getGoods_original_price() {
    return goods_original_price;
  }


  public void setGoods_original_price(String goods_original_price) {
    this.goods_original_price = goods_original_price;
  }


  public String getGoods_salenum() {
    return goods_salenum;
  }


  public void setGoods_salenum(String goods_salenum) {
    this.goods_salenum = goods_salenum;
  }


  public String getTraceCode() {
    return traceCode;
  }


  public void setTraceCode(String traceCode) {
    this.traceCode = traceCode;
  }


  public String getGoods_details() {
    return goods_details;
  }


  public void setGoods_details(String goods_details) {
    this.goods_details = goods_details;
  }


  public String getGoods_standard_price() {
    return goods_standard_price;
  }


  public void setGoods_standard_price(String goods_standard_price) {
    this.goods_standard_price = goods_standard_price;
  }


  public String getCount() {
    return count;
  }


  public void setCount(String count) {
    this.count = count;
  }


  public String getGoods_current_price() {
    return goods_current_price;
  }


  public void setGoods_current_price(String goods_current_price) {
    this.goods_current_price = goods_current_price;
  }


  public String getGoods_abstract() {
    return goods_abstract;
  }


  public void setGoods_abstract(String goods_abstract) {
    this.goods_abstract = goods_abstract;
  }


  public String getRestriction_count() {
    return restriction_count;
  }


  public void setRestriction_count(String restriction_count) {
    this.restriction_count = restriction_count;
  }


  public String getGoods_level() {
    return goods_level;
  }


  public void setGoods_level(String goods_level) {
    this.goods_level = goods_level;
  }


  public String getGoods_standard_description() {
    return goods_standard_description;
  }


  public void setGoods_standard_description(String goods_standard_description) {
    this.goods_standard_description = goods_standard_description;
  }


  /**
   * goods_store_price is declared further down, below these accessors; Java lets a field be used
   * anywhere in its class body regardless of declaration order.
   */
  public String getGoods_store_price() {
    return goods_store_price;
  }


  public void setGoods_store_price(String goods_store_price) {
    this.goods_store_price = goods_store_price;
  }


  public String getGoods_inventory() {
    return goods_inventory;
  }


  public void setGoods_inventory(String goods_inventory) {
    this.goods_inventory = goods_inventory;
  }


  public String getStore_area_id() {
    return store_area_id;
  }


  public void setStore_area_id(String store_area_id) {
    this.store_area_id = store_area_id;
  }


  public String getStore_area_name() {
    return store_area_name;
  }


  public void setStore_area_name(String store_area_name) {
    this.store_area_name = store_area_name;
  }


  public String getGoods_inventory_type() {
    return goods_inventory_type;
  }


  public void setGoods_inventory_type(String goods_inventory_type) {
    this.goods_inventory_type = goods_inventory_type;
  }


  /**
   * Returns the stored list itself, so a caller that adds or removes entries changes this record's
   * photos.
   */
  public List<String> getGoods_photos() {
    return goods_photos;
  }

  /**
   * Stores the given list reference as is; null is accepted and later returned by the getter.
   */
  public void setGoods_photos(List<String> goods_photos) {
    this.goods_photos = goods_photos;
  }


  public String goods_store_price;


  public String getGoods_standard_description_detail() {
    return goods_standard_description_detail;
  }

  public void setGoods_standard_description_detail(String goods_standard_description_detail) {
    this.goods_standard_description_detail = goods_standard_description_detail;
  }

  public String getTcmSelfTraceCode() {
    return tcmSelfTraceCode;
  }

  public void setTcmSelfTraceCode(String tcmSelfTraceCode) {
    this.tcmSelfTraceCode = tcmSelfTraceCode;
  }

  public String getShiAnTraceURL() {
    return shiAnTraceURL;
  }

  public void setShiAnTraceURL(String shiAnTraceURL) {
    this.shiAnTraceURL = shiAnTraceURL;
  }

  public String getTraceability_id() {
    return traceability_id;
  }

  public void setTraceability_id(String traceability_id) {
    this.traceability_id = traceability_id;
  }

  /**
   * ship_price is private, so unlike most neighbouring fields it can only be read or written
   * through this getter and setShip_price.
   */
  public String getShip_price() {
    return ship_price;
  }

  public void setShip_price(String ship_price) {
    this.ship_price = ship_price;
  }

  /**
   * Reads isBuy, which starts true, so a new record counts as selected until setIsBuy(false) is
   * called.
   */
  public boolean isBuy() {
    return isBuy;
  }

  public void setIsBuy(boolean isBuy) {
    this.isBuy = isBuy;
  }

  public String getBuyNum() {
    return buyNum;
  }

  /**
   * Overwrites the "0" default with any text, null included; nothing checks that the value is
   * numeric, so a caller expecting a count must parse it and handle failure.
   */
  public void setBuyNum(String buyNum) {
    this.buyNum = buyNum;
  }

  public String getViewType() {
    return ViewType;
  }

  /**
   * The parameter differs from the field only in letter case, so the plain assignment reaches the
   * ViewType field without needing this.
   */
  public void setViewType(String viewType) {
    ViewType = viewType;
  }

  public TraceInfo getTrace_info() {
    return trace_info;
  }

  public void setTrace_info(TraceInfo trace_info) {
    this.trace_info = trace_info;
  }


  public String getStore_owner() {
    return store_owner;
  }


  public void setStore_owner(String store_owner) {
    this.store_owner = store_owner;
  }


  public String getStore_phone() {
    return store_phone;
  }


  public void setStore_phone(String store_phone) {
    this.store_phone = store_phone;
  }

  /**
   * storeLabel is private and declared mid-class; this hands out the stored list itself, which is
   * null until setStoreLabel is called.
   */
  public List<String> getStoreLabel() {
    return storeLabel;
  }

  public void setStoreLabel(List<String> storeLabel) {
    this.storeLabel = storeLabel;
  }
}
