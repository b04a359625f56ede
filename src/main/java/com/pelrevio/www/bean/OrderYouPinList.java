/*
 * Holds one page of SupOfsBean entries and the total page count as text, under the inherited
 * op_flag. Each entry is a flat record of strings for one supplier order, with a single primitive
 * boolean. The list is null until set. Each entry is Serializable, so the answer can be serialized
 * whole.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class OrderYouPinList extends OpFlagBean {
    private List<OrderYouPinList.SupOfsBean> supOfs;
    /**
     * Text, not a number, so "10" compares below "9" as a string. Parse it to int before comparing
     * it with a page index.
     */
    private String totalPage;

    public List<OrderYouPinList.SupOfsBean> getSupOfs() {
        return supOfs;
    }

    public void setSupOfs(List<OrderYouPinList.SupOfsBean> supOfs) {
        this.supOfs = supOfs;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    /**
     * Flags such as canDelayConfirm and hadDelay are strings rather than booleans. Their meaning
     * rests on matching the exact text received, and a null value matches nothing.
     */
    public static class SupOfsBean implements Serializable {
        private String canDelayConfirm;
        private String notice;
        private String supOrderFormId;
        private String hadDelay;
        private String supplierName;
        private String addTime;
        private String addressInfo;
        private String companyName;
        private String orderStatus;
        /**
         * Both amounts, this one and totalPrice, are text, so summing them needs decimal parsing.
         * A null value makes Double.parseDouble or new BigDecimal throw, and so does a blank one.
         */
        private String payablePrice;
        private String totalPrice;
        private String wayBillNumber;
        /**
         * The one primitive field. It is false until set, so an entry that leaves it out reads as
         * false.
         */
        private boolean hasBdActived;

        public String getCanDelayConfirm() {
            return canDelayConfirm;
        }

        public void setCanDelayConfirm(String canDelayConfirm) {
            this.canDelayConfirm = canDelayConfirm;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getSupOrderFormId() {
            return supOrderFormId;
        }

        public void setSupOrderFormId(String supOrderFormId) {
            this.supOrderFormId = supOrderFormId;
        }

        public String getHadDelay() {
            return hadDelay;
        }

        public void setHadDelay(String hadDelay) {
            this.hadDelay = hadDelay;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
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

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPayablePrice() {
            return payablePrice;
        }

        public void setPayablePrice(String payablePrice) {
            this.payablePrice = payablePrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getWayBillNumber() {
            return wayBillNumber;
        }

        public void setWayBillNumber(String wayBillNumber) {
            this.wayBillNumber = wayBillNumber;
        }

        public boolean isHasBdActived() {
            return hasBdActived;
        }

        public void setHasBdActived(boolean hasBdActived) {
            this.hasBdActived = hasBdActived;
        }
    }
}
