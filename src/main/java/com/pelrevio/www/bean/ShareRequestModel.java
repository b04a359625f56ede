/*
 * Holds a user id and three share-related strings (an id, a view URL and a second URL). Its
 * getters and setters keep the field's lowercase m in their names, such as getmWebUrlId.
 */
package com.pelrevio.www.bean;

public class ShareRequestModel {
  private String userId;
  private String mWebUrlId;// 要分享的ID
  private String mWebViewUrl;// 要分享的连接
  private String mFenXiangUrl;//用于分享到微信的编辑区的地址

  public String getUserId() {
    return userId;
  }

  public String getmFenXiangUrl() {
    return mFenXiangUrl;
  }

  public String getmWebUrlId() {
    return mWebUrlId;
  }

  public String getmWebViewUrl() {
    return mWebViewUrl;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setmFenXiangUrl(String mFenXiangUrl) {
    this.mFenXiangUrl = mFenXiangUrl;
  }

  public void setmWebUrlId(String mWebUrlId) {
    this.mWebUrlId = mWebUrlId;
  }

  public void setmWebViewUrl(String mWebViewUrl) {
    this.mWebViewUrl = mWebViewUrl;
  }
}
