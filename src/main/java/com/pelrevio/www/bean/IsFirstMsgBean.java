/*
 * Holds op_flag, key and expiry_date as independent strings; none is derived from another.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class IsFirstMsgBean implements Serializable {
    private String op_flag;
    private String key;
    private String expiry_date;

    /**
     * The reader for op_flag is named isOp_flag, yet it returns the String as stored, not a
     * boolean.
     */
    public String isOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getExpiry_date() {
        return expiry_date;
    }

    public void setExpiry_date(String expiry_date) {
        this.expiry_date = expiry_date;
    }
}
