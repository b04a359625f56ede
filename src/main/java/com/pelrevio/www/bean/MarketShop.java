/*
 * Carries one store's details together with several lists: goods, coupon entries, goods classes
 * and two sets of photo strings, plus two booleans held only on this object. The type is marked
 * @Deprecated, so each use of it is flagged as deprecated. The list fields are created empty with
 * each instance, so their getters return non-null lists until a setter is passed null. Setters
 * keep the reference they receive and getters return the live object, so changes made through
 * either side show up on the other. Amounts, counts and flags are Strings, so callers parse them
 * before any arithmetic.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MarketShop {
    private String market_id;
    /**
     * 店铺id
     */
    private String store_id;
    /**
     * 店铺名称
     */
    private String store_name;
    private String store_evaluate1;
    private String market_name;
    private String height;
    //判断当前店铺是否被收藏
    private String store_fav_flag;
    /**
     * total_price and store_total are Strings; summing or comparing them needs parsing, and
     * nothing here keeps them in step with the goods lists.
     */
    private String total_price;
    private String store_total;

    /**
     * storeGoods and goods are two independent lists of Food; filling one leaves the other
     * untouched, and storeGoods is typed as List while goods is an ArrayList.
     */
    private List<Food> storeGoods = new ArrayList<>();

    /**
     * Defaults to false; it is read through isMarket() and written through setIsMarket.
     */
    private boolean isMarket;

    /**
     * 是否已经被选择
     */
    private boolean isCheck = true;

    /**
     * Coupon entries; starts empty and is replaced wholesale, not merged, when setList runs.
     */
    private ArrayList<CouponBean> list = new ArrayList<>();
    private ArrayList<Food> goods = new ArrayList<>();

    private String op_flag;

    private String className;
    private String classNameImg;

    private String store_ower;
    private String store_telephone;
    private String store_location;
    private String store_area_name;
    private String distance;
    private String store_logo;

    private String store_area_id;
    private String store_ower_card;
    private String marketInfo;
    private String license;
    /**
     * Starts empty, as audit_photos does, so a loop over either list is safe on a fresh instance
     * as long as no setter has stored null.
     */
    private ArrayList<String> background_photos = new ArrayList<>();

    private String store_info;
    private String ac_url;
    private String store_is_deposit;
    private String deposit_amount;

    private String store_minDiscount;
    private String store_promotional;

    private String store_salenum;
    private String store_dynamic;

    private String favsNmuber;
    private String hasTraceGoods;
    /**
     * Goods classes held as GoodChild entries; starts empty and is swapped out by setGoods_class.
     */
    private ArrayList<GoodChild> goods_class = new ArrayList<>();

    private ArrayList<String> audit_photos = new ArrayList<>();

    public String getAc_url() {
        return ac_url;
    }

    public ArrayList<String> getAudit_photos() {
        return audit_photos;
    }

    public ArrayList<String> getBackground_photos() {
        return background_photos;
    }

    public String getClassName() {
        return className;
    }

    public String getClassNameImg() {
        return classNameImg;
    }

    public String getDeposit_amount() {
        return deposit_amount;
    }

    public String getDistance() {
        return distance;
    }

    public String getFavsNmuber() {
        return favsNmuber;
    }

    /**
     * Returns the live list, so a caller that adds items changes this shop's goods directly.
     */
    public ArrayList<Food> getGoods() {
        return goods;
    }

    public ArrayList<GoodChild> getGoods_class() {
        return goods_class;
    }

    public String getHasTraceGoods() {
        return hasTraceGoods;
    }

    public String getHeight() {
        return height;
    }

    public String getLicense() {
        return license;
    }

    /**
     * Returns the stored coupon list itself; after setList(null) this returns null.
     */
    public ArrayList<CouponBean> getList() {
        return list;
    }

    public String getMarketInfo() {
        return marketInfo;
    }

    public String getMarket_id() {
        return market_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public List<Food> getStoreGoods() {
        return storeGoods;
    }

    public String getStore_area_id() {
        return store_area_id;
    }

    public String getStore_area_name() {
        return store_area_name;
    }

    public String getStore_dynamic() {
        return store_dynamic;
    }

    public String getStore_evaluate1() {
        return store_evaluate1;
    }

    public String getStore_fav_flag() {
        return store_fav_flag;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getStore_info() {
        return store_info;
    }

    public String getStore_is_deposit() {
        return store_is_deposit;
    }

    public String getStore_location() {
        return store_location;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public String getStore_minDiscount() {
        return store_minDiscount;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_ower() {
        return store_ower;
    }

    public String getStore_ower_card() {
        return store_ower_card;
    }

    public String getStore_promotional() {
        return store_promotional;
    }

    public String getStore_salenum() {
        return store_salenum;
    }

    public String getStore_telephone() {
        return store_telephone;
    }

    public String getStore_total() {
        return store_total;
    }

    public String getTotal_price() {
        return total_price;
    }

    /**
     * Starts true for each new instance, so a freshly built shop counts as checked until
     * setIsCheck(false) runs.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public boolean isMarket() {
        return isMarket;
    }

    public void setAc_url(String ac_url) {
        this.ac_url = ac_url;
    }

    public void setAudit_photos(ArrayList<String> audit_photos) {
        this.audit_photos = audit_photos;
    }

    public void setBackground_photos(ArrayList<String> background_photos) {
        this.background_photos = background_photos;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassNameImg(String classNameImg) {
        this.classNameImg = classNameImg;
    }

    public void setDeposit_amount(String deposit_amount) {
        this.deposit_amount = deposit_amount;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFavsNmuber(String favsNmuber) {
        this.favsNmuber = favsNmuber;
    }

    /**
     * Keeps the caller's list as is; later edits by the caller to that list appear here.
     */
    public void setGoods(ArrayList<Food> goods) {
        this.goods = goods;
    }

    /**
     * The parameter name differs from the field name, so the plain assignment reaches the field
     * without needing this.
     */
    public void setGoods_class(ArrayList<GoodChild> goodsClass) {
        goods_class = goodsClass;
    }

    public void setHasTraceGoods(String hasTraceGoods) {
        this.hasTraceGoods = hasTraceGoods;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * The setter carries the Is prefix while the getter is isCheck(), so code that looks for a
     * setCheck method will not find one.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsMarket(boolean isMarket) {
        this.isMarket = isMarket;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    /**
     * Stores the given coupon list without a copy; passing null makes getList return null.
     */
    public void setList(ArrayList<CouponBean> list) {
        this.list = list;
    }

    public void setMarketInfo(String marketInfo) {
        this.marketInfo = marketInfo;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    /**
     * Accepts any List implementation, while the other list setters in this class require an
     * ArrayList.
     */
    public void setStoreGoods(List<Food> storeGoods) {
        this.storeGoods = storeGoods;
    }

    public void setStore_area_id(String store_area_id) {
        this.store_area_id = store_area_id;
    }

    public void setStore_area_name(String store_area_name) {
        this.store_area_name = store_area_name;
    }

    public void setStore_dynamic(String store_dynamic) {
        this.store_dynamic = store_dynamic;
    }

    public void setStore_evaluate1(String store_evaluate1) {
        this.store_evaluate1 = store_evaluate1;
    }

    public void setStore_fav_flag(String store_fav_flag) {
        this.store_fav_flag = store_fav_flag;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_info(String store_info) {
        this.store_info = store_info;
    }

    public void setStore_is_deposit(String store_is_deposit) {
        this.store_is_deposit = store_is_deposit;
    }

    public void setStore_location(String store_location) {
        this.store_location = store_location;
    }

    public void setStore_logo(String store_logo) {
        this.store_logo = store_logo;
    }

    public void setStore_minDiscount(String store_minDiscount) {
        this.store_minDiscount = store_minDiscount;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_ower(String store_ower) {
        this.store_ower = store_ower;
    }

    public void setStore_ower_card(String store_ower_card) {
        this.store_ower_card = store_ower_card;
    }

    public void setStore_promotional(String store_promotional) {
        this.store_promotional = store_promotional;
    }

    public void setStore_salenum(String store_salenum) {
        this.store_salenum = store_salenum;
    }

    public void setStore_telephone(String store_telephone) {
        this.store_telephone = store_telephone;
    }

    public void setStore_total(String store_total) {
        this.store_total = store_total;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
