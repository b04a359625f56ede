/*
 * Adds supCartId and bgcId to the three-field shape; the constructor order is count, supGoodsId,
 * subjectId, supCartId, bgcId, and since all five are Strings a swapped argument still compiles.
 */
package com.pelrevio.www.bean;

/**
 * 多个数据
 */

public class YouPinJieSuanBean2 {
    public String supGoodsId;
    public String count;
    public String subjectId;
    public String supCartId;
    public String bgcId;

    public YouPinJieSuanBean2() {

    }

    public YouPinJieSuanBean2(String count, String supGoodsId,String subjectId,String supCartId,String bgcId) {
        this.count = count;
        this.supGoodsId = supGoodsId;
        this.subjectId = subjectId;
        this.supCartId = supCartId;
        this.bgcId = bgcId;
    }



}
