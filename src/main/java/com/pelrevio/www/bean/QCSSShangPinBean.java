/*
 * Holds one paged result with two groupings: a flat superiorList, and marketList where each market
 * carries its own goodsList and each good its own tag list. Paging values, prices and counts are
 * all Strings, so any arithmetic needs a parse first. The nested classes are non-static inner
 * classes, so building one directly needs an enclosing instance, as in outer.new
 * SuperiorListBean().
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class QCSSShangPinBean extends ABaseBean {
  public String currentPage;
  public String pageSize;
  public String rows;
  public String totalPage;
  public List<String> resultTextList;
  /**
   * Both lists start empty, so a fresh bean can be iterated without a null check unless a caller
   * assigns null to them.
   */
  public List<SuperiorListBean> superiorList = new ArrayList<>();
  public List<MarketListBean> marketList = new ArrayList<>();

  public class SuperiorListBean {
    public String supGoodsId;
    public String goodsImgURLs;
    public String supGoodsName;
    public String supGoodsSpecs;
    public String supplier_id;
    public String supGoodsPrice;
    public String supStorePrice;
    public String superiorInfo;
    public String supplierName;
    public String supplierShipInfo;
  }

  public class MarketListBean {
    public String marketId;
    public String marketName;
    public String marketImgUrl;
    public String marketOrderNum;
    public String marketAvgSendTime;
    public String deliveryInfo;
    public List<GoodsListBean> goodsList;
    public boolean isAsia;
    public boolean isNewMarket;

    public class GoodsListBean {
      public String goodsCartId;
      public String goods_id;
      public String goods_name;
      public String goods_price;
      public String goods_store_price;
      public String market_id;
      public String market_name;
      public String goods_img;
      public String goods_inventory;
      public String activity_id;
      public String store_id;
      public String store_name;
      public String standard_description;
      public String unit_price;
      public String store_evaluate1;
      public String marketInfo;
      /**
       * Defaults to "0" rather than null, so a good that is never given a count reads as zero.
       */
      public String goods_count = "0";
      public String goods_salenum;

      public List<TagList> tagList;
      public List<String> storeLabel;

      public class TagList {//商品标签

        public String tagName;//标签名称

        public String color;//颜色(16进制)

        public String border;//边框(16进制)
      }
    }
  }
}
