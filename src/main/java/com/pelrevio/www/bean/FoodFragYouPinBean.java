/*
 * Holds a status pair, BigDecimal amounts and a list of BgcsBean groups, each carrying its own
 * list of SupGoodsListBean entries. Both inner classes are non-static, so each instance keeps a
 * hidden reference to its enclosing object and can only be created with new through one.
 */
package com.pelrevio.www.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public class FoodFragYouPinBean implements Serializable {

  public BigDecimal newShipPrice; // 实际运费
  public String op_flag;
  public String info;
  public BigDecimal mZhongPeiSongFei;
  public String isPostFree;   // 是否免邮 1免邮，0不免邮
  public BigDecimal mZhongJinE;
  /**
   * Starts as an empty list rather than null, so a loop over it runs zero times until groups are
   * added.
   */
  public ArrayList<BgcsBean> bgcs = new ArrayList<>();
  public boolean isYouPin = false;

  public class BgcsBean implements Serializable {

    public String supplierId;
    public String name;
    public String orderStartPrice;
    public BigDecimal dianPuJinE;
    public String shipPrice;
    public String useNormalFlag; // 商家是否选择可以使用普通返利活动 0：不选择，1：选择
    public ArrayList<SupGoodsListBean> supGoodsList = new ArrayList<>();

    /**
     * Gson honours these Expose flags only when built with excludeFieldsWithoutExposeAnnotation;
     * under that setting both false values keep isCheckBox and isChecked out of JSON in both
     * directions, so they keep their true defaults.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isCheckBox = true;

    @Expose(serialize = false, deserialize = false)
    public boolean isChecked = true;

    /** the store's chat contact, as rongCloudUserInfoBean */
    public class RongCloudUserInfoBean extends rongCloudUserInfoBean {
    }

    public  class SupGoodsListBean implements Serializable {

      public boolean isChecked = true;
      public String supGoodsName;
      public String supGoodsId;
      public String supSubjectId;
      public String supCartId;
      public String supStorePrice;
      public String mainImgURL;
      public String goodsTag;
      public String supGoodsSpecs;
      public String bgcId;
      public int count;
      public int supGoodsInventory;  // 库存
      public boolean expiryStatus; // 商品有效期状态 true:在售

      // 是否能编辑
      public boolean isEidtChoose = true;
      public String checkScope = "";
    }
  }
}
