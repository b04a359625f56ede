/*
 * Wraps one int that is fixed at construction. REFRESH_HOME is static but not final, so other code
 * can reassign it.
 */
package com.pelrevio.www.bean;

public class NewChoneIntEvent {
    private int newPersion;
    public  static int  REFRESH_HOME = 1;
    public NewChoneIntEvent(int isShow) {
        this.newPersion = isShow;
    }

    public int getNewPersion() {
        return newPersion;
    }
}
