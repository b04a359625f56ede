/*
 * Describes one purchased goods line for tracing: identifiers, name, count, prices, image, spec
 * text and several trace codes. Each is stored as a string and passed through unchanged by its
 * getter and setter. No setter checks or converts its value, so callers must parse count and
 * prices before arithmetic. Any field may be null until it is set.
 */
package com.pelrevio.www.bean;

public class TraceGoods {
    private String back_flag;
    private String gcId;// 商品的类型
    /**
     * Nothing here rejects an empty or non-numeric count; the text is stored and returned as
     * given.
     */
    private String goods_count;// 购买商品的数量
    private String goods_id;// 商品的ID
    private String goods_name;// 商品的名称
    private String goods_price;// 商品的额价格
    private String goods_type;
    private String img;//商品的图片
    /**
     * shiAnBatchNumId, tcmSelfTraceCode and traceCode are stored separately, and nothing in this
     * class links them or checks one against another.
     */
    private String shiAnBatchNumId;
    /**
     * Kept apart from goods_price. The class computes neither value from goods_count, so whoever
     * fills the object must keep the three consistent.
     */
    private String single_goods_price;// 商品的单价
    private String standard_description;//规格
    private String tcmSelfTraceCode;
    private String traceCode;
    
    public String getBack_flag() {
        return back_flag;
    }

    public String getGcId() {
        return gcId;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_type() {
        return goods_type;
    }

    public String getImg() {
        return img;
    }

    public String getShiAnBatchNumId() {
        return shiAnBatchNumId;
    }

    public String getSingle_goods_price() {
        return single_goods_price;
    }

    public String getStandard_description() {
        return standard_description;
    }

    public String getTcmSelfTraceCode() {
        return tcmSelfTraceCode;
    }

    public String getTraceCode() {
        return traceCode;
    }

    public void setBack_flag(String back_flag) {
        this.back_flag = back_flag;
    }

    public void setGcId(String gcId) {
        this.gcId = gcId;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setShiAnBatchNumId(String shiAnBatchNumId) {
        this.shiAnBatchNumId = shiAnBatchNumId;
    }

    public void setSingle_goods_price(String single_goods_price) {
        this.single_goods_price = single_goods_price;
    }

    public void setStandard_description(String standard_description) {
        this.standard_description = standard_description;
    }

    public void setTcmSelfTraceCode(String tcmSelfTraceCode) {
        this.tcmSelfTraceCode = tcmSelfTraceCode;
    }

    public void setTraceCode(String traceCode) {
        this.traceCode = traceCode;
    }
}
