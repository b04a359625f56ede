/*
 * Holds a single flag string, null until setFlag runs; it is text, not a boolean.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class GtsServiceBean implements Serializable {
    private String flag;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
