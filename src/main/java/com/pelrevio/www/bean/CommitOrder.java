/*
 * Describes one order line: item and gift counts, cart and goods ids, a price, and promotion and
 * gift goods ids, all as strings with pass-through accessors.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

public class CommitOrder implements Serializable {
    /**
     * count, giftsCount and price are text and nothing here checks they are numeric. A line total
     * such as count "3" at price "2.50" needs both parsed before multiplying to 7.50.
     */
    private String count;
    private String giftsCount;
    private String goods_cart_Id;
    private String goods_id;
    private String price;
    /**
     * promotiomGoodsId and gift_goods_id are separate fields, and either may be null independently
     * of the other.
     */
    private String promotiomGoodsId;
    private String gift_goods_id;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getGiftsCount() {
        return giftsCount;
    }

    public void setGiftsCount(String giftsCount) {
        this.giftsCount = giftsCount;
    }

    public String getGoods_cart_Id() {
        return goods_cart_Id;
    }

    public void setGoods_cart_Id(String goods_cart_Id) {
        this.goods_cart_Id = goods_cart_Id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPromotiomGoodsId() {
        return promotiomGoodsId;
    }

    public void setPromotiomGoodsId(String promotiomGoodsId) {
        this.promotiomGoodsId = promotiomGoodsId;
    }

    public String getGift_goods_id() {
        return gift_goods_id;
    }

    public void setGift_goods_id(String gift_goods_id) {
        this.gift_goods_id = gift_goods_id;
    }
}
