/*
 * Describes one store and its market context in a Serializable bean that mixes public fields with
 * private fields behind plain getters and setters. Every list field starts as an empty list, so
 * reading a list from a new instance gives an empty list rather than null. Several boolean flags
 * start true. Accessors store and return references directly, so lists obtained here are the live
 * lists. Numeric values other than level, maxMergeDiscounCount and dianpuYouHuiJine are kept as
 * Strings.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Java serialization writes every non-static, non-transient field, so each field type added here
 * must itself be Serializable, or writing throws NotSerializableException. With no
 * serialVersionUID declared, the runtime derives one from the class shape, so adding or removing
 * members stops older serialized copies from reading back.
 */
public class Store implements Serializable {
    private String fav_flag;

    /**
     * The only BigDecimal field; it is null until assigned, so arithmetic on it needs a null
     * check, and add keeps scale, e.g. 5.00 plus 1.5 gives 6.50.
     */
    public BigDecimal dianpuYouHuiJine;

    private String ac_url;

    public String storeStatusText;


    public String store_customer_transaction;


    /**
     * One of four separate CouponBean lists, with moneyOffVoucherList, infos, objs and list each
     * filled independently; writing to one never changes another.
     */
    public ArrayList<CouponBean> moneyOffVoucherList = new ArrayList<>();
    /**
     * Defaults to true, as do useMarketDelivery, storeUseMarketDelivery, isEditChoose and isCheck,
     * while isStarSeller and sellerCreditFlag start false.
     */
    public boolean isMarket = true;
    public boolean useMarketDelivery = true;//是否使用市场的配送
    public boolean storeUseMarketDelivery = true;//店铺是否使用市场的配置
    public String store_evaluate1;
    public boolean isStarSeller=false;
    /**
     * Primitive int, so an unset level reads as 0, as does maxMergeDiscounCount.
     */
    public int level;

    public String showStoreGatherTogether;

    public String store_regist_time;

    public boolean sellerCreditFlag;
    public String isStoreOut;
    public int maxMergeDiscounCount;

    public String storeDisabled;
    public String maxStoreVoucherOrderCanUse;

    public String storeTransactionInfo;


    /**
     * Separate from store_logo below; getStoreLogo and getStore_logo read different fields, so
     * setting one leaves the other unchanged.
     */
    private String storeLogo;
     public String isOutBusiness;
     /**
      * storeOutBussinessInfo and storeOutBusinessInfo differ by one letter and are two distinct
      * fields; code must read the same one it writes.
      */
     public String storeOutBussinessInfo;
     public String info;
     public String storeOutBusinessBeginTime;
     public String storeOutBusinessEndTime;
     public String storeOutBusinessInfo;


    private String op_flag;

    public String isFirst;
    public String marketOrderNum;

    public  String isParityStore;
    public String marketAvgSendTime;
    public String marketInfo;
    public String market_id;
    public String market_name;
    public String marketImgUrl;



    /**
     * isNewStore, isNewMarket and isAsia are Strings, not booleans; Boolean.parseBoolean returns
     * true only for "true" ignoring case, so "1" gives false.
     */
    public  String isNewStore;
    public  String isNewMarket;
    public  String isAsia;
    public  String deliveryInfo;

    public rongCloudUserInfoBean rongCloudUserInfo;




    private String height;//商户logo的高度
    private String store_location;
    /**
     * Both photo lists start empty; the setters keep the passed reference, so passing null makes
     * the getter return null.
     */
    private ArrayList<String> background_photos=new ArrayList<String>();
    private ArrayList<String> audit_photos=new ArrayList<String>();
    public ArrayList<CouponBean> infos=new  ArrayList<CouponBean>();
    public ArrayList<CouponBean> objs=new  ArrayList<CouponBean>();
    private String distance;
    private String store_name;
    /**
     * Starts empty; setGoods_class replaces the list reference rather than copying entries into
     * it.
     */
    private ArrayList<GoodChild> goods_class=new ArrayList<GoodChild>();
    private String classNameImg;
    private String store_id;

    private String store_info;
    private String favsNmuber;
    private String store_logo;
    private String hasTraceGoods;
    private String total_price;
    private String license;
    private  String className;
    private String store_telephone;
    //商户是否支持支付保证金; 0是支持 1 是不支持
    private String store_is_deposit;
    private String store_ower;
    private String store_ower_card;
    private String store_salenum;
    private String store_total;
    /**
     * Held apart from fav_flag; each has its own getter and setter, so the two can disagree.
     */
    private String store_fav_flag;
    public boolean isEditChoose=true;
    private boolean isCheck=true;
    /**
     * One declaration for three String fields, each with its own getter and setter.
     */
    private String store_area_id,store_area_name,store_dynamic;

    //满折活动
    @Deprecated
    private String store_promotional;

    //店铺当前满折方案的最小折扣率
    @Deprecated
    private String store_minDiscount;

    //店铺的保证金数（单位：元)
    @Deprecated
    private String deposit_amount;

    /**
     * storeGoods and goods both hold Food items but are separate lists with separate accessors.
     */
    private List<Food> storeGoods = new ArrayList<Food>();

    /**
     * Starts empty; its content is not tied to the hasTraceGoods String, which is set on its own.
     */
    private List<TraceGoods> traceGoodsList = new ArrayList<TraceGoods>();
    private ArrayList<CouponBean> list=new ArrayList<CouponBean>();
    private ArrayList<Food> goods=new ArrayList<Food>();
    public String getAc_url() {
        return ac_url;
    }

