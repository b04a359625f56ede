/*
 * Holds ids, an order number, a status, issue text, two time values, two counts, a name, a phone
 * number and a list of photo URLs, all as Strings. The getters and setters pass values through
 * unchanged.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class ServiceBean {

  private String af_id;
  private String afterSalesId;
  private String buyer_order_no;
  private String afterSalesStatus;
  private String issuesInfo;
  private String addTime;
  /**
   * addTime and dealTime are plain text with no format enforced here, so ordering them needs
   * parsing first.
   */
  private String dealTime;


  /**
   * These counts are kept as text; a blank or non-numeric value makes Integer.parseInt throw.
   */
  private String processNum;
  private String waitNum;
  private String trueName;
  private String telephone;

  /**
   * Starts as an empty list, so a fresh bean returns an empty list rather than null; setPhotoUrls
   * can still store null.
   */
  private ArrayList<String> photoUrls = new ArrayList<>();

  public String getAddTime() {
    return addTime;
  }

  public String getAf_id() {
    return af_id;
  }

  public String getAfterSalesId() {
    return afterSalesId;
  }

  public String getAfterSalesStatus() {
    return afterSalesStatus;
  }

  public String getBuyer_order_no() {
    return buyer_order_no;
  }

  public String getDealTime() {
    return dealTime;
  }

  public String getIssuesInfo() {
    return issuesInfo;
  }

  /**
   * Returns the stored list itself, so adding to it changes the bean.
   */
  public ArrayList<String> getPhotoUrls() {
    return photoUrls;
  }

  public String getProcessNum() {
    return processNum;
  }

  public String getTelephone() {
    return telephone;
  }

  public String getTrueName() {
    return trueName;
  }

  public String getWaitNum() {
    return waitNum;
  }

  public void setAddTime(String addTime) {
    this.addTime = addTime;
  }

  public void setAf_id(String af_id) {
    this.af_id = af_id;
  }

  public void setAfterSalesId(String afterSalesId) {
    this.afterSalesId = afterSalesId;
  }

  public void setAfterSalesStatus(String afterSalesStatus) {
    this.afterSalesStatus = afterSalesStatus;
  }

  public void setBuyer_order_no(String buyer_order_no) {
    this.buyer_order_no = buyer_order_no;
  }

  public void setDealTime(String dealTime) {
    this.dealTime = dealTime;
  }

  public void setIssuesInfo(String issuesInfo) {
    this.issuesInfo = issuesInfo;
  }

  public void setPhotoUrls(ArrayList<String> photoUrls) {
    this.photoUrls = photoUrls;
  }

  public void setProcessNum(String processNum) {
    this.processNum = processNum;
  }

  public void setTelephone(String telephone) {
    this.telephone = telephone;
  }

  public void setTrueName(String trueName) {
    this.trueName = trueName;
  }

  public void setWaitNum(String waitNum) {
    this.waitNum = waitNum;
  }
}
