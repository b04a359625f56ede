/*
 * Holds one server reply that can carry paging values, image sizes, an op_flag and info status
 * pair, single nested objects and several lists at once. Every field has a plain getter and
 * setter, and no field depends on another, so any subset may be filled while the rest keep their
 * defaults.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class BeanFreshList {
    /**
     * Paging counters and image sizes are strings, so callers must parse them before arithmetic; a
     * missing or non-numeric value then fails at parse time, not here.
     */
    private String currentPage;
    private String imageHeight;
    private String isDefaultClassify;
    private String op_flag;
    private String imageUrl5;

    private String info;
    private String totalPage;
    private String imageWidth;
    private Store store;//购物车多个商品表示
    private AddressOne obj; //某个地址
    /**
     * buyerOrderInfo and address share the AddreInfo type, and countInfo and orderInfo share
     * OrderInfo, but each is its own reference, so setting one never fills its twin.
     */
    private AddreInfo buyerOrderInfo;
    private AddreInfo address;
    private OrderInfo countInfo;
    private OrderInfo orderInfo;
    private ServiceBean afterSalesInfo;
    private String sign;
    private SuperiorCoupon superiorCoupon;

    /**
     * These lists start as empty ArrayLists, so their getters return an empty list rather than
     * null unless a setter has stored null.
     */
    private List<Images> timeSpikeBannerList = new ArrayList<>();// 秒杀数据
    private List<Store> list = new ArrayList<>(); ///浏览历史
    private List<Food> tradingRecords = new ArrayList<>();//商品信息
    private List<Images> images = new ArrayList<>();
    private List<ServiceBean> afterSalesList = new ArrayList<>();
    /**
     * Unlike the other lists, this one has no initializer, so getReturnList returns null until it
     * is set and callers must check before iterating.
     */
    private List<ReturnListBean> returnList;

    public AddreInfo getAddress() {
        return address;
    }

    public ServiceBean getAfterSalesInfo() {
        return afterSalesInfo;
    }

    public List<ServiceBean> getAfterSalesList() {
        // Getters hand out the stored list itself, not a copy, so a caller adding or removing
        // entries changes this bean's content.
        return afterSalesList;
    }

    public AddreInfo getBuyerOrderInfo() {
        return buyerOrderInfo;
    }

    public OrderInfo getCountInfo() {
        return countInfo;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl5() {
        return imageUrl5;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public List<Images> getImages() {
        return images;
    }

    public String getInfo() {
        return info;
    }

    public String getIsDefaultClassify() {
        return isDefaultClassify;
    }

    public List<Store> getList() {
        return list;
    }

    public AddressOne getObj() {
        return obj;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public List<ReturnListBean> getReturnList() {
        return returnList;
    }

    public String getSign() {
        return sign;
    }

    public Store getStore() {
        return store;
    }

    public SuperiorCoupon getSuperiorCoupon() {
        return superiorCoupon;
    }

    public List<Images> getTimeSpikeBannerList() {
        return timeSpikeBannerList;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public List<Food> getTradingRecords() {
        return tradingRecords;
    }

    public void setAddress(AddreInfo address) {
        this.address = address;
    }

    public void setAfterSalesInfo(ServiceBean afterSalesInfo) {
        this.afterSalesInfo = afterSalesInfo;
    }

    public void setAfterSalesList(List<ServiceBean> afterSalesList) {
        // List setters keep the caller's reference, so later changes the caller makes to that list
        // show through this bean.
        this.afterSalesList = afterSalesList;
    }

    public void setBuyerOrderInfo(AddreInfo buyerOrderInfo) {
        this.buyerOrderInfo = buyerOrderInfo;
    }

    public void setCountInfo(OrderInfo countInfo) {
        this.countInfo = countInfo;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setImageHeight(String imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageUrl5(String imageUrl5) {
        this.imageUrl5 = imageUrl5;
    }

    public void setImageWidth(String imageWidth) {
        this.imageWidth = imageWidth;
    }

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsDefaultClassify(String isDefaultClassify) {
        this.isDefaultClassify = isDefaultClassify;
    }

    public void setList(List<Store> list) {
        this.list = list;
    }

    public void setObj(AddressOne obj) {
        this.obj = obj;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setReturnList(List<ReturnListBean> returnList) {
        this.returnList = returnList;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setSuperiorCoupon(SuperiorCoupon superiorCoupon) {
        this.superiorCoupon = superiorCoupon;
    }

    public void setTimeSpikeBannerList(List<Images> timeSpikeBannerList) {
        this.timeSpikeBannerList = timeSpikeBannerList;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public void setTradingRecords(List<Food> tradingRecords) {
        this.tradingRecords = tradingRecords;
    }


    /**
     * Groups a classify string with a list of BuyFoodList entries; both start null, and the list
     * is stored and returned without copying.
     */
    public static class ReturnListBean {

        private String classify;
        private List<BuyFoodList> objsList;

        public String getClassify() {
            return classify;
        }

        public List<BuyFoodList> getObjsList() {
            return objsList;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public void setObjsList(List<BuyFoodList> objsList) {
            this.objsList = objsList;
        }

    }
}
