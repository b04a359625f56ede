/*
 * Extends the op_flag holder with one more string, info. Subclasses therefore get both fields, and
 * Serializable, from OpFlagBean.
 */
package com.pelrevio.www.bean;

/** A server answer's op_flag and info (the server's message, shown when it did not go through). */
public class OpFlagInfoBean extends OpFlagBean {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
