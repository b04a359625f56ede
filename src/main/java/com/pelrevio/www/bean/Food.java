/*
 * Holds the data for one goods item: several alternative name, price, stock and image fields,
 * store and market details, activity markers and cart selection state. Nearly every field is a
 * string with a plain getter and setter, and most fields are also public, so reading a field or
 * calling its getter gives the same value. isBuy() is the only accessor with a branch: it and
 * getIsBuy() force true when goodsType is 1, while code that reads the public isBuy field sees the
 * stored value. An item can also nest further Food objects in list, and the whole object is
 * Serializable.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Java's default serialization writes every non-transient field here, including the nested list,
 * goods_photos, gifts and tagList objects, so any non-null value in those fields must itself be
 * serializable or writing the Food fails.
 */
public class Food extends  Entity implements Serializable{
    public String className;
    public String img_small;
    public String img;
    public String supSupplierName;
    public String categoryId;
    public String marketActivityId;
    public String traceability_id;//溯源ID
    public String tcmSelfTraceCode;//自有溯源码
    public String goodsImgURLs;
    public String gpImgURLs;
    public String goodsPhotos;
    /**
     * Unlike the string price fields this is a BigDecimal, and it starts null, so arithmetic on it
     * must first handle the unset case.
     */
    public BigDecimal dianpuFoodYouHuiJine;
    public String supSubjectId;
    /**
     * Uses the fully qualified TagBean type from the tangram bean package and stays null until
     * set, unlike storeLabel, which starts as an empty list.
     */
    public List<com.pelrevio.www.tangram.bean.TagBean> tagList;//商品标签字段
    public String goods_inventory_type;//商品购买规则3 同品类不能一起购买 4不超过 5不低于
    public String isMarketActivityGoods;//1活动商品
    public String standard_description;

    public String getStandard_description() {
        return standard_description;
    }

    public void setStandard_description(String standard_description) {
        this.standard_description = standard_description;
    }

    public String getStandard_description_detail() {
        return standard_description_detail;
    }

    public void setStandard_description_detail(String standard_description_detail) {
        this.standard_description_detail = standard_description_detail;
    }

    public String standard_description_detail;//规格详情
    public String getIsMarketActivityGoods() {
        return isMarketActivityGoods;
    }

    public void setIsMarketActivityGoods(String isMarketActivityGoods) {
        this.isMarketActivityGoods = isMarketActivityGoods;
    }

    public String getGoods_inventory_type() {
        return goods_inventory_type;
    }


    public void setGoods_inventory_type(String goods_inventory_type) {
        this.goods_inventory_type = goods_inventory_type;
    }

    public String getTraceability_id() {
        return traceability_id;
    }

    public void setTraceability_id(String traceability_id) {
        this.traceability_id = traceability_id;
    }

    /**
     * Returns true whenever goodsType is 1, ignoring the stored flag; otherwise it returns the
     * isBuy field. For example, goodsType 1 with isBuy set to false still yields true, while the
     * default goodsType 0 with isBuy false yields false.
     */
    public boolean isBuy() {
        // goodsType 1 is always purchasable
        if(goodsType==1){
            return true;
        }
        return isBuy;
    }


