/*
 * The constructor takes count before supGoodsId and bgcId, unlike the field order; the no-argument
 * constructor leaves all three null.
 */
package com.pelrevio.www.bean;

/**
 * 点击购买的时候上传数据
 */

public class YouPinTiJiaoBean {

    public String supGoodsId;
    public String count;
    public String bgcId;

    public YouPinTiJiaoBean() {

    }

    public YouPinTiJiaoBean(String count, String supGoodsId,String bgcId) {
        this.count = count;
        this.supGoodsId = supGoodsId;
        this.bgcId = bgcId;
    }



}
