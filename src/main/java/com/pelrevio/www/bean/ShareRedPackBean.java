/*
 * Holds share text, images, a URL, activity details and a list of GiftsGoodsBean entries, all as
 * private fields behind plain accessors. Because the class is Serializable, an instance can be
 * written with ObjectOutputStream or passed where a Serializable is required. Every field it holds
 * must therefore be serializable too.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, as is the nested GiftsGoodsBean held in the giftsGoods list.
 */
public class ShareRedPackBean implements Serializable {

  private String op_flag;
  private String info;
  private String shareImg;
  private String shareSecondTitle;
  private String shareTitle;
  private String activityId;
  private String shareGoodsName;
  private String appImg;
  private String activityTitle;
  private String enable;
  /**
   * count and enable are text, not numbers or booleans; callers must parse them.
   */
  private String count;
  private String shareURL;
  /**
   * Declared as List, so the concrete list stored here must itself be serializable.
   * java.util.ArrayList is, but a list that is not makes writing the bean fail with
   * NotSerializableException.
   */
  private List<GiftsGoodsBean> giftsGoods;
  /**
   * Starts as "-1" rather than null, so getOrderID returns that string until setOrderID replaces
   * it.
   */
  private String orderID = "-1";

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

  public String getShareImg() {
    return shareImg;
  }

  public void setShareImg(String shareImg) {
    this.shareImg = shareImg;
  }

  public String getShareSecondTitle() {
    return shareSecondTitle;
  }

  public void setShareSecondTitle(String shareSecondTitle) {
    this.shareSecondTitle = shareSecondTitle;
  }

  public String getShareTitle() {
    return shareTitle;
  }

  public void setShareTitle(String shareTitle) {
    this.shareTitle = shareTitle;
  }

  public String getActivityId() {
    return activityId;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public String getShareGoodsName() {
    return shareGoodsName;
  }

  public void setShareGoodsName(String shareGoodsName) {
    this.shareGoodsName = shareGoodsName;
  }

  public String getAppImg() {
    return appImg;
  }

  public void setAppImg(String appImg) {
    this.appImg = appImg;
  }

  public String getActivityTitle() {
    return activityTitle;
  }

  public void setActivityTitle(String activityTitle) {
    this.activityTitle = activityTitle;
  }

  public String getEnable() {
    return enable;
  }

  public void setEnable(String enable) {
    this.enable = enable;
  }

  public String getCount() {
    return count;
  }

  public void setCount(String count) {
    this.count = count;
  }

  public String getShareURL() {
    return shareURL;
  }

  public void setShareURL(String shareURL) {
    this.shareURL = shareURL;
  }

  public List<GiftsGoodsBean> getGiftsGoods() {
    return giftsGoods;
  }

  public void setGiftsGoods(List<GiftsGoodsBean> giftsGoods) {
    this.giftsGoods = giftsGoods;
  }

  public String getOrderID() {
    return orderID;
  }

  public void setOrderID(String orderID) {
    this.orderID = orderID;
  }

  /**
   * Static nested and Serializable in its own right, so each element of giftsGoods can be written
   * along with the bean. No serialVersionUID is declared here or in the outer class, so Java
   * derives one from the class shape. Adding or removing fields therefore makes older serialized
   * copies unreadable.
   */
  public static class GiftsGoodsBean implements Serializable {

    private String img;
    private String marketId;
    private String poorMoney;

    public String getImg() {
      return img;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public String getMarketId() {
      return marketId;
    }

    public void setMarketId(String marketId) {
      this.marketId = marketId;
    }

    public String getPoorMoney() {
      return poorMoney;
    }

    public void setPoorMoney(String poorMoney) {
      this.poorMoney = poorMoney;
    }
  }
}
