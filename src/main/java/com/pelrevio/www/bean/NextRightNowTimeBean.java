/*
 * Adds one nextDeliveryTime string to the inherited fields; it stays null until
 * setNextDeliveryTime runs.
 */
package com.pelrevio.www.bean;

public class NextRightNowTimeBean extends OpFlagInfoBean {
    private String nextDeliveryTime;

    public String getNextDeliveryTime() {
        return nextDeliveryTime;
    }

    public void setNextDeliveryTime(String nextDeliveryTime) {
        this.nextDeliveryTime = nextDeliveryTime;
    }
}
