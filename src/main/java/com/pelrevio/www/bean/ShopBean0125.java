/*
 * Has the same tree shape as ShopBean, but with public fields and added paging values. Each node's
 * goods_class holds child ShopBean0125 entries, and both lists start empty.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class ShopBean0125 {

  public String className;
  public String goodsClassId;
  public String op_flag;
  public String totalPage;//总页数
  public String pageSize;//每页大小
  public String rows;//总个数
  public String currentPage;//当前页
  public boolean goodsClassIdFlag;//底部有没有分类
  public ArrayList<ShopBean0125> goods_class = new ArrayList<>();
  public ArrayList<Food> list = new ArrayList<>();
}
