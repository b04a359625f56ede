/*
 * Holds one address record as six strings: a defaultAddress value, an address id, detail text, a
 * home id, and a user name and phone. Each field has a plain accessor.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class DefaultAddress implements Serializable {
    /**
     * A plain string field. Its value is stored and returned without being interpreted, so any
     * meaning it carries is decided by the code reading it.
     */
    private String defaultAddress;
    /**
     * addreId and homeId are separate identifiers, and setting one leaves the other unchanged.
     */
    private String addreId;
    private String detailAddress;
    private String homeId;
    private String userName;
    private String userPhone;

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public String getAddreId() {
        return addreId;
    }

    public void setAddreId(String addreId) {
        this.addreId = addreId;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
