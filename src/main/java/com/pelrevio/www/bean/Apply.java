/*
 * Holds one friend-request record as eight String fields, each with a plain getter and setter. No
 * method checks or converts a value, so every field stays null until its setter runs. The
 * accessors keep the snake_case field names, so JavaBean introspection reports properties named
 * apply_time, friend_id and so on, one for each field.
 */
package com.pelrevio.www.bean;

/**
 * 申请加好友
 */

public class Apply {
    private String apply_time; //申请时间
    private String friend_avatar; //头像地址
    private String friend_id; // 好友id
    private String friend_name; //好友名字
    private String reply_info; //申请回复的描述
    /**
     * Kept as free text with nothing restricting it to an agreed or refused value, so callers must
     * compare the string themselves.
     */
    private String reply_status;// 同意 与拒绝
    private String user_add_friend_id;//消息id
    private String user_add_friend_type;

    public String getApply_time() {
        return apply_time;
    }

    public String getFriend_avatar() {
        return friend_avatar;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public String getFriend_name() {
        return friend_name;
    }

    public String getReply_info() {
        return reply_info;
    }

    public String getReply_status() {
        return reply_status;
    }

    public String getUser_add_friend_id() {
        return user_add_friend_id;
    }

    public String getUser_add_friend_type() {
        return user_add_friend_type;
    }

    /**
     * Each setter stores the argument exactly as given, including null or an empty string.
     */
    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public void setFriend_avatar(String friend_avatar) {
        this.friend_avatar = friend_avatar;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public void setFriend_name(String friend_name) {
        this.friend_name = friend_name;
    }

    public void setReply_info(String reply_info) {
        this.reply_info = reply_info;
    }

    public void setReply_status(String reply_status) {
        this.reply_status = reply_status;
    }

    public void setUser_add_friend_id(String user_add_friend_id) {
        this.user_add_friend_id = user_add_friend_id;
    }

    public void setUser_add_friend_type(String user_add_friend_type) {
        this.user_add_friend_type = user_add_friend_type;
    }
}
