/*
 * Carries a server reply much like BeanFreshList, with additions: mark and out-of-stock text,
 * activity and spike ids, a list of BuyFoodList entries in objs, and two public fields, onSyn and
 * detailList, that have no accessors. Private fields go through plain getters and setters that
 * never validate, and most lists start empty while returnList and detailList start null.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class BeanList {
    /**
     * Public flag with no getter or setter; it defaults to false until code writes it directly.
     */
    public boolean onSyn;
    /**
     * Holds plain strings, whereas BeanFreshList's returnList holds ReturnListBean groups, so data
     * cannot be copied between the two as is; it is null until set.
     */
    private List<String> returnList;
    /**
     * A String rather than a boolean, so any check on it has to compare text.
     */
    private String  mark;       //是否开启农场
    private String outOfStockOpAfterInfo;

    private String currentPage;
    private String totalPage;
    private String info;
    private String op_flag;
    private Store store;
    private AddreInfo buyerOrderInfo;
    private AddreInfo address;
    private OrderInfo countInfo;
    private OrderInfo orderInfo;
    private ServiceBean afterSalesInfo;
    private SuperiorCoupon superiorCoupon;
    private AddressOne obj;
    private String sign;
    private String activityType;
    private String spikeId;
    /**
     * Public and uninitialized, so it is null until assigned, unlike the private lists below,
     * which start empty.
     */
    public List<DetailListBean> detailList;

    private List<Store> list = new ArrayList<>(); ///浏览历史
    private List<Food> tradingRecords = new ArrayList<>();//商品信息
    private List<Images> images = new ArrayList<>();
    private List<ServiceBean> afterSalesList = new ArrayList<>();
    /**
     * Each BuyFoodList entry carries its own op_flag, info, market ids and goods, so a status can
     * be read per market group as well as for the whole reply.
     */
    private List<BuyFoodList> objs = new ArrayList<>();   //错误数据的 消息状态
    //购物车中要显示的秒杀活动
    private List<Images> timeSpikeBannerList = new ArrayList<>();// 秒杀数据

    public String getActivityType() {
        return activityType;
    }

    public AddreInfo getAddress() {
        return address;
    }

    public ServiceBean getAfterSalesInfo() {
        return afterSalesInfo;
    }

    public List<ServiceBean> getAfterSalesList() {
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


    public List<Images> getImages() {
        return images;
    }

    public String getInfo() {
        return info;
    }


    public List<Store> getList() {
        return list;
    }

    public String getMark() {
        return mark;
    }

    public AddressOne getObj() {
        return obj;
    }

    /**
     * Returns the live list, so edits by the caller change this bean.
     */
    public List<BuyFoodList> getObjs() {
        return objs;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public String getOutOfStockOpAfterInfo() {
        return outOfStockOpAfterInfo;
    }

    public List<String> getReturnList() {
        return returnList;
    }

    public String getSign() {
        return sign;
    }

    public String getSpikeId() {
        return spikeId;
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

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAddress(AddreInfo address) {
        this.address = address;
    }

    public void setAfterSalesInfo(ServiceBean afterSalesInfo) {
        this.afterSalesInfo = afterSalesInfo;
    }

    public void setAfterSalesList(List<ServiceBean> afterSalesList) {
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

    public void setImages(List<Images> images) {
        this.images = images;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setList(List<Store> list) {
        this.list = list;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setObj(AddressOne obj) {
        this.obj = obj;
    }

    /**
     * Keeps the given reference; passing null makes getObjs return null.
     */
    public void setObjs(List<BuyFoodList> objs) {
        this.objs = objs;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setOutOfStockOpAfterInfo(String outOfStockOpAfterInfo) {
        this.outOfStockOpAfterInfo = outOfStockOpAfterInfo;
    }

    public void setReturnList(List<String> returnList) {
        this.returnList = returnList;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSpikeId(String spikeId) {
        this.spikeId = spikeId;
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
     * All sixteen fields are public Strings with no methods, numeric-looking ones such as count,
     * price, totalPrice and weight included, so any sum or comparison needs parsing first.
     */
    public static class DetailListBean{
        public String count;
        public String type;
        public String goodsId;
        public String skuId;
        public String imgUrl;
        public String staffId;
        public String totalPrice;
        public String univalent;
        public String weight;
        public String url;
        public String addTime;
        public String id;
        public String deleteStatus;
        public String price;
        public String goodsName;
        public String unitPrice;


    }

}
