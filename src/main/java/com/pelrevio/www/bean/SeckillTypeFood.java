/*
 * Holds one good's name, photo, descriptions and three price values as private Strings behind
 * plain getters and setters. goods_store_price, goods_settlement_price and goods_price are stored
 * separately, and no code here relates them. All three are text, so sums or comparisons need a
 * parse first.
 */
package com.pelrevio.www.bean;

public class SeckillTypeFood {

  private String goods_store_price;
  private String goods_standard_description;
  private String goods_main_photo;
  /**
   * Kept apart from goods_standard_description; setting one leaves the other untouched.
   */
  private String goods_standard_description_detail;
  private String goods_name;
  private String goods_settlement_price;
  private String goods_price;

  /**
   * The accessors below copy values in and out unchanged; none of them checks for null or empty
   * text.
   */
  public String getGoods_store_price() {
    return goods_store_price;
  }

  public void setGoods_store_price(String goods_store_price) {
    this.goods_store_price = goods_store_price;
  }

  public String getGoods_standard_description() {
    return goods_standard_description;
  }

  public void setGoods_standard_description(String goods_standard_description) {
    this.goods_standard_description = goods_standard_description;
  }

  public String getGoods_main_photo() {
    return goods_main_photo;
  }

  public void setGoods_main_photo(String goods_main_photo) {
    this.goods_main_photo = goods_main_photo;
  }

  public String getGoods_standard_description_detail() {
    return goods_standard_description_detail;
  }

  public void setGoods_standard_description_detail(String goods_standard_description_detail) {
    this.goods_standard_description_detail = goods_standard_description_detail;
  }

  public String getGoods_name() {
    return goods_name;
  }

  public void setGoods_name(String goods_name) {
    this.goods_name = goods_name;
  }

  public String getGoods_settlement_price() {
    return goods_settlement_price;
  }

  public void setGoods_settlement_price(String goods_settlement_price) {
    this.goods_settlement_price = goods_settlement_price;
  }

  public String getGoods_price() {
    return goods_price;
  }

  public void setGoods_price(String goods_price) {
    this.goods_price = goods_price;
  }
}
