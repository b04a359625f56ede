/*
 * Wraps one string fixed at construction. isNewUser() returns that String, not a boolean, so
 * callers must compare its text.
 */
package com.pelrevio.www.bean;

public class NewUserBean {
    private String isNewUser;

    public NewUserBean(String isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String isNewUser() {
        return isNewUser;
    }
}
