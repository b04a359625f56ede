/*
 * Serializable holder for an activity id, a market id and a goods total price, all Strings with
 * plain accessors.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class ChooseGoodsBean implements Serializable{
    private String activityId;
    private String marketId;
    private String goodsTotalPrice;

    public String getActivityId() {
        return activityId;
    }

    public String getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setGoodsTotalPrice(String goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    /**
     * Builds a debug string that quotes each value, e.g. ChooseGoodsBean{activityId='a1',
     * marketId='m2', goodsTotalPrice='9.90'}; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "ChooseGoodsBean{" +
                "activityId='" + activityId + '\'' +
                ", marketId='" + marketId + '\'' +
                ", goodsTotalPrice='" + goodsTotalPrice + '\'' +
                '}';
    }
}
