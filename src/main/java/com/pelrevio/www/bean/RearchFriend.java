/*
 * Carries one contact record as six String fields. Each field can be reached directly, since the
 * fields are public, or through plain getters and setters that add no checks or conversion.
 */
package com.pelrevio.www.bean;

public class RearchFriend {

  public String friend_mobile;//手机号
  public String friend_id;//通讯录友id
  public String friend_avatar;//头像
  public String friend_info;//个性签名
  public String friend_name;//昵称
  public String friend_type;//类型

  public String getFriend_avatar() {
    return friend_avatar;
  }

  public String getFriend_id() {
    return friend_id;
  }

  public String getFriend_info() {
    return friend_info;
  }

  public String getFriend_mobile() {
    return friend_mobile;
  }

  public String getFriend_name() {
    return friend_name;
  }

  public String getFriend_type() {
    return friend_type;
  }

  public void setFriend_avatar(String friend_avatar) {
    this.friend_avatar = friend_avatar;
  }

  /**
   * Stores the value as given; null is accepted and simply replaces the old id.
   */
  public void setFriend_id(String friend_id) {
    this.friend_id = friend_id;

  }

  public void setFriend_info(String friend_info) {
    this.friend_info = friend_info;
  }

  public void setFriend_mobile(String friend_mobile) {
    this.friend_mobile = friend_mobile;
  }

  public void setFriend_name(String friend_name) {
    this.friend_name = friend_name;
  }

  public void setFriend_type(String friend_type) {
    this.friend_type = friend_type;
  }

}
