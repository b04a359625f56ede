/*
 * An order detail holder extending OpFlagInfoBean. The outer class wraps one OrderInfoBean with
 * the order's status, prices, times, payment, delivery, buyer and supplier data, an optional
 * SuperiorCoupon and a list of SupGoodsListBean lines. Prices, times and counts are all strings,
 * so any sum or comparison means parsing them in the caller. Readers go through getOrderInfo, then
 * its fields, then getSupGoodsList. Any step may be null, because nothing here sets a default.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class YouPinOrderInfo extends OpFlagInfoBean {
    /**
     * Null until setOrderInfo runs; every read of order data passes through it.
     */
    private YouPinOrderInfo.OrderInfoBean orderInfo;

    public YouPinOrderInfo.OrderInfoBean getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(YouPinOrderInfo.OrderInfoBean orderInfo) {
        this.orderInfo = orderInfo;
    }

    /**
     * Static nested and Serializable, so an OrderInfoBean can be stored or passed on its own,
     * apart from the outer object and its inherited fields.
     */
    public static class OrderInfoBean implements Serializable {
        private String payName;
        /**
         * supOrderFormId and supOrderFormNo are separate strings; nothing here derives one from
         * the other.
         */
        private String supOrderFormId;
        /**
         * The waybill number for the whole order. Each goods line also has its own
         * goodsWaybillNumber, and the two are not linked here.
         */
        private String wayBillNumber;
        private String orderStatus;
        private String outOfStockOpAfterInfo;
        private String supOrderFormNo;
        /**
         * Null until setSuperiorCoupon runs, so readers must check it before reading from it.
         */
        private SuperiorCoupon superiorCoupon;
        /**
         * trueName and telephone belong to this order only; nothing here links them to a User.
         */
        private String trueName;
        /**
         * The only int among the order fields, and 0 until set. Its accessors keep the lower-case
         * q (getqRtime, setqRtime), so renaming the field means renaming them too.
         */
        private int qRtime;
        private String addTime;
        /**
         * addressInfo is one string, not a structure, so its parts cannot be separated here.
         */
        private String addressInfo;
        private String companyName;
        /**
         * discountPrice, payablePrice, shipPrice and totalPrice are text. This class does no
         * arithmetic, so it never checks that they add up.
         */
        private String discountPrice;
        private String payTime;
        private String payablePrice;
        /**
         * serverTime, addTime and payTime are strings with no format fixed here; comparing them
         * means parsing each the same way.
         */
        private String serverTime;
        private String shipPrice;
        /**
         * state_info is separate from orderStatus; nothing here derives one from the other or
         * keeps them in step.
         */
        private String state_info;
        /**
         * Null until set, so a caller must check it before iterating. The getter returns the
         * stored list itself, not a copy.
         */
        private List<YouPinOrderInfo.OrderInfoBean.SupGoodsListBean> supGoodsList;
        private String supplierName;
        private String telephone;
        private String totalPrice;
        /**
         * A primitive boolean, so it reads false both when set to false and when never set.
         */
        private boolean hasBdActived;
        /**
         * cardPrice, gender and payPrice are public fields with no accessors, so they are read and
         * written directly. Nothing ties payPrice to payablePrice.
         */
        public String cardPrice;
        public String gender;
        public String payPrice;

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public String getSupOrderFormId() {
            return supOrderFormId;
        }

        public void setSupOrderFormId(String supOrderFormId) {
            this.supOrderFormId = supOrderFormId;
        }

        public String getWayBillNumber() {
            return wayBillNumber;
        }

        public void setWayBillNumber(String wayBillNumber) {
            this.wayBillNumber = wayBillNumber;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getOutOfStockOpAfterInfo() {
            return outOfStockOpAfterInfo;
        }

        public void setOutOfStockOpAfterInfo(String outOfStockOpAfterInfo) {
            this.outOfStockOpAfterInfo = outOfStockOpAfterInfo;
        }

        public String getSupOrderFormNo() {
            return supOrderFormNo;
        }

        public void setSupOrderFormNo(String supOrderFormNo) {
            this.supOrderFormNo = supOrderFormNo;
        }

        public SuperiorCoupon getSuperiorCoupon() {
            return superiorCoupon;
        }

        public void setSuperiorCoupon(SuperiorCoupon superiorCoupon) {
            this.superiorCoupon = superiorCoupon;
        }

        public String getTrueName() {
            return trueName;
        }

        public void setTrueName(String trueName) {
            this.trueName = trueName;
        }

        public int getqRtime() {
            return qRtime;
        }

        public void setqRtime(int qRtime) {
            this.qRtime = qRtime;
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

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(String discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPayablePrice() {
            return payablePrice;
        }

        public void setPayablePrice(String payablePrice) {
            this.payablePrice = payablePrice;
        }

        public String getServerTime() {
            return serverTime;
        }

        public void setServerTime(String serverTime) {
            this.serverTime = serverTime;
        }

        public String getShipPrice() {
            return shipPrice;
        }

        public void setShipPrice(String shipPrice) {
            this.shipPrice = shipPrice;
        }

        public String getState_info() {
            return state_info;
        }

        public void setState_info(String state_info) {
            this.state_info = state_info;
        }

        public List<YouPinOrderInfo.OrderInfoBean.SupGoodsListBean> getSupGoodsList() {
            return supGoodsList;
        }

        public void setSupGoodsList(List<YouPinOrderInfo.OrderInfoBean.SupGoodsListBean> supGoodsList) {
            this.supGoodsList = supGoodsList;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public boolean isHasBdActived() {
            return hasBdActived;
        }

        public void setHasBdActived(boolean hasBdActived) {
            this.hasBdActived = hasBdActived;
        }

        /**
         * One goods line of the order: name, specs, image address, unit price and count as
         * strings, plus public tracking and after-sale fields.
         */
        public static class SupGoodsListBean implements Serializable {
            /**
             * Count is a string, so a line total needs the caller to parse both count and
             * supStorePrice.
             */
            private String count;
            private String mainImgURL;
            private String supStorePrice;
            private String supGoodsName;
            private String supGoodsSpecs;
            /**
             * docTraceCode is public yet also has a getter and setter; both paths read and write
             * the same field.
             */
            public String docTraceCode;
            /**
             * goodsWaybillNumber, goodscompanyCode and superiorGoodsAfterSale_id have no
             * accessors, so they are used directly. Each stays null until assigned.
             */
            public String goodsWaybillNumber;
            public String goodscompanyCode;
            public String superiorGoodsAfterSale_id;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getMainImgURL() {
                return mainImgURL;
            }

            public void setMainImgURL(String mainImgURL) {
                this.mainImgURL = mainImgURL;
            }

            public String getSupStorePrice() {
                return supStorePrice;
            }

            public void setSupStorePrice(String supStorePrice) {
                this.supStorePrice = supStorePrice;
            }

            public String getSupGoodsName() {
                return supGoodsName;
            }

            public void setSupGoodsName(String supGoodsName) {
                this.supGoodsName = supGoodsName;
            }

            public String getSupGoodsSpecs() {
                return supGoodsSpecs;
            }

            public void setSupGoodsSpecs(String supGoodsSpecs) {
                this.supGoodsSpecs = supGoodsSpecs;
            }

            public String getDocTraceCode() {
                return docTraceCode;
            }

            public void setDocTraceCode(String docTraceCode) {
                this.docTraceCode = docTraceCode;
            }
        }
    }
}
