/*
 * Carries its payload obj as a plain String, not a nested object.
 */
package com.pelrevio.www.bean;

public class HttpResultStringBean extends OpFlagInfoBean {
    private String obj;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }
}
