/*
 * An id paired with a class_name, both strings with plain accessors and no checks; each is null
 * until set.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class ZiXunDaoHang implements Serializable {
    private String id;
    private String class_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }
}
