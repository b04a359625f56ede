/*
 * Extends ABaseBean with two nested public records, each null until filled; every amount, time and
 * quantity inside is a String, so callers must parse it before comparing or adding.
 */
package com.pelrevio.www.bean;

/**
 * 有品售后详情
 */

public class YouPinShouHouDetailsBean extends ABaseBean {

    public RefundInfo refundInfo;
    public AfterSaleInfo afterSaleInfo;

    public static class RefundInfo {
        public String refund;
        public String returnPrice;
        public String compensationCoupon;
        public String returnCoupon;
        public String paymentCommission;
    }

    public static class AfterSaleInfo {
        public String supStorePrice;
        public String addTime;
        public String mainImgURL;
        public String reason;
        public String quantity;
        public String type;
    }
}
