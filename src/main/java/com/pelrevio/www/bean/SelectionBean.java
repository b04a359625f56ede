/*
 * Holds one selection id that starts as an empty string, not null.
 */
package com.pelrevio.www.bean;

public class SelectionBean {
  private String selectId = "";

  public String getSelectId() {
    return selectId;
  }

  public void setSelectId(String selectId) {
    this.selectId = selectId;
  }
}
