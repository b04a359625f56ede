/*
 * Forms a tree: each ShopBean has a class name and id, a goods_class list of child ShopBean
 * entries, and a list of Food items.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class ShopBean {

  private String className;
  private String goodsClassId;
  private String op_flag;
  /**
   * Both lists start empty, so a walk of the tree can stop on an empty goods_class without a null
   * check, unless a setter has stored null.
   */
  private ArrayList<ShopBean> goods_class = new ArrayList<>();
  private ArrayList<Food> list = new ArrayList<>();

  public String getClassName() {
    return className;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getGoodsClassId() {
    return goodsClassId;
  }

  public void setGoodsClassId(String goodsClassId) {
    this.goodsClassId = goodsClassId;
  }

  public String getOp_flag() {
    return op_flag;
  }

  public void setOp_flag(String op_flag) {
    this.op_flag = op_flag;
  }

  public ArrayList<ShopBean> getGoods_class() {
    return goods_class;
  }

  public void setGoods_class(ArrayList<ShopBean> goods_class) {
    this.goods_class = goods_class;
  }

  public ArrayList<Food> getList() {
    return list;
  }

  public void setList(ArrayList<Food> list) {
    this.list = list;
  }

}
