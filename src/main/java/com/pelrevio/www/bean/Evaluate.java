/*
 * Carries one evaluation record: its goods list, store name, times, image and total price. Every
 * field stays null until it is set. The getters hand back the stored references, so changing the
 * returned list changes this object.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class Evaluate extends OpFlagInfoBean {
    private List<GoodList> list;
    private String addTime;
    private String evaluate_infol;
    private String storeName;
    private String evaluate_buyer_val;
    private String goodsImage;
    /**
     * The price is kept as text; parse it before doing any arithmetic.
     */
    private String totalPrice;
    /**
     * order and storeInfo are public fields with no accessors, so they are read and written
     * directly.
     */
    public String order;
    public String storeInfo;

    public List<GoodList> getList() {
        return list;
    }

    public void setList(List<GoodList> list) {
        this.list = list;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEvaluate_infol() {
        return evaluate_infol;
    }

    public void setEvaluate_infol(String evaluate_infol) {
        this.evaluate_infol = evaluate_infol;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getEvaluate_buyer_val() {
        return evaluate_buyer_val;
    }

    public void setEvaluate_buyer_val(String evaluate_buyer_val) {
        this.evaluate_buyer_val = evaluate_buyer_val;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
