/*
 * Holds one friend's name, mobile, pingyin, avatar, info, type and id as strings, all null until
 * set. Friend extends it and replaces the friend_id accessors with its own.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class FriendChild implements Serializable {
    private String friend_name;
    private String friend_mobile;
    /**
     * pingyin is kept exactly as set; nothing here computes it from friend_name.
     */
    private String pingyin;
    private String friend_avatar;
    private String friend_info;
    private String friend_type;
    /**
     * Friend redefines getFriend_id and setFriend_id over its own field, so on a Friend those two
     * methods never touch this field.
     */
    private String friend_id;

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public String getFriend_mobile() {
        return friend_mobile;
    }

    public void setFriend_mobile(String friend_mobile) {
        this.friend_mobile = friend_mobile;
    }

    public String getPingyin() {
        return pingyin;
    }

    public void setPingyin(String pingyin) {
        this.pingyin = pingyin;
    }

    public String getFriend_avatar() {
        return friend_avatar;
    }

    public void setFriend_avatar(String friend_avatar) {
        this.friend_avatar = friend_avatar;
    }

    public String getFriend_info() {
        return friend_info;
    }

    public void setFriend_info(String friend_info) {
        this.friend_info = friend_info;
    }

    public String getFriend_type() {
        return friend_type;
    }

    public void setFriend_type(String friend_type) {
        this.friend_type = friend_type;
    }
}
