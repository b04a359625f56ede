/*
 * Groups a status flag, a message and a code with one ObjesBean record, held in storeSalesRecord,
 * and a list of DetailListBean lines.
 */
package com.pelrevio.www.bean;

import java.util.List;

/**
 * 描述: 闪惠json封装
 */

public class ShanHuiBean {

  public String op_flag;
  public String info;
  public ObjesBean storeSalesRecord;
  public String code;
  public List<DetailListBean> detailList;
  /**
   * Primitive boolean, so it reads false whenever nothing sets it.
   */
  public boolean onSyn;//是否同步

  /**
   * Static nested; the field that holds it is named storeSalesRecord, not after this type. Prices,
   * discounts and weight are all text.
   */
  public static class ObjesBean {

    public String id;
    public String payTypeName;
    public String receiveTotalPrice;
    public String payType;
    public String discount;
    public String dib;
    public String companyId;
    public String totalPrice;
    public String userId;
    public String addTime;
    public String storeId;
    public String realTotalPrice;
    public String deleteStatus;
    public String storeName;
    public String uuid;
    public String operator;
    public String status;
    public String marketName;
    public String weight;
    public String saasDiscount;
    public String weighCode;
    public String ticketCount;
    public String store_logo;
    /**
     * Reads false when unset, while the String fields here default to null.
     */
    public boolean isMySelfOrder;
    public String orderId;
    public String onLineId;
  }

  /**
   * Each line keeps price, unitPrice, univalent, totalPrice and count as separate Strings; none of
   * them is computed from the others here.
   */
  public static class DetailListBean {

    public String skuId;
    public String staffId;
    public String price;
    public String type;
    public String goodsName;
    public String id;
    public String deleteStatus;
    public String unitPrice;
    public String url;
    public String totalPrice;
    public String count;
    public String weight;
    public String addTime;
    public String imgUrl;
    public String goodsId;
    public String univalent;
  }
}
