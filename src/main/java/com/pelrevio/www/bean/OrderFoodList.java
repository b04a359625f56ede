/*
 * Serializable grouping of order lists together with a market id and a lowPriceActivityId.
 * areaGoodsLists starts as an empty list, but setAreaGoodsLists can replace it with null.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderFoodList implements Serializable {
    private ArrayList<OrderList> areaGoodsLists = new ArrayList<OrderList>();
    private String marketId;
    private String lowPriceActivityId;

    /**
     * Returns the stored list itself, so any change the caller makes to it also shows up in this
     * object.
     */
    public ArrayList<OrderList> getAreaGoodsLists() {
        return areaGoodsLists;
    }

    public String getLowPriceActivityId() {
        return lowPriceActivityId;
    }

    public String getMarketId() {
        return marketId;
    }

    /**
     * Stores the given reference without copying it; passing null removes the empty default.
     */
    public void setAreaGoodsLists(ArrayList<OrderList> areaGoodsLists) {
        this.areaGoodsLists = areaGoodsLists;
    }

    public void setLowPriceActivityId(String lowPriceActivityId) {
        this.lowPriceActivityId = lowPriceActivityId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }
}
