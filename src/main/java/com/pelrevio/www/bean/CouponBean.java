/*
 * Serializable holder for one coupon: dates, descriptions, amounts, the ids of the goods, store,
 * supplier and market it applies to, usage limits, and several local boolean flags such as
 * isChoose, isUnFold, isSelected and isGray. Every field above op_flag is public, and many also
 * have getters and setters, so code can reach those fields either way. It also carries op_flag and
 * a List of Coupon, so one instance holds a status and a list beside its own coupon fields.
 * Amounts, counts and dates stay Strings, and nothing here parses or checks them.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class CouponBean implements Serializable{
    /**
     * begin_date : 2017-07-20 14:59
     * validity_date : 2017-07-25 14:59
     * description : 全平台通用（不含部分换购品）
     * limitInfo : 可用于换购品【县城部分尖货、找不着家产品、星级会员专享、维C榨汁机】使用
     * maxDiscountAmount : 5.8
     * voucherId : 2c9080825d61f8a2015d65724a480728
     * goodsName :
     * type : 9
     * canUse : 1
     * goodsId : 0
     * categoryId : 0
     * code : TP1507201031035319
     * useCount : 1
     * isExclude: false
     * "isLimit" : false,
     * "closingLabel" : false,
     * "shangXiaLabel" :false,
     */

    public String begin_date;
    /**
     * Begin and validity dates are plain Strings, so any comparison or parsing is left to the
     * caller.
     */
    public String validity_date;
    public String description;
    public String limitInfo;
    /**
     * maxDiscountAmount and discountAmount are text; discountAmount has no accessor here and is
     * reached only as a public field.
     */
    public String maxDiscountAmount;
    public String discountAmount;
    public String voucherId;
    public String goodsName;
    public String type;//1:代金券2:商家优惠券
    /**
     * supplier_id and supplierName have accessors, while storeId, storeName and shopName are
     * public fields only.
     */
    public String supplier_id;
    public String supplierName;
    public String storeId;
    public String storeName;
    public String shopName;
    public String canUse;
    public String goodsId;
    public String categoryId;
    public String code;
    public String id;
    public String origin_price;
    public String favorable_money;
    public String coupon_status;
    public String marketId;

    public String useCountAPeriod;// 每周期，即每天、每周、每月使用次数，0：周期内可以使用'1'次
    public String timePeriodUse;//周期，即每天、每周、每月，0：天，1：周，2：月
    public String todayStoreUseCount;
    public String marketActivityId;

    /**
     * Declared as Integer rather than int, so it can be null; code that unboxes getUseType() into
     * an int throws NullPointerException when the value was never set.
     */
    public  Integer useType;   //减价计算类型
    public String useTypeInfo; //代金券限用描述或满减说明

    public String mergeAble; //是否可合并:1可合并，0不可合并
    public String limitSellerUseCount; //同商家,可使用次数
    public String percentCount; //明文：第1次：100%， 第2次：80%，第3次：50%，第4次，第5次，第6次：30%，。。。
    /**
     * store_id has accessors and storeId, declared earlier, does not; they are separate fields, so
     * setting one leaves the other unchanged.
     */
    public String marketName;
    public String store_id;

    public float percentCountSort;   //近似数值用于比较优惠券的大小,比例越大越优先
    /**
     * enable is a primitive boolean, so it is false until setEnable(true) is called.
     */
    public boolean enable;
    public String useCount;

    public String timeFlag;

    /**
     * isChoose, isLimit, isExclude and isUnFold are public booleans with no accessors, all false
     * by default.
     */
    public boolean isChoose;
    public boolean isLimit;
    public boolean isExclude;
    public boolean isUnFold;
    /**
     * These two labels are kept as Strings and have no getters or setters.
     */
    public String shangXiaLabel;
    public String closingLabel;

    /*独有的换购字段*/
    public boolean isSelected;
    /**
     * isGray starts true, unlike the other flags, while isSelected starts false.
     */
    public boolean isGray=true;

    /**
     * The getters and setters below read and write the public fields of the same name directly,
     * with no conversion.
     */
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

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getId() {
        return id;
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

    /**
     * Returns the boxed value as stored, which can be null.
     */
    public Integer getUseType() {
        return useType;
    }

    public String getUseTypeInfo() {
        return useTypeInfo;
    }

    public String getValidity_date() {
        return validity_date;
    }

    /**
     * Reads the same field as the public enable, so both paths see one value.
     */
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

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(String id) {
        this.id = id;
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

    /**
     * Accepts null, which clears the value.
     */
    public void setUseType(Integer useType) {
        this.useType = useType;
    }

    public void setUseTypeInfo(String useTypeInfo) {
        this.useTypeInfo = useTypeInfo;
    }

    public void setValidity_date(String validity_date) {
        this.validity_date = validity_date;
    }

    /**
     * op_flag and list are private with accessors, unlike most fields above; list stays null until
     * setList is called.
     */
    private String op_flag;
    private List<Coupon> list;

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    /**
     * Returns the held list itself, or null if setList was never called.
     */
    public List<Coupon> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getList.
     */
    public void setList(List<Coupon> list) {
        this.list = list;
    }

}
