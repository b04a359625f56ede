/*
 * Pairs a cart header total price with a rule text; both are set only by the constructor and read
 * through getters, since no setters exist.
 */
package com.pelrevio.www.bean;

/**
 * 购物车的头部统计数据
 */
public class BasketLiteBean {

    private String sumPrice;
    private String mRule;
    public BasketLiteBean(String SumPrice, String mRule) {
        this.sumPrice = SumPrice;
        this.mRule = mRule;
    }

    public String getRule() {
        return mRule;
    }

    public String getSumPrice() {
        return sumPrice;
    }
}
