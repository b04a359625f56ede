/*
 * Extends OpFlagInfoBean with a list of AddreInfo entries plus market and area ids and names.
 * goodsCart_id and totalPage are public fields with no accessors, while the rest go through plain
 * getters and setters.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class AddressFive extends OpFlagInfoBean {
    private List<AddreInfo> list;
    /**
     * market_type is text, so any branching on it is a string comparison that must also allow for
     * null.
     */
    private String market_type;
    private String market_id;
    private String market_name;
    private String area_id;
    private String area_name;
    /**
     * goodsCart_id and totalPage are read and written directly. totalPage is an int and is 0 when
     * never assigned, whereas every other field here is null until set.
     */
    public String goodsCart_id;
    public int totalPage;

    public List<AddreInfo> getList() {
        return list;
    }

    public void setList(List<AddreInfo> list) {
        this.list = list;
    }

    public String getMarket_type() {
        return market_type;
    }

    public void setMarket_type(String market_type) {
        this.market_type = market_type;
    }

    public String getMarket_id() {
        return market_id;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public void setMarket_name(String market_name) {
        this.market_name = market_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
}
