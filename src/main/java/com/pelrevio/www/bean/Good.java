/*
 * Stores one goods row with a user id, goods id, count and state, plus a name and price. The four
 * constructors fill more of the first four fields each time.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

/**
 * A goods record: the local cart row (user, goods id, count, in-cart flag) and,
 * in price comparisons (GoodList), a name with its price.
 */
public class Good implements Serializable {
    private String userId;
    /**
     * goodId is public and also has accessors; writing through either path changes the same field.
     */
    public String goodId;
    private int count;
    /** "true" while the goods is in the cart, "false" once its count is zero */
    private String state;
    private String name;
    /**
     * price is text; parse it before any arithmetic.
     */
    private String price;

    /**
     * Leaves every field at its default: the strings are null and count is 0.
     */
    public Good() {
    }

    /**
     * count stays 0 and state stays null until setCount and setState run.
     */
    public Good(String userId, String goodId) {
        this.userId = userId;
        this.goodId = goodId;
    }

    public Good(String userId, String goodId, int count) {
        this.userId = userId;
        this.goodId = goodId;
        this.count = count;
    }

    public Good(String userId, String goodId, int count, String state) {
        this.userId = userId;
        this.goodId = goodId;
        this.count = count;
        this.state = state;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
