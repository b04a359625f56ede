/*
 * A tag with an id and a name, plus a choose flag that starts false and changes only through
 * setChoose. Nothing here keeps ids unique.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class TagBean implements Serializable {
    private String id;
    private String name;
    private boolean choose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
