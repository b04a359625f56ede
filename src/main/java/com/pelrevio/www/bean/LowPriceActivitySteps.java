/*
 * Serializable record of one step of a low-price activity: its own id, the activity id it carries,
 * a minimum order amount with an exchange count, content text, an add time and a delete status,
 * all as strings with plain getters and setters.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class LowPriceActivitySteps implements Serializable {

    /**
     * exchangeCount: 兑换数量
     * minOrderPrice: 最低订单金额
     */
    private String id;
    private String exchangeCount;
    private String minOrderPrice;
    private String activity_id;
    /**
     * addTime and deleteStatus are stored as the given text; no date parsing or status check
     * happens here.
     */
    private String addTime;
    private String deleteStatus;
    private String activityContent;

    /**
     * Accessors only read or assign, so any field that was never set returns null.
     */
    public String getActivityContent() {
        return activityContent;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public String getExchangeCount() {
        return exchangeCount;
    }

    public String getId() {
        return id;
    }

    public String getMinOrderPrice() {
        return minOrderPrice;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public void setExchangeCount(String exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMinOrderPrice(String minOrderPrice) {
        this.minOrderPrice = minOrderPrice;
    }
}
