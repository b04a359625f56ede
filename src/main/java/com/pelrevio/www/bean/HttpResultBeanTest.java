/*
 * Adds a user id, avatar and name, all strings, to what OpFlagBean already holds; each getter
 * returns null until its setter runs.
 */
package com.pelrevio.www.bean;

public class HttpResultBeanTest extends OpFlagBean {
    private String userId;
    private String userAvatar;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
