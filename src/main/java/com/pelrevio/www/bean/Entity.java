/*
 * Holds one id string behind a getter and setter; it is null until setId runs.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

/**
 * Base of the goods beans (Food, Food1, FoodNew, Gifts): the record id.
 */
public class Entity implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
