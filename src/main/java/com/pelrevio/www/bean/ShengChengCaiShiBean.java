/*
 * Holds image data with int width and height, class and rule details, counts kept as text, three
 * long timestamps, and a ranking list of RankingListBean entries.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class ShengChengCaiShiBean extends ABaseBean {
  public String funImage;
  public int funImageWidth;
  public int funImageHeight;

  public String storeClassUrl;
  public String storeClassId;
  public String code;
  public String className;
  public String buyerActivityRuleUrl;
  public int buyerActivityRuleHeight;
  public String applyTelephone;
  public String areaName;

  public String helpCount;
  /**
   * Primitive longs read 0 when nothing sets them, so a zero here cannot be told apart from a
   * missing value.
   */
  public long nowTimeStamp;
  public long addTimeStamp;
  public long leftTimeStamp;
  public String pushStoreCount;

  public String funContent;
  public String defaultTitle;
  public String defaultSubTitle;
  public String defaultShareImage;
  public int buyerActivityRuleWidth;
  public List<RankingListBean> rankingList;

  public static class RankingListBean {
    public String storeClassId;
    public String className;
    public String joinCount;
  }
}
