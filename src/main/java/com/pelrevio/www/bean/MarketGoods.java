/*
 * Holds one page of market goods results together with the market's coupon lists. Paging values, a
 * status flag, info text, a code and an SPU id sit at the top level as strings. Beside them are
 * three lists typed by the nested static classes: goods entries, store-level vouchers and
 * market-level vouchers. Each nested class is an independent bean with private fields and plain
 * accessors. None refers back to the outer object, so entries can be built or kept on their own.
 * No field is checked or converted, so every count, price and flag arrives and leaves as text or
 * null.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class MarketGoods {

    /**
     * Paging values are strings; parsing currentPage and totalPages and comparing them, for
     * example 2 against 5, is left to callers, and nothing here rejects non-numeric text.
     */
    private String currentPage;
    private String pageSize;
    private String totalCount;
    private String totalPages;
    /**
     * op_flag, info and code are returned as received; this class gives them no meaning and sets
     * no default.
     */
    private String op_flag;
    private String info;
    private String code;
    /**
     * spuId is a single top-level string, separate from the goods_id carried by each goods entry.
     */
    private String spuId;


    /**
     * The three lists start null, unlike Market's store list, so readers must null-check before
     * iterating; each setter stores the given list itself rather than a copy.
     */
    private List<GoodsListBean> goodsList;
    private List<MarketStoreVoucherListBean> marketStoreVoucherList;
    private List<MarketVoucherListBean> marketVoucherList;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(String totalPages) {
        this.totalPages = totalPages;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    /**
     * Returns the stored list reference, so changes made through it are seen by every holder of
     * this MarketGoods.
     */
    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<MarketStoreVoucherListBean> getMarketStoreVoucherList() {
        return marketStoreVoucherList;
    }

    public void setMarketStoreVoucherList(List<MarketStoreVoucherListBean> marketStoreVoucherList) {
        this.marketStoreVoucherList = marketStoreVoucherList;
    }

    public List<MarketVoucherListBean> getMarketVoucherList() {
        return marketVoucherList;
    }

    public void setMarketVoucherList(List<MarketVoucherListBean> marketVoucherList) {
        this.marketVoucherList = marketVoucherList;
    }

    /**
     * One goods entry in goodsList. It holds prices, stock, store and market names and ids,
     * category ids and sales count as strings, plus two boolean flags, localTop and hasLoaded,
     * that start false and only change through their setters.
     */
    public static class GoodsListBean {

        private String goods_store_price;
        private String goods_name;
        private String goods_img;
        private String goods_id;

        private String activity_id;//时间轴集合的id
        private String goods_inventory;
        private String classOneId;
        private String goods_price;
        private String store_name;
        private String standard_description;
        private String market_name;
        private String classTwoId;
        private String classify_id;
        /**
         * The sales number and store_evaluate1 are strings, so sorting entries by them needs
         * parsing first; compared as text, "9" sorts after "10".
         */
        private String goods_salenum;
        private String store_evaluate1;

        private String store_id;
        private String market_id;
        /**
         * Gifts is a separate type; this entry only keeps the reference, which stays null until
         * setGifts is called.
         */
        private Gifts gifts;
        private String goodsCartId;//购物车对应的Id
        /**
         * Unlike the other fields, goods_count starts as "0", so getGoods_count on a fresh entry
         * returns "0" rather than null; calling the setter with null undoes that.
         */
        private String goods_count="0";
        /**
         * goods_marketActivityGoods, goods_timeSpikeStatus and goods_bargain_status are strings
         * rather than booleans, so each reader compares the text itself.
         */
        private String goods_marketActivityGoods;//是否市场活动商品
        private String goods_timeSpikeStatus;//产品是否是限时秒杀类型
        private String marketInfo;//创建采购目次时的info

		/**
		 * The tagList accessors sit above the field they use, and the TagBean type is named in
		 * full from the tangram bean package rather than imported.
		 */
		public List<com.pelrevio.www.tangram.bean.TagBean> getTagList() {
			return tagList;
		}

		public void setTagList(List<com.pelrevio.www.tangram.bean.TagBean> tagList) {
			this.tagList = tagList;
		}

		private List<com.pelrevio.www.tangram.bean.TagBean> tagList;//标签集合
        private String goods_bargain_status;

        /**
         * Reports localTop, which is false on every new entry until setLocalTop changes it.
         */
        public boolean isLocalTop() {
            return localTop;
        }

        public void setLocalTop(boolean localTop) {
            this.localTop = localTop;
        }

        private boolean localTop = false;

        public String getGoods_bargain_status() {
            return goods_bargain_status;
        }

        public void setGoods_bargain_status(String goods_bargain_status) {
            this.goods_bargain_status = goods_bargain_status;
        }

        public String getActivity_id() {
            return activity_id;
        }

        public void setActivity_id(String activity_id) {
            this.activity_id = activity_id;
        }

        public String getGoods_marketActivityGoods() {
            return goods_marketActivityGoods;
        }

        public void setGoods_marketActivityGoods(String goods_marketActivityGoods) {
            this.goods_marketActivityGoods = goods_marketActivityGoods;
        }

        public String getGoods_timeSpikeStatus() {
            return goods_timeSpikeStatus;
        }

        public void setGoods_timeSpikeStatus(String goods_timeSpikeStatus) {
            this.goods_timeSpikeStatus = goods_timeSpikeStatus;
        }

        public String getMarketInfo() {
            return marketInfo;
        }

        public void setMarketInfo(String marketInfo) {
            this.marketInfo = marketInfo;
        }

        public String getGoodsCartId() {
            return goodsCartId;
        }

        public void setGoodsCartId(String goodsCartId) {
            this.goodsCartId = goodsCartId;
        }

        public Gifts getGifts() {
            return gifts;
        }

        public void setGifts(Gifts gifts) {
            this.gifts = gifts;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getMarket_id() {
            return market_id;
        }

        public void setMarket_id(String market_id) {
            this.market_id = market_id;
        }

        public String getStore_id() {
            return store_id;
        }

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public String getGoods_inventory() {
            return goods_inventory;
        }

        public void setGoods_inventory(String goods_inventory) {
            this.goods_inventory = goods_inventory;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getMarket_name() {
            return market_name;
        }

        public void setMarket_name(String market_name) {
            this.market_name = market_name;
        }

        public String getGoods_store_price() {
            return goods_store_price;
        }

        public void setGoods_store_price(String goods_store_price) {
            this.goods_store_price = goods_store_price;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getClassOneId() {
            return classOneId;
        }

        public void setClassOneId(String classOneId) {
            this.classOneId = classOneId;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getStandard_description() {
            return standard_description;
        }

        public void setStandard_description(String standard_description) {
            this.standard_description = standard_description;
        }

        public String getClassTwoId() {
            return classTwoId;
        }

        public void setClassTwoId(String classTwoId) {
            this.classTwoId = classTwoId;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getClassify_id() {
            return classify_id;
        }

        public void setClassify_id(String classify_id) {
            this.classify_id = classify_id;
        }

        public String getGoods_count() {
            return goods_count;
        }

        public void setGoods_count(String goods_count) {
            this.goods_count = goods_count;
        }

        public String getGoods_salenum() {
            return goods_salenum;
        }

        public void setGoods_salenum(String goods_salenum) {
            this.goods_salenum = goods_salenum;
        }

        public String getStore_evaluate1() {
            return store_evaluate1;
        }

        public void setStore_evaluate1(String store_evaluate1) {
            this.store_evaluate1 = store_evaluate1;
        }
		
		/**
		 * hasLoaded starts false on every new entry, and only setHasLoaded changes it.
		 */
		private boolean hasLoaded = false;

		public boolean isHasLoaded() {
			return hasLoaded;
		}

		public void setHasLoaded(boolean hasLoaded) {
			this.hasLoaded = hasLoaded;
		}
		
        /**
         * storeLabel is a list of plain strings that stays null until set; storeTagAndName holds a
         * single combined string, and nothing here builds one from the other.
         */
        private List<String> storeLabel;
        private String storeTagAndName;

        public String getStoreTagAndName() {
            return storeTagAndName;
        }

        public void setStoreTagAndName(String storeTagAndName) {
            this.storeTagAndName = storeTagAndName;
        }

        public List<String> getStoreLabel() {
            return storeLabel;
        }

        public void setStoreLabel(List<String> storeLabel) {
            this.storeLabel = storeLabel;
        }
    }

    /**
     * One coupon entry in marketStoreVoucherList. Every value, including counts, amounts, dates
     * and day spans, is kept as a string with no conversion or validation. Comparing
     * cur_user_get_count with maxGotCount, for instance, needs parsing by the caller.
     */
    public static class MarketStoreVoucherListBean {

        private String cur_user_get_count;
        private String discountCouponRule_id;

        /**
         * The discountCouponRule_id accessors are placed ahead of the remaining fields and behave
         * like every other accessor here.
         */
        public String getDiscountCouponRule_id() {
            return discountCouponRule_id;
        }

        public void setDiscountCouponRule_id(String discountCouponRule_id) {
            this.discountCouponRule_id = discountCouponRule_id;
        }
        private String forbid;
        /**
         * Because this field is named getCount, its accessors come out as getGetCount and
         * setGetCount; renaming the field means renaming both.
         */
        private String getCount;
        private String total_get_count;
        private String percentCount;
        /**
         * timePeriodUse, timePeriodGet and useCountAPeriod are kept as opaque text; no period or
         * limit logic runs in this class.
         */
        private String timePeriodUse;
        private String gotType;
        /**
         * canGotByUser and forbid are flag strings, and no fixed set of values is enforced here.
         */
        private String canGotByUser;
        private String id;
        private String shortDes;
        private String templateName;
        private String type;
        /**
         * delayDays, effectDays, effectStartDate and expeiryDate are all text, and no date is
         * computed from them in this class.
         */
        private String delayDays;
        private String storeName;
        /**
         * expeiryDate keeps this spelling in getExpeiryDate and setExpeiryDate as well, so callers
         * must use the spelled names.
         */
        private String expeiryDate;
        private String sendMsg;
        private String storeId;
        private String addTime;
        private String effectDays;
        private String useCountAPeriod;
        private String createBySeller;
        private String description;
        private String timePeriodGet;
        private String limitSellerUseCount;
        private String share;
        private String deleteStatus;
        /**
         * favorable_money, minOrderAmount and maxDiscountAmount are amounts held as text;
         * combining "10" with a "50" minimum means parsing both first, since nothing here does
         * arithmetic.
         */
        private String favorable_money;
        private String minOrderAmount;
        private String effectStartDate;
        private String maxGotCount;
        private String maxDiscountAmount;//最大抵用金额

        public String getCur_user_get_count() {
            return cur_user_get_count;
        }

        public void setCur_user_get_count(String cur_user_get_count) {
            this.cur_user_get_count = cur_user_get_count;
        }

        public String getForbid() {
            return forbid;
        }

        public void setForbid(String forbid) {
            this.forbid = forbid;
        }

        public String getGetCount() {
            return getCount;
        }

        public void setGetCount(String getCount) {
            this.getCount = getCount;
        }

        public String getTotal_get_count() {
            return total_get_count;
        }

        public void setTotal_get_count(String total_get_count) {
            this.total_get_count = total_get_count;
        }

        public String getPercentCount() {
            return percentCount;
        }

        public void setPercentCount(String percentCount) {
            this.percentCount = percentCount;
        }

        public String getTimePeriodUse() {
            return timePeriodUse;
        }

        public void setTimePeriodUse(String timePeriodUse) {
            this.timePeriodUse = timePeriodUse;
        }

        public String getGotType() {
            return gotType;
        }

        public void setGotType(String gotType) {
            this.gotType = gotType;
        }

        public String getCanGotByUser() {
            return canGotByUser;
        }

        public void setCanGotByUser(String canGotByUser) {
            this.canGotByUser = canGotByUser;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShortDes() {
            return shortDes;
        }

        public void setShortDes(String shortDes) {
            this.shortDes = shortDes;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDelayDays() {
            return delayDays;
        }

        public void setDelayDays(String delayDays) {
            this.delayDays = delayDays;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public String getExpeiryDate() {
            return expeiryDate;
        }

        public void setExpeiryDate(String expeiryDate) {
            this.expeiryDate = expeiryDate;
        }

        public String getSendMsg() {
            return sendMsg;
        }

        public void setSendMsg(String sendMsg) {
            this.sendMsg = sendMsg;
        }

        public String getStoreId() {
            return storeId;
        }

        public void setStoreId(String storeId) {
            this.storeId = storeId;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getEffectDays() {
            return effectDays;
        }

        public void setEffectDays(String effectDays) {
            this.effectDays = effectDays;
        }

        public String getUseCountAPeriod() {
            return useCountAPeriod;
        }

        public void setUseCountAPeriod(String useCountAPeriod) {
            this.useCountAPeriod = useCountAPeriod;
        }

        public String getCreateBySeller() {
            return createBySeller;
        }

        public void setCreateBySeller(String createBySeller) {
            this.createBySeller = createBySeller;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTimePeriodGet() {
            return timePeriodGet;
        }

        public void setTimePeriodGet(String timePeriodGet) {
            this.timePeriodGet = timePeriodGet;
        }

        public String getLimitSellerUseCount() {
            return limitSellerUseCount;
        }

        public void setLimitSellerUseCount(String limitSellerUseCount) {
            this.limitSellerUseCount = limitSellerUseCount;
        }

        public String getShare() {
            return share;
        }

        public void setShare(String share) {
            this.share = share;
        }

        public String getDeleteStatus() {
            return deleteStatus;
        }

        public void setDeleteStatus(String deleteStatus) {
            this.deleteStatus = deleteStatus;
        }

        public String getFavorable_money() {
            return favorable_money;
        }

        public void setFavorable_money(String favorable_money) {
            this.favorable_money = favorable_money;
        }

        public String getMinOrderAmount() {
            return minOrderAmount;
        }

        public void setMinOrderAmount(String minOrderAmount) {
            this.minOrderAmount = minOrderAmount;
        }

        public String getEffectStartDate() {
            return effectStartDate;
        }

        public void setEffectStartDate(String effectStartDate) {
            this.effectStartDate = effectStartDate;
        }

        public String getMaxGotCount() {
            return maxGotCount;
        }

        public void setMaxGotCount(String maxGotCount) {
            this.maxGotCount = maxGotCount;
        }

        public String getMaxDiscountAmount() {
            return maxDiscountAmount;
        }

        public void setMaxDiscountAmount(String maxDiscountAmount) {
            this.maxDiscountAmount = maxDiscountAmount;
        }
    }

    /**
     * Compact coupon entry in marketVoucherList with four strings. discountCouponRule is a plain
     * string here, not a nested object, so this bean holds no structured rule fields.
     */
    public static class MarketVoucherListBean {

        private String receive;
        /**
         * receive and size are strings, and nothing here ties size to the length of any list.
         */
        private String size;
        private String discountCouponRule;
        private String ruleId;

        public String getReceive() {
            return receive;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getDiscountCouponRule() {
            return discountCouponRule;
        }

        public void setDiscountCouponRule(String discountCouponRule) {
            this.discountCouponRule = discountCouponRule;
        }

        public String getRuleId() {
            return ruleId;
        }

        /**
         * Like every setter in these beans, this one assigns without checks, so null or empty text
         * is stored as given.
         */
        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }
    }


}
