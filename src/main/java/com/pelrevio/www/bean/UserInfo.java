/*
 * A holder extending OpFlagInfoBean for token, userId, sessionid, code, addr_id, newUser and
 * telephone strings, plus an AddressOne and a nested User. It only stores values. Nothing here
 * links userId or telephone to the nested User's own fields, so they can differ.
 */
package com.pelrevio.www.bean;

public class UserInfo extends OpFlagInfoBean {
    private AddressOne addrInfo;
    /**
     * Stored by reference and null until setUserInfo runs, so callers reach User fields only after
     * a null check.
     */
    private User userInfo;
    private String token;
    private String userId;
    private String sessionid;
    private String code;
    private String addr_id;
    /**
     * A string, not a boolean; no values for it are defined or checked here.
     */
    private String newUser;
    private String telephone;

    public AddressOne getAddrInfo() {
        return addrInfo;
    }

    public void setAddrInfo(AddressOne addrInfo) {
        this.addrInfo = addrInfo;
    }

    public User getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(User userInfo) {
        this.userInfo = userInfo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAddr_id() {
        return addr_id;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public String getNewUser() {
        return newUser;
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }
}
