/*
 * Wraps a list of voucher entries and one gift-goods object whose type is nested in
 * ShareRedPackBean, on top of what ABaseBean declares. Each voucher entry is a flat set of String
 * fields with paired getters and setters and no logic. Amounts, percentages, counts, dates and
 * flags all stay text, so callers parse them before use. Both top-level fields are null until set.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class MarketVoucherBean extends ABaseBean {

    /**
     * Null until setMarketVoucherList runs; the getter then returns the stored list itself, not a
     * copy.
     */
    private List<MarketVoucherListBean> marketVoucherList;
    /**
     * Typed as the nested class of ShareRedPackBean, so any change to that class changes what this
     * field holds.
     */
    private ShareRedPackBean.GiftsGoodsBean giftsGoods;

    public ShareRedPackBean.GiftsGoodsBean getGiftsGoods() {
        return giftsGoods;
    }

    public void setGiftsGoods(ShareRedPackBean.GiftsGoodsBean giftsGoods) {
        this.giftsGoods = giftsGoods;
    }

    public List<MarketVoucherListBean> getMarketVoucherList() {
        return marketVoucherList;
    }

    public void setMarketVoucherList(List<MarketVoucherListBean> marketVoucherList) {
        this.marketVoucherList = marketVoucherList;
    }

    /**
     * Declares no constructor and no field defaults, so every value starts null.
     */
    public static class MarketVoucherListBean {

        private String code;
        private String marketActivityId;

        private String origin_price;
        /**
         * store_id and storeId are two distinct fields with separate accessors; setting one leaves
         * the other null, so a reader must know which one was filled.
         */
        private String store_id;
        private String validity_date;
        private String id;
        private String description;
        private String timePeriodUse;
        private String canUse;
        /**
         * percent and percentCount are separate Strings, and nothing in this class ties one to the
         * other.
         */
        private String percent;
        private String storeId;

        /**
         * maxDiscountAmount, favorable_money and origin_price are all text; comparing them as
         * amounts needs parsing, and a null or empty value must be handled before that.
         */
        private String maxDiscountAmount;
        private String limitInfo;
        /**
         * useCountAPeriod and useCount are independent fields; neither is checked against the
         * other here.
         */
        private String useCountAPeriod;
        private String useCount;

        private String type;

        private String favorable_money;

        /**
         * begin_date and validity_date are plain Strings with no format enforced, so putting them
         * in order needs a parse in the caller.
         */
        private String begin_date;
        private String useTypeInfo;
        private String percentCount;
        private String useType;
        /**
         * mergeAble and canUse are text flags rather than booleans; tests must compare strings and
         * treat null as unset.
         */
        private String mergeAble;


        public String getBegin_date() {
            return begin_date;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public String getUseTypeInfo() {
            return useTypeInfo;
        }

        public void setUseTypeInfo(String useTypeInfo) {
            this.useTypeInfo = useTypeInfo;
        }

        public String getPercentCount() {
            return percentCount;
        }

        public void setPercentCount(String percentCount) {
            this.percentCount = percentCount;
        }

        public String getUseType() {
            return useType;
        }

        public void setUseType(String useType) {
            this.useType = useType;
        }

        public String getMergeAble() {
            return mergeAble;
        }

        public void setMergeAble(String mergeAble) {
            this.mergeAble = mergeAble;
        }

        public String getUseCount() {
            return useCount;
        }

        public void setUseCount(String useCount) {
            this.useCount = useCount;
        }


        public String getUseCountAPeriod() {
            return useCountAPeriod;
        }

        public void setUseCountAPeriod(String useCountAPeriod) {
            this.useCountAPeriod = useCountAPeriod;
        }


        public String getMaxDiscountAmount() {
            return maxDiscountAmount;
        }

        public void setMaxDiscountAmount(String maxDiscountAmount) {
            this.maxDiscountAmount = maxDiscountAmount;
        }

        public String getLimitInfo() {
            return limitInfo;
        }

        public void setLimitInfo(String limitInfo) {
            this.limitInfo = limitInfo;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMarketActivityId() {
            return marketActivityId;
        }

        public void setMarketActivityId(String marketActivityId) {
            this.marketActivityId = marketActivityId;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getValidity_date() {
            return validity_date;
        }

        public void setValidity_date(String validity_date) {
            this.validity_date = validity_date;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTimePeriodUse() {
            return timePeriodUse;
        }

        public void setTimePeriodUse(String timePeriodUse) {
            this.timePeriodUse = timePeriodUse;
        }

        public String getCanUse() {
            return canUse;
        }

        public void setCanUse(String canUse) {
            this.canUse = canUse;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }


        public String getFavorable_money() {
            return favorable_money;
        }

        public void setFavorable_money(String favorable_money) {
            this.favorable_money = favorable_money;
        }

    }
}
