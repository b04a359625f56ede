/*
 * Holds three private strings (coupon type, payment total and store id) behind plain getters and
 * setters, all null until set. Nothing is validated, so an empty or non-numeric payPrice is passed
 * on exactly as given.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class CouponRequestBean implements Serializable {

    /**
     * couponType : 1
     * payPrice :
     * storeId :
     */

    private String couponType;     //券类型  1 满减 2 体验券 3 试吃
    private String payPrice;       // 支付总金额
    private String storeId;        // 店铺id

    public String getCouponType() {
        return couponType;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }
}
