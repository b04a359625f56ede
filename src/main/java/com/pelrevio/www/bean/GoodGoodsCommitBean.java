/*
 * Holds orderType and supOfList behind accessors and payablePrice as a public field, all strings
 * that start as null.
 */
package com.pelrevio.www.bean;

public class GoodGoodsCommitBean extends OpFlagInfoBean {
    private String orderType;
    private String supOfList;
    /**
     * payablePrice has no accessors; assign and read it directly.
     */
    public String payablePrice;

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getSupOfList() {
        return supOfList;
    }

    public void setSupOfList(String supOfList) {
        this.supOfList = supOfList;
    }
}
