/*
 * Holds a single area name string behind a getter and setter; it is null until set.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class AddressFour implements Serializable {
    private String area_name;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
