/*
 * Carries one store coupon: its ids and code, the store and supplier it belongs to, discount
 * amounts and limits, validity dates, usage counters and a few display-state flags. Every field is
 * public, and most also have a same-named getter and setter that only read or write the field, so
 * both ways of reaching a value always agree. Amounts, dates and counts are all held as text, so
 * any arithmetic or comparison has to parse them first and handle null or empty values. The class
 * is Serializable, so a whole coupon can be passed wherever serialized objects are required.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

/**
 * Every field is a String, an Integer or a boolean, all of which Java can serialize, so default
 * serialization covers the whole object with no extra handling.
 */
public class CouponDianpuBean implements Serializable{
    public String store_id;           //*店铺id,
    public String id;                 //*优惠券id,    mvoucher 表id
    public String code;               //*优惠码,
    /**
     * Held as text, so checks against the codes listed here need string equality, such as
     * "1".equals(type), rather than == on a number.
     */
    public String type ;              //*优惠券类型,  //  1 满减，2 体验券， 3 试吃 4 供应商
    public String canUse;             //是否能用,
    public String useCount ;          //使用次数,
    public String useCountAPeriod;   // *“此券在此时间段每日可使用次数,如果为0则不限制”
    public String timePeriodUse;     // “此券在此时间段中可使用次数”
    public String timeFlag;           // “0 则按有效期内,  1 按每日可以使用",
    public String favorable_money;   // * 优惠金额,
    public String validity_date;     // *有效期,
    public String coupon_status;      //* 优惠券状态,
    /**
     * A boxed Integer, so it is null when never set; unboxing it, for example in a test like
     * useType == 1, throws NullPointerException in that case.
     */
    public Integer useType;         //优惠券类型:1:商品;2:分类',
    public String marketActivityId;  // '活动id',
    public String categoryId;        // '分类或商品id',
    public String useTypeInfo;
    public String begin_date;          //开始时间
    public String description;         //描述
    public String mergeAble;          //类型 1可合并
    public String limitInfo;           //描述
    public String maxDiscountAmount;
    public String origin_price;        //原价
    public String percentCount;
    public String supplier_id;         //供应商id
    public String supplierName;        //供应商名称
    public String isSelected;        //是否被选中
    /**
     * Primitive, so it reads false until set; it is reachable through isEnable and setEnable as
     * well as directly.
     */
    public boolean enable;


    /**
     * These two flags have no accessors and start false, so they can only be read and written as
     * public fields.
     */
    public boolean isUnFold;
    public boolean isChoose;

    //  ----------是否变成灰色
    public boolean isGray=true;

    public String getBegin_date() {
        return begin_date;
    }

    public String getCanUse() {
        return canUse;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCode() {
        return code;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public String getDescription() {
        return description;
    }

    public String getFavorable_money() {
        return favorable_money;
    }

    public String getId() {
        return id;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public String getLimitInfo() {
        return limitInfo;
    }

    public String getMarketActivityId() {
        return marketActivityId;
    }

    public String getMaxDiscountAmount() {
        return maxDiscountAmount;
    }

    public String getMergeAble() {
        return mergeAble;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getPercentCount() {
        return percentCount;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getTimeFlag() {
        return timeFlag;
    }

    public String getTimePeriodUse() {
        return timePeriodUse;
    }

    public String getType() {
        return type;
    }

    public String getUseCount() {
        return useCount;
    }

    public String getUseCountAPeriod() {
        return useCountAPeriod;
    }

    public Integer getUseType() {
        return useType;
    }

    public String getUseTypeInfo() {
        return useTypeInfo;
    }

    public String getValidity_date() {
        return validity_date;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setBegin_date(String begin_date) {
        this.begin_date = begin_date;
    }

    public void setCanUse(String canUse) {
        this.canUse = canUse;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFavorable_money(String favorable_money) {
        this.favorable_money = favorable_money;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }

    public void setLimitInfo(String limitInfo) {
        this.limitInfo = limitInfo;
    }

    public void setMarketActivityId(String marketActivityId) {
        this.marketActivityId = marketActivityId;
    }

    public void setMaxDiscountAmount(String maxDiscountAmount) {
        this.maxDiscountAmount = maxDiscountAmount;
    }

    public void setMergeAble(String mergeAble) {
        this.mergeAble = mergeAble;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public void setPercentCount(String percentCount) {
        this.percentCount = percentCount;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setTimeFlag(String timeFlag) {
        this.timeFlag = timeFlag;
    }

    public void setTimePeriodUse(String timePeriodUse) {
        this.timePeriodUse = timePeriodUse;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseCount(String useCount) {
        this.useCount = useCount;
    }

    public void setUseCountAPeriod(String useCountAPeriod) {
        this.useCountAPeriod = useCountAPeriod;
    }

    public void setUseType(Integer useType) {
        this.useType = useType;
    }

    public void setUseTypeInfo(String useTypeInfo) {
        this.useTypeInfo = useTypeInfo;
    }

    public void setValidity_date(String validity_date) {
        this.validity_date = validity_date;
    }
}
