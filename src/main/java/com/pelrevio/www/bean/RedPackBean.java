/*
 * Holds a response status and message plus three lists that share one entry type, UnusedBean,
 * split into used, invalid and unused groups. The lists stay null until a setter fills them. The
 * getters hand back the stored list itself, so edits made through a getter change the bean.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class RedPackBean {

  private String op_flag;
  private String info;

  private List<UnusedBean> used;
  private List<UnusedBean> invalid;
  private List<UnusedBean> unused;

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

  public List<UnusedBean> getUsed() {
    return used;
  }

  public void setUsed(List<UnusedBean> used) {
    this.used = used;
  }

  public List<UnusedBean> getInvalid() {
    return invalid;
  }

  public void setInvalid(List<UnusedBean> invalid) {
    this.invalid = invalid;
  }

  public List<UnusedBean> getUnused() {
    return unused;
  }

  public void setUnused(List<UnusedBean> unused) {
    this.unused = unused;
  }

  /**
   * Static nested, so entries can be created without a RedPackBean. Every field, including
   * amounts, dates and counts, is a String that callers must parse before comparing or adding.
   */
  public static class UnusedBean {

    public String begin_date;
    public String favorable_money;
    public String code;
    public String marketActivityId;
    public String goodsId;
    public String description;
    public String id;
    public String supplier_id;
    public String limitInfo;
    public String type;
    public String validity_date;
    public String useCount;
    public String maxDiscountAmount;
    public String useType;
    public String useTypeInfo;
    public String enable;
    public String timePeriodUse;
    public String useCountAPeriod;
    public String origin_price;
    public String percentCount;

    public String goodsName;
    public String supplierName;
    public String timeFlag;
    public String mergeAble;
    public String canUse;
  }
}
