/*
 * Holds one tag's name, colour and border as text, and implements Serializable so instances can be
 * written and read with Java object serialization; all three fields are Strings, which are
 * serializable.
 */
package com.pelrevio.www.tangram.bean;

import java.io.Serializable;

public class TagBean implements Serializable {

    private String border;
    private String color;
    private String tagName;

    public String getBorder() {
        return border;
    }

    public String getColor() {
        return color;
    }

    public String getTagName() {
        return tagName;
    }

    public void setBorder(String border) {
        this.border = border;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