    public void setAc_url(String ac_url) {
        this.ac_url = ac_url;
    }

    public String getFav_flag() {
        return fav_flag;
    }

    public void setFav_flag(String fav_flag) {
        this.fav_flag = fav_flag;
    }

    /**
     * Returns the live list rather than a copy, so adding to the result adds to this store.
     */
    public ArrayList<CouponBean> getList() {
        return list;
    }

    public ArrayList<String> getAudit_photos() {
        return audit_photos;
    }

    public ArrayList<String> getBackground_photos() {
        return background_photos;
    }

    public void setAudit_photos(ArrayList<String> audit_photos) {
        this.audit_photos = audit_photos;
    }

    public void setBackground_photos(ArrayList<String> background_photos) {
        this.background_photos = background_photos;
    }

    public String getStoreLogo() {
        return storeLogo;
    }

    public void setStoreLogo(String storeLogo) {
        this.storeLogo = storeLogo;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public ArrayList<CouponBean> getInfos() {
        return infos;
    }

    public void setInfos(ArrayList<CouponBean> infos) {
        this.infos = infos;
    }

    public String getStore_is_deposit() {
        return store_is_deposit;
    }

    public void setStore_is_deposit(String store_is_deposit) {
        this.store_is_deposit = store_is_deposit;
    }

    public String getClassNameImg() {
        return classNameImg;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNameImg(String classNameImg) {
        this.classNameImg = classNameImg;
    }

    public String getHasTraceGoods() {
        return hasTraceGoods;
    }

    public void setHasTraceGoods(String hasTraceGoods) {
        this.hasTraceGoods = hasTraceGoods;
    }

    public String getFavsNmuber() {
        return favsNmuber;
    }

    public void setFavsNmuber(String favsNmuber) {
        this.favsNmuber = favsNmuber;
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

    public String getStore_dynamic() {
        return store_dynamic;
    }

    public void setStore_dynamic(String store_dynamic) {
        this.store_dynamic = store_dynamic;
    }


    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getStore_evaluate1() {
        return store_evaluate1;
    }

    public void setStore_evaluate1(String store_evaluate1) {
        this.store_evaluate1 = store_evaluate1;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public ArrayList<GoodChild> getGoods_class() {
        return goods_class;
    }

    public void setGoods_class(ArrayList<GoodChild> goods_class) {
        this.goods_class = goods_class;
    }

    public String getStore_total() {
        return store_total;
    }

    public void setStore_total(String store_total) {
        this.store_total = store_total;
    }

    public List<TraceGoods> getTraceGoodsList() {
        return traceGoodsList;
    }

    public void setTraceGoodsList(List<TraceGoods> traceGoodsList) {
        this.traceGoodsList = traceGoodsList;
    }

    public List<Food> getStoreGoods() {
        return storeGoods;
    }

    /**
     * Stores the reference as given, replacing the initial empty list; passing null here makes
     * getStoreGoods return null.
     */
    public void setStoreGoods(List<Food> storeGoods) {
        this.storeGoods = storeGoods;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_info() {
        return store_info;
    }

    public void setStore_info(String store_info) {
        this.store_info = store_info;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * The three deprecated fields keep working accessors, so callers still compile but javac
     * reports a deprecation warning.
     */
    @Deprecated
    public String getStore_promotional() {
        return store_promotional;
    }

    @Deprecated
    public void setStore_promotional(String store_promotional) {
        this.store_promotional = store_promotional;
    }

    @Deprecated
    public String getStore_minDiscount() {
        return store_minDiscount;
    }

    @Deprecated
    public void setStore_minDiscount(String store_minDiscount) {
        this.store_minDiscount = store_minDiscount;
    }

    @Deprecated
    public String getDeposit_amount() {
        return deposit_amount;
    }

    @Deprecated
    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getStore_location() {
        return store_location;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }

    public String getStore_telephone() {
        return store_telephone;
    }

    public void setStore_telephone(String store_telephone) {
        this.store_telephone = store_telephone;
    }

    public String getStore_ower() {
        return store_ower;
    }

    public void setStore_ower(String store_ower) {
        this.store_ower = store_ower;
    }

    public String getStore_ower_card() {
        return store_ower_card;
    }

    public void setStore_ower_card(String store_ower_card) {
        this.store_ower_card = store_ower_card;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public String getStore_salenum() {
        return store_salenum;
    }

    /**
     * The parameter name differs from the field, but it writes store_salenum.
     */
    public void setStore_salenum(String sale_num) {
        this.store_salenum = sale_num;
    }

    /**
     * This setter pairs with isCheck() below rather than with a getIsCheck method.
     */
    public void setIsCheck(boolean check) {
        isCheck = check;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public String getStore_fav_flag() {
        return store_fav_flag;
    }

    public void setStore_fav_flag(String store_fav_flag) {
        this.store_fav_flag = store_fav_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setGoods(ArrayList<Food> goods) {
        this.goods = goods;
    }

    public void setList(ArrayList<CouponBean> list) {
        this.list = list;
    }


    public String getMarketInfo() {
        return marketInfo;
    }


    public void setMarketInfo(String marketInfo) {
        this.marketInfo = marketInfo;
    }


    public String getOp_flag() {
        return op_flag;
    }

    public ArrayList<Food> getGoods() {
        return goods;
    }
}
