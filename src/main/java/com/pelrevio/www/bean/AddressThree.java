/*
 * Wraps only a list of AddressFour children and has no name or id of its own at this level.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class AddressThree implements Serializable {
    private List<AddressFour> child;

    public List<AddressFour> getChild() {
        return child;
    }

    public void setChild(List<AddressFour> child) {
        this.child = child;
    }
}
