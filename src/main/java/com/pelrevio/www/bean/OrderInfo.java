/*
 * Describes one order as a flat set of mostly string fields: identifiers, status, money amounts,
 * times, address text and flags, plus nested gift goods and per-store lists. Amounts and counts
 * arrive and stay as strings, so anything that adds prices or compares counts has to parse them
 * first. A null or non-numeric string makes that parsing throw. OrderList and PayOrderInfo both
 * use this class as a list element, so a field added here appears in every answer that carries
 * orders.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class OrderInfo implements Serializable {
    private String id;
    private String order_status;
    private String payType;
    /**
     * Prices are text. Parse them with BigDecimal rather than double when adding them, because in
     * double 0.1 + 0.2 gives 0.30000000000000004, while BigDecimal gives exactly 0.3.
     */
    private String totalPrice;
    private String deliveryTime;
    private String orderId;
    private String categoryId;
    /**
     * A count kept as text. Comparing two counts as strings puts "10" before "9", so convert to
     * int before comparing or summing.
     */
    private String count;
    private String goods_id;
    private String addTime;
    private String addressInfo;
    private String discountPrice;
    private String orderType;
    private String payalbePrice;
    /**
     * Primitive int, so an absent value reads as 0 rather than null, and callers cannot tell
     * missing from zero. Its accessors getqRtime and setqRtime keep the lower-case first letter.
     */
    private int qRtime;
    private String backTotalPrice;
    private String buyerOrderId;
    /**
     * Null until set, which is different from an empty list. GiftGoodsBean is Serializable, so
     * this list can be serialized with the order.
     */
    private List<OrderInfo.GiftGoodsBean> giftGoods;
    private String integraPrice;
    private String payTime;
    private String receiveCode;
    /**
     * Text like the other times here. Working out an interval between serverTime and payTime or
     * addTime means parsing both strings first.
     */
    private String serverTime;
    private String state_info;
    /**
     * Java serialization walks every non-transient field. Serializing an order therefore also
     * needs Store, and the Gifts field below, to be Serializable.
     */
    private List<Store> storeTotalList;
    /**
     * Primitive booleans default to false when never set, so an answer that leaves them out reads
     * the same as an explicit false. Their getters use the is prefix.
     */
    private boolean hasBdActived;
    private boolean immediately_order;
    private Gifts gifts;
    private String areaId;
    /**
     * Kept as text rather than boolean, so any yes or no reading of these two depends on comparing
     * the exact string.
     */
    private String lowPriceActivityUseDiscountAble;
    private String lowPriceActivityUseIntegraltAble;
    private String market_name;
    private String remark;
    private String shipDiscountPrice;
    private String shipPrice;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int position;
    /**
     * These four are public fields with no accessors, so code reads and writes them directly.
     * canEvaluateStatus defaults to false, and the three strings default to null.
     */
    public boolean canEvaluateStatus;
    public String cardPrice;
    public String payPrice;
    public String shipType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPayalbePrice() {
        return payalbePrice;
    }

    public void setPayalbePrice(String payalbePrice) {
        this.payalbePrice = payalbePrice;
    }

    public int getqRtime() {
        return qRtime;
    }

    public void setqRtime(int qRtime) {
        this.qRtime = qRtime;
    }

    public String getBackTotalPrice() {
        return backTotalPrice;
    }

    public void setBackTotalPrice(String backTotalPrice) {
        this.backTotalPrice = backTotalPrice;
    }

    public String getBuyerOrderId() {
        return buyerOrderId;
    }

    public void setBuyerOrderId(String buyerOrderId) {
        this.buyerOrderId = buyerOrderId;
    }

    public List<OrderInfo.GiftGoodsBean> getGiftGoods() {
        return giftGoods;
    }

    public void setGiftGoods(List<OrderInfo.GiftGoodsBean> giftGoods) {
        this.giftGoods = giftGoods;
    }

    public String getIntegraPrice() {
        return integraPrice;
    }

    public void setIntegraPrice(String integraPrice) {
        this.integraPrice = integraPrice;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getReceiveCode() {
        return receiveCode;
    }

    public void setReceiveCode(String receiveCode) {
        this.receiveCode = receiveCode;
    }

    public String getServerTime() {
        return serverTime;
    }

    public void setServerTime(String serverTime) {
        this.serverTime = serverTime;
    }

    public String getState_info() {
        return state_info;
    }

    public void setState_info(String state_info) {
        this.state_info = state_info;
    }

    public List<Store> getStoreTotalList() {
        return storeTotalList;
    }

    public void setStoreTotalList(List<Store> storeTotalList) {
        this.storeTotalList = storeTotalList;
    }

    public boolean isHasBdActived() {
        return hasBdActived;
    }

    public void setHasBdActived(boolean hasBdActived) {
        this.hasBdActived = hasBdActived;
    }

    public boolean isImmediately_order() {
        return immediately_order;
    }

    public void setImmediately_order(boolean immediately_order) {
        this.immediately_order = immediately_order;
    }

    public Gifts getGifts() {
        return gifts;
    }

    public void setGifts(Gifts gifts) {
        this.gifts = gifts;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getLowPriceActivityUseDiscountAble() {
        return lowPriceActivityUseDiscountAble;
    }

    public void setLowPriceActivityUseDiscountAble(String lowPriceActivityUseDiscountAble) {
        this.lowPriceActivityUseDiscountAble = lowPriceActivityUseDiscountAble;
    }

    public String getLowPriceActivityUseIntegraltAble() {
        return lowPriceActivityUseIntegraltAble;
    }

    public void setLowPriceActivityUseIntegraltAble(String lowPriceActivityUseIntegraltAble) {
        this.lowPriceActivityUseIntegraltAble = lowPriceActivityUseIntegraltAble;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getShipDiscountPrice() {
        return shipDiscountPrice;
    }

    public void setShipDiscountPrice(String shipDiscountPrice) {
        this.shipDiscountPrice = shipDiscountPrice;
    }

    public String getShipPrice() {
        return shipPrice;
    }

    public void setShipPrice(String shipPrice) {
        this.shipPrice = shipPrice;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * One gift line kept entirely as text. Its count needs parsing, like the order's own count,
     * before any arithmetic.
     */
    public static class GiftGoodsBean implements Serializable {
        private String name;
        private String count;
        private String goodsImg;
        private String goods_sku;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getGoodsImg() {
            return goodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            this.goodsImg = goodsImg;
        }

        public String getGoods_sku() {
            return goods_sku;
        }

        public void setGoods_sku(String goods_sku) {
            this.goods_sku = goods_sku;
        }
    }
}
