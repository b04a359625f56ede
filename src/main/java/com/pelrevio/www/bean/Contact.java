/*
 * Pairs a mobile number with a full name. Both are strings that are null until set and pass
 * through their accessors unchanged.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class Contact implements Serializable {
    private String mobile;
    private String fullname;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
}
