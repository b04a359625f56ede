/*
 * Holds a value and a name as two strings, both null until set. Instances are serializable and are
 * carried in NoticedBean's list.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class Noticed implements Serializable {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
