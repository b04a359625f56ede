/*
 * Carries one item record whose fields are private and, where accessors exist, read and written
 * only through plain getters and setters that store and return values unchanged, with no checks or
 * conversion. Nearly every value is a String, prices, counts and flags included, so callers must
 * parse them. goods_photos starts as an empty list, isBuy as true, buyNum as "0" and ViewType as
 * "1"; every other field is null or false until set. The class extends Entity and is Serializable,
 * and no method depends on another or on call order.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FoodNew extends Entity implements Serializable {

  private String price;
  /**
   * 菜品id标识
   */
  private String goods_id;

  /**
   * 打折的标志位
   */
  private String evaluate_value;
  private String goods_count;
  private String goods_cart_id;

  /**
   * 品名称
   */
  private String goods_name;
  /**
   * 储存方式
   */
  private String standard_description;
  /**
   * 图片地址
   */
  private String img;
  /**
   * 卖家名称
   */
  private String store_name;

  /**
   * 店铺ID
   */
  private String store_id;
  /**
   * 单价
   */
  private String goods_price;
  /**
   * 原价
   */
  private String goods_original_price;
  /**
   * 销量
   */
  private String goods_salenum;
  /**
   * 商品类型
   */
  private String type;
  /**
   * 当前批次code
   */
  private String traceCode;

  private String back_flag;
  private boolean isKind;
  /**
   * 单位
   */
  private String goods_standard_price;
  /**
   * count is separate from goods_count and buyNum; each has its own accessor pair and none is kept
   * in step with the others.
   */
  private String count;
  // 菜品图片集合
  private List<Images> goods_photos = new ArrayList<>();
  /**
   * 折扣价
   */
  private String goods_current_price;
  private String goods_abstract;
  /**
   * 限购
   */
  private String restriction_count;

  /**
   * Stock kept as text, so comparing it with an amount needs a parse first; compared directly as
   * strings, "9".compareTo("12") is positive, putting 9 after 12.
   */
  private String goods_inventory;
  /**
   * 区域ID
   */
  private String store_area_id;
  /**
   * 区域名称
   */
  private String store_area_name;
  private String is_traceability;
  /**
   * 库存类型
   */
  private String goods_inventory_type;
  /**
   * 分类名称
   */
  private String foodkindname;
  /**
   * 是否为已选
   */
  private boolean isBuy = true;
  /**
   * 购买量
   */
  private String buyNum = "0";

  // 拣货确认
  private String is_deposit;
  // 菜品状态
  private String invaidStatus;

  /**
   * Defaults to "1", the value getViewType returns until setViewType runs.
   */
  private String ViewType = "1";

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getGoods_id() {
    return goods_id;
  }

  public void setGoods_id(String goods_id) {
    this.goods_id = goods_id;
  }

  /**
   * Returns the text exactly as stored; nothing here parses it or checks that it is a number.
   */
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
   * Returns the list itself, not a copy, so edits a caller makes change this record; it is an
   * empty list until setGoods_photos replaces it.
   */
  public List<Images> getGoods_photos() {
    return goods_photos;
  }

  /**
   * Replaces the list reference outright; passing null makes getGoods_photos return null
   * afterwards instead of the empty-list default.
   */
  public void setGoods_photos(List<Images> goods_photos) {
    this.goods_photos = goods_photos;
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

  public String getIs_traceability() {
    return is_traceability;
  }

  public void setIs_traceability(String is_traceability) {
    this.is_traceability = is_traceability;
  }

  /**
   * Getter named after the field; a new instance returns true.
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
   * Stores any text, null included, over the "0" default; a caller expecting a count must parse it
   * and handle failure.
   */
  public void setBuyNum(String buyNum) {
    this.buyNum = buyNum;
  }

  public String getIs_deposit() {
    return is_deposit;
  }

  public void setIs_deposit(String is_deposit) {
    this.is_deposit = is_deposit;
  }

  public String getViewType() {
    return ViewType;
  }

  /**
   * The parameter differs from the field only in letter case, so the plain assignment targets
   * ViewType without needing this.
   */
  public void setViewType(String viewType) {
    ViewType = viewType;
  }

  /**
   * traceability_id is declared below these accessors, which Java permits inside a class body.
   */
  public String getTraceability_id() {
    return traceability_id;
  }

  public void setTraceability_id(String traceability_id) {
    this.traceability_id = traceability_id;
  }

  private String traceability_id;

  /**
   * Field and accessors keep the spelling invaidStatus as written.
   */
  public String getInvaidStatus() {
    return invaidStatus;
  }

  public void setInvaidStatus(String invaidStatus) {
    this.invaidStatus = invaidStatus;
  }

}
