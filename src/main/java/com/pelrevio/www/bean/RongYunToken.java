/*
 * Holds a status flag, a user id, a token string and a list of RongYunUser entries, all behind
 * plain accessors.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class RongYunToken {

  private String op_flag;
  private String rongCloudUserId;
  private String rongCloudToken;
  /**
   * Null until setList is called; the getter returns this same list, not a copy.
   */
  private ArrayList<RongYunUser> list;

  public ArrayList<RongYunUser> getList() {
    return list;
  }

  public String getOp_flag() {
    return op_flag;
  }

  public String getRongCloudToken() {
    return rongCloudToken;
  }

  public String getRongCloudUserId() {
    return rongCloudUserId;
  }

  public void setList(ArrayList<RongYunUser> list) {
    this.list = list;

  }

  public void setOp_flag(String op_flag) {
    this.op_flag = op_flag;
  }

  public void setRongCloudToken(String rongCloudToken) {
    this.rongCloudToken = rongCloudToken;
  }

  public void setRongCloudUserId(String rongCloudUserId) {
    this.rongCloudUserId = rongCloudUserId;
  }

}
