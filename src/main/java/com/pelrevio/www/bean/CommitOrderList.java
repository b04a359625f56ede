/*
 * Gathers what an order submission carries: two lists of CommitOrder items, goodsCar and
 * promotiomGoods, plus client, address, delivery time, remark, payment type, coupon and voucher
 * ids, location, integral, market and card fields. Most values are Strings behind getters and
 * setters; the three card fields are public and have no accessors. Nothing is validated or derived
 * here, so each field holds whatever was last set, and unset Strings stay null.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class CommitOrderList {
    /**
     * Both item lists start empty, so getGoodsCar and getPromotiomGoods return lists that can be
     * added to directly, without calling a setter first.
     */
    private ArrayList<CommitOrder> goodsCar = new ArrayList<>();
    private ArrayList<CommitOrder> promotiomGoods = new ArrayList<>();
    private String clientId;
    private String addr_id;
    private String deliver_time;
    private String remark;
    private String payType;
    private String code;
    private String discountCoupon_id;
    private String moneyOffVoucherId;
    private String orderOutOfStockId;
    /**
     * Latitude and longitude are kept as Strings, so their format is whatever the caller sets.
     */
    private String plotarea_lat;
    private String plotarea_lng;
    private String integral;
    private String marketId;
    private String lowPriceActivityId;
    private String shipDiscountCouponId;
    /**
     * cardAmount, cardPw and cardType are public fields that are set directly, not through
     * accessors.
     */
    public String cardAmount;
    public String cardPw;
    public String cardType;

    /**
     * Leaves every String null and both lists empty.
     */
    public CommitOrderList() {
    }

    public String getAddr_id() {
        return addr_id;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCode() {
        return code;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public String getDiscountCoupon_id() {
        return discountCoupon_id;
    }

    /**
     * Returns the held list itself, so items added through it become part of this order.
     */
    public ArrayList<CommitOrder> getGoodsCar() {
        return goodsCar;
    }

    public String getIntegral() {
        return integral;
    }

    public String getLowPriceActivityId() {
        return lowPriceActivityId;
    }

    public String getMarketId() {
        return marketId;
    }

    public String getMoneyOffVoucherId() {
        return moneyOffVoucherId;
    }

    public String getOrderOutOfStockId() {
        return orderOutOfStockId;
    }

    public String getPayType() {
        return payType;
    }

    public String getPlotarea_lat() {
        return plotarea_lat;
    }

    public String getPlotarea_lng() {
        return plotarea_lng;
    }

    public ArrayList<CommitOrder> getPromotiomGoods() {
        return promotiomGoods;
    }

    public String getRemark() {
        return remark;
    }

    public String getShipDiscountCouponId() {
        return shipDiscountCouponId;
    }

    public void setAddr_id(String addr_id) {
        this.addr_id = addr_id;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDeliver_time(String deliver_time) {
        this.deliver_time = deliver_time;
    }

    public void setDiscountCoupon_id(String discountCoupon_id) {
        this.discountCoupon_id = discountCoupon_id;
    }

    /**
     * Replaces the list; if null is passed, getGoodsCar returns null instead of the empty default.
     */
    public void setGoodsCar(ArrayList<CommitOrder> goodsCar) {
        this.goodsCar = goodsCar;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setLowPriceActivityId(String lowPriceActivityId) {
        this.lowPriceActivityId = lowPriceActivityId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public void setMoneyOffVoucherId(String moneyOffVoucherId) {
        this.moneyOffVoucherId = moneyOffVoucherId;
    }

    public void setOrderOutOfStockId(String orderOutOfStockId) {
        this.orderOutOfStockId = orderOutOfStockId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setPlotarea_lat(String plotarea_lat) {
        this.plotarea_lat = plotarea_lat;
    }

    public void setPlotarea_lng(String plotarea_lng) {
        this.plotarea_lng = plotarea_lng;
    }

    /**
     * Follows the same replacement rule as setGoodsCar, applied to promotiomGoods.
     */
    public void setPromotiomGoods(ArrayList<CommitOrder> promotiomGoods) {
        this.promotiomGoods = promotiomGoods;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShipDiscountCouponId(String shipDiscountCouponId) {
        this.shipDiscountCouponId = shipDiscountCouponId;
    }
}
