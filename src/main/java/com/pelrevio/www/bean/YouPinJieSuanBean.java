/*
 * Carries a goods id, count and subject id as public Strings; the constructor takes count first,
 * then supGoodsId, then subjectId.
 */
package com.pelrevio.www.bean;

/**
 * 多个数据
 */

public class YouPinJieSuanBean {
    public String supGoodsId;
    public String count;
    public String subjectId;

    public YouPinJieSuanBean() {

    }

    public YouPinJieSuanBean(String count, String supGoodsId,String subjectId) {
        this.count = count;
        this.supGoodsId = supGoodsId;
        this.subjectId = subjectId;
    }



}
