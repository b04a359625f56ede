/*
 * Holds one boolean fixed at construction, with a getter and no setter.
 */
package com.pelrevio.www.bean;

public class NewPerson {
    private boolean isshow;

    public NewPerson(boolean isShow) {
        this.isshow = isShow;
    }

    public boolean isIsshow() {
        return isshow;
    }
}
