/*
 * Serializable price summary for an order. It holds goods total, discount, payable amount,
 * integral deduction, shipping and pre-discount amounts, plus a self-collection flag, new-user
 * status, code flags, an area id and a group of low-price activity fields. Every value is a string
 * and none is computed here, so the payable price is not derived from the total, discount and
 * shipping inside this class; whatever is set is returned unchanged. discountBefore and
 * voiceCodeEnable are public fields with no accessors, while the rest go through getters and
 * setters.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class PriceInfoBean implements Serializable {
    /**
     * Amounts are stored as text, so arithmetic needs parsing by the caller; a null or non-numeric
     * value is not caught here.
     */
    private String discountPrice;//优惠金额
    private String totalPrice;//商品金额
    private String payalbePrice;//应付金额
    private String useIntegralMaxDiscount;//积分抵扣

    /**
     * Public field with no getter or setter, unlike the private amounts above, so it is read and
     * written directly.
     */
    public String discountBefore ;//折扣前金额

    private String newStatusUserFlag;

    private String selfCollectionFlag;//自提标志

    /**
     * A string rather than a boolean, null until set; it sits beside voiceCodeEnable, but the
     * class does not link the two.
     */
    private String needCode;
    public String voiceCodeEnable;
    private String areaId;//城市id


    private String orderNotifyInfo;
    /**
     * Shipping is held apart from totalPrice and payalbePrice; no sum is formed here, so a change
     * to it does not update either of them.
     */
    private String shipPrice;//运费


    /**
     * The lowPriceActivity fields form one group, but nothing enforces that they are set together,
     * so any of them may be null while lowPriceActivityId is present.
     */
    private String lowPriceActivityId;
    private String lowPriceActivityConvertGoodsSize;
    /**
     * These flags are strings, not booleans, so their exact text decides how callers read them.
     */
    private String lowPriceActivityUseDiscountAble;// 是否可以使用优惠券
    private String lowPriceActivityUseIntegraltAble;// 是否可以使用积分
    private String lowPriceActivityGetGoodsSize;

    public String getAreaId() {
        return areaId;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getLowPriceActivityConvertGoodsSize() {
        return lowPriceActivityConvertGoodsSize;
    }

    public String getLowPriceActivityGetGoodsSize() {
        return lowPriceActivityGetGoodsSize;
    }

    public String getLowPriceActivityId() {
        return lowPriceActivityId;
    }

    public String getLowPriceActivityUseDiscountAble() {
        return lowPriceActivityUseDiscountAble;
    }

    /**
     * The getter name repeats the field's spelling, Integralt, exactly, so the two must be renamed
     * together.
     */
    public String getLowPriceActivityUseIntegraltAble() {
        return lowPriceActivityUseIntegraltAble;
    }

    public String getNeedCode() {
        return needCode;
    }

    public String getNewStatusUserFlag() {
        return newStatusUserFlag;
    }

    public String getOrderNotifyInfo() {
        return orderNotifyInfo;
    }

    public String getPayalbePrice() {
        return payalbePrice;
    }

    public String getSelfCollectionFlag() {
        return selfCollectionFlag;
    }

    public String getShipPrice() {
        return shipPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUseIntegralMaxDiscount() {
        return useIntegralMaxDiscount;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setLowPriceActivityConvertGoodsSize(String lowPriceActivityConvertGoodsSize) {
        this.lowPriceActivityConvertGoodsSize = lowPriceActivityConvertGoodsSize;
    }

    public void setLowPriceActivityGetGoodsSize(String lowPriceActivityGetGoodsSize) {
        this.lowPriceActivityGetGoodsSize = lowPriceActivityGetGoodsSize;
    }

    public void setLowPriceActivityId(String lowPriceActivityId) {
        this.lowPriceActivityId = lowPriceActivityId;
    }

    public void setLowPriceActivityUseDiscountAble(String lowPriceActivityUseDiscountAble) {
        this.lowPriceActivityUseDiscountAble = lowPriceActivityUseDiscountAble;
    }

    public void setLowPriceActivityUseIntegraltAble(String lowPriceActivityUseIntegraltAble) {
        this.lowPriceActivityUseIntegraltAble = lowPriceActivityUseIntegraltAble;
    }

    public void setNeedCode(String needCode) {
        this.needCode = needCode;
    }

    public void setNewStatusUserFlag(String newStatusUserFlag) {
        this.newStatusUserFlag = newStatusUserFlag;
    }

    public void setOrderNotifyInfo(String orderNotifyInfo) {
        this.orderNotifyInfo = orderNotifyInfo;
    }

    public void setPayalbePrice(String payalbePrice) {
        this.payalbePrice = payalbePrice;
    }

    public void setSelfCollectionFlag(String selfCollectionFlag) {
        this.selfCollectionFlag = selfCollectionFlag;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUseIntegralMaxDiscount(String useIntegralMaxDiscount) {
        this.useIntegralMaxDiscount = useIntegralMaxDiscount;
    }
}
