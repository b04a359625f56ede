package com.pelrevio.www.bean;

import java.io.Serializable;

public class Contact implements Serializable {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