    /**
     * Writes only the stored flag; while goodsType is 1, isBuy() still returns true whatever value
     * is set here.
     */
    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy;
    }

    /**
     * Delegates to isBuy() instead of reading the field, so both accessor names apply the same
     * goodsType 1 rule.
     */
    public boolean getIsBuy() {
        return isBuy();
    }

    private String isCompare;
    private String marker_price;
    private String traceable_num;

    public String getIsCompare() {
        return isCompare;
    }

    public void setIsCompare(String isCompare) {
        this.isCompare = isCompare;
    }

    public String getMarker_price() {
        return marker_price;
    }

    public void setMarker_price(String marker_price) {
        this.marker_price = marker_price;
    }

    public String getTraceable_num() {
        return traceable_num;
    }

    public void setTraceable_num(String traceable_num) {
        this.traceable_num = traceable_num;
    }

    /**
     * 限购数量
      */
    public int  restriction_count;

    public String getTraceCode() {
        return traceCode;
    }

    //溯源码
    public String traceCode;

    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }

    /**
     * Starts true, so a newly created item counts as ticked until something clears it.
     */
    public boolean isChoose=true;//是否勾选
    /**
     * Public and starting true; reading it directly skips the goodsType check in isBuy(), so a
     * direct read and the accessor disagree when goodsType is 1 and this flag is false.
     */
    public boolean isBuy =true;//是否选择购买  数量 是不是0
    /**
     * Kept as text and starting at "0"; code that adds to it must parse it, and setBuyNum accepts
     * null or non-numeric text unchanged.
     */
    public String buyNum="0";

    public String getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String skuTag;

    public String count;
    public String gcId;//购物车的ID
    public String outBusiness;//是否过期
    private String peopleStatus;
    public String invaidStatus;
    public String straightDownStatus;
    public String back_flag;

    public String getBack_flag() {
        return back_flag;
    }

    public void setBack_flag(String back_flag) {
        this.back_flag = back_flag;
    }

    public String getNew_goods() {
        return new_goods;
    }


    public void setNew_goods(String new_goods) {
        this.new_goods = new_goods;
    }

    public String supGoodsDescribe;//商品名称
    public String type;
    public String per_weight; // 首页的重量
    public String evaluate_value;//评价
    public String is_deposit;//押金标志
    public String supGoodsSpecs;//商品规格
    public String supGoodsSaleNum;//销量
    public String supGoodsId;//商品id
    public String supGoodsName;//商品name
    public String supGoodsPrice;//价格
    public String goods_id;//商品id
    public String supStorePrice; //可放的总数量

    public String supGoodsInventory;//库存量
    public String goods_name;//商品name
    public String goods_original_price;//原价
    public String goods_current_price; //食神价
    public String price; // 首页的单价
    /**
     * Separate from goods_current_price, with its own accessors; setting one never updates the
     * other, so callers must choose the field they read.
     */
    public String goods_price;//食神价
    public String store_price;//预定市场价，原价
    public String goods_salenum;//销量
    public String goods_inventory;//库存量
    public String goods_count;
    public String is_traceability;//是否有检测报告


    private String discount_price;// 优惠的钱数
    public String getDiscount_price() {
        return discount_price;
    }
    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getGoods_abstract() {
        return goods_abstract;
    }

    public void setGoods_abstract(String goods_abstract) {
        this.goods_abstract = goods_abstract;
    }

    public String getInvaidStatus() {
        return invaidStatus;
    }

    public void setInvaidStatus(String invaidStatus) {
        this.invaidStatus = invaidStatus;
    }

    public String goods_abstract;

    public String getPeopleStatus() {
        return peopleStatus;
    }

    public void setPeopleStatus(String peopleStatus) {
        this.peopleStatus = peopleStatus;
    }

    public String goods_standard_price;
    public String single_goods_price;// 标准价

    public String getOutBusiness() {
        return outBusiness;
    }

    public void setOutBusiness(String outBusiness) {
        this.outBusiness = outBusiness;
    }


    /**
     * Private int with accessors, defaulting to 0; it changes only through setPosition.
     */
    private int position;

    public String new_user_status;//是否是新用户限购商品1是

    public String getNew_user_status() {
        return new_user_status;
    }

    public void setNew_user_status(String new_user_status) {
        this.new_user_status = new_user_status;
    }

    /**
     * Defaults to 0; within this class only the value 1 changes behaviour, by making isBuy()
     * return true.
     */
    public int goodsType= 0;

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public String goods_cart_id;
    public Gifts gifts;          //买赠的对象
    public String new_goods;
    /**
     * Starts as an empty ArrayList, so children can be added without a null check, but setList can
     * replace it with null or with a list shared elsewhere. getList returns this same instance, so
     * changes made through it alter this item.
     */
    public ArrayList<Food> list = new ArrayList< Food>();
    /**
     * Follows the same pattern as list: non-null at construction, replaceable through
     * setGoods_photos, and returned by its getter without copying.
     */
    public List<Images> goods_photos = new ArrayList<Images>();        //图片

    private String market_name;
    public String shiAnBatchNumId;//试吃活动id

    //个人中心预定，收藏。
    public String store_name;
    public String store_area_id;
    public String store_area_name;
    public String bargain_status;
    public String store_id;
    /**
     * Separate from isMarketActivityGoods, which has its own accessors; this field has none and is
     * reachable only as a public field.
     */
    public String marketActivityGoods;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_area_id() {
        return store_area_id;
    }

    public void setStore_area_id(String store_area_id) {
        this.store_area_id = store_area_id;
    }

    public String getStore_area_name() {
        return store_area_name;
    }

    public void setStore_area_name(String store_area_name) {
        this.store_area_name = store_area_name;
    }

    public String getBargain_status() {
        return bargain_status;
    }

    public void setBargain_status(String bargain_status) {
        this.bargain_status = bargain_status;
    }

    public String getGoods_market_id() {
        return goods_market_id;
    }

    public void setGoods_market_id(String goods_market_id) {
        this.goods_market_id = goods_market_id;
    }

    private String goods_market_id;// 商品所在市场id

    public String restriction;

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getIs_traceability() {
        return is_traceability;
    }

    public void setIs_traceability(String is_traceability) {
        this.is_traceability = is_traceability;
    }

    public Gifts getGifts() {
        return gifts;
    }

    public void setGifts(Gifts gifts) {
        this.gifts = gifts;
    }

    public String getMarketActivityId() {
        return marketActivityId;
    }

    public void setMarketActivityId(String marketActivityId) {
        this.marketActivityId = marketActivityId;
    }

    public String getGoods_original_price() {
        return goods_original_price;
    }

    public void setGoods_original_price(String goods_original_price) {
        this.goods_original_price = goods_original_price;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg_small(String img_small) {
        this.img_small = img_small;
    }

    public String getImg_small() {
        return img_small;
    }

    public ArrayList<Food> getList() {
        return list;
    }

    public void setList(ArrayList<Food> list) {
        this.list = list;
    }


    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    // --------------------------------------
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    private String activityContent;

    public String getActivityContent() {
        return activityContent;
    }

    public void setActivityContent(String activityContent) {
        this.activityContent = activityContent;
    }



    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }


    public String getStore_id() {
        return store_id;
    }

    public String getSpecial_price() {
        return special_price;
    }

    public void setSpecial_price(String special_price) {
        this.special_price = special_price;
    }

    public String getGoods_current_price() {
        return goods_current_price;
    }

    public void setGoods_current_price(String goods_current_price) {
        this.goods_current_price = goods_current_price;
    }

    public String special_price;
    public String goods_img_url;

    public String getGoods_img_url() {
        return goods_img_url;
    }

    public void setGoods_img_url(String goods_img_url) {
        this.goods_img_url = goods_img_url;
    }

    public String getEvaluate_value() {
        return evaluate_value;
    }

    public void setEvaluate_value(String evaluate_value) {
        this.evaluate_value = evaluate_value;
    }

    public String getPer_weight() {
        return per_weight;
    }

    public void setPer_weight(String per_weight) {
        this.per_weight = per_weight;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getGoods_inventory() {
        return goods_inventory;
    }

    public void setGoods_inventory(String goods_inventory) {
        this.goods_inventory = goods_inventory;
    }


    public String getGoodsClassId() {
        return goodsClassId= goodsClassId;
    }

    public void setGoodsClassId(String goodsClassId) {
        this.goodsClassId = goodsClassId;
    }

    public String goodsClassId;

    public String getClassName() {
        return className=className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    // --------------------------------------

    public String getGoods_store_price() {
        return goods_store_price;
    }

    public void setGoods_store_price(String goods_store_price) {
        this.goods_store_price = goods_store_price;
    }

    /**
     * Distinct from store_price and supStorePrice; none of the three is derived from another, so
     * each holds only what was stored in it.
     */
    public String goods_store_price;

    public List<Images> getGoods_photos() {
        return goods_photos;
    }

    public void setGoods_photos(List<Images> goods_photos) {
        this.goods_photos = goods_photos;
    }

    public String getStore_price() {
        return store_price;
    }

    public void setStore_price(String store_price) {
        this.store_price = store_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_standard_price() {
        return goods_standard_price;
    }

    public void setGoods_standard_price(String goods_standard_price) {
        this.goods_standard_price = goods_standard_price;
    }


    public String getGoods_cart_id() {
        return goods_cart_id;
    }

    public void setGoods_cart_id(String goods_cart_id) {
        this.goods_cart_id = goods_cart_id;
    }

    public String getIs_deposit() {
        return is_deposit;
    }

    public void setIs_deposit(String is_deposit) {
        this.is_deposit = is_deposit;
    }

    /**
     * Starts as "1"; the setter's parameter is named type, but it writes ViewType, not the type
     * field that getType() returns.
     */
    public String ViewType = "1";
    public String getViewType(){
        return ViewType;
    }
    public void setViewType(String type){
        ViewType = type;
    }


    /**
     * Private and starting as an empty list; getStoreLabel returns that same list, so callers can
     * add labels to it directly, and setStoreLabel may replace it with null.
     */
    private List<String> storeLabel = new ArrayList<String>();

    public List<String> getStoreLabel() {
        return storeLabel;
    }

    public void setStoreLabel(List<String> storeLabel) {
        this.storeLabel = storeLabel;
    }

    public List<com.pelrevio.www.tangram.bean.TagBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<com.pelrevio.www.tangram.bean.TagBean> tagList) {
        this.tagList = tagList;
    }
}
