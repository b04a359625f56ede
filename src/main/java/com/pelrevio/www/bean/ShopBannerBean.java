/*
 * Holds a status flag, a message, an integral value and a list of BannersListBean entries. Each
 * entry describes one banner by ids, an image, a name, a link and the image size. Every field is a
 * private String behind a getter and setter that pass values through unchanged.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class ShopBannerBean {

  private String op_flag;
  private String info;
  /**
   * Kept as text; parse it before doing arithmetic.
   */
  private String integral;
  /**
   * Null until setBannersList runs, and the getter returns this same list, so check for null
   * before iterating.
   */
  private List<BannersListBean> bannersList;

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

  public String getIntegral() {
    return integral;
  }

  public void setIntegral(String integral) {
    this.integral = integral;
  }

  public List<BannersListBean> getBannersList() {
    return bannersList;
  }

  public void setBannersList(List<BannersListBean> bannersList) {
    this.bannersList = bannersList;
  }

  /**
   * Static nested, so banners can be created without a ShopBannerBean.
   */
  public static class BannersListBean {

    private String shareInfoId;
    private String h5Url;
    private String bannerId;
    private String bannerImg;
    private String bannerName;
    /**
     * Image width and height are Strings, so sizing a view from them needs Integer.parseInt, which
     * throws on blank or non-numeric text.
     */
    private String bannerImgWidth;
    private String exchangeGoodsId;
    private String bannerImgHeight;

    public String getShareInfoId() {
      return shareInfoId;
    }

    public void setShareInfoId(String shareInfoId) {
      this.shareInfoId = shareInfoId;
    }

    public String getH5Url() {
      return h5Url;
    }

    public void setH5Url(String h5Url) {
      this.h5Url = h5Url;
    }

    public String getBannerId() {
      return bannerId;
    }

    public void setBannerId(String bannerId) {
      this.bannerId = bannerId;
    }

    public String getBannerImg() {
      return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
      this.bannerImg = bannerImg;
    }

    public String getBannerName() {
      return bannerName;
    }

    public void setBannerName(String bannerName) {
      this.bannerName = bannerName;
    }

    public String getBannerImgWidth() {
      return bannerImgWidth;
    }

    public void setBannerImgWidth(String bannerImgWidth) {
      this.bannerImgWidth = bannerImgWidth;
    }

    public String getExchangeGoodsId() {
      return exchangeGoodsId;
    }

    public void setExchangeGoodsId(String exchangeGoodsId) {
      this.exchangeGoodsId = exchangeGoodsId;
    }

    public String getBannerImgHeight() {
      return bannerImgHeight;
    }

    public void setBannerImgHeight(String bannerImgHeight) {
      this.bannerImgHeight = bannerImgHeight;
    }
  }
}
