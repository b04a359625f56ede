/*
 * Carries one type string, set through the constructor and stored in a public, non-final field.
 */
package com.pelrevio.www.bean;

public class JSinfoInventfrinends {
    public String type;

    public JSinfoInventfrinends(String type) {
        this.type = type;
    }
}
