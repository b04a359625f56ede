/*
 * Carries a single string id as a serializable object; the id is null until set.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class OfferBean implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
