/*
 * Pairs an area name and id with a list of AddressThree children. Those in turn hold AddressFour
 * entries, forming a three-level nesting.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class AddressTwo implements Serializable {
    private String area_name;
    private String area_id;
    /**
     * Stored as given, so it stays null when no lower level was supplied, and callers walking the
     * tree must check each level.
     */
    private List<AddressThree> child;

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public List<AddressThree> getChild() {
        return child;
    }

    public void setChild(List<AddressThree> child) {
        this.child = child;
    }
}
