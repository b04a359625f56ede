/*
 * Carries the identifiers and quantities for one shopping-cart line whose count changes: the
 * activity, cart entry, goods, category and store ids, plus the count and inventory. Every value
 * is a String, including the counts, so goods_count and goods_inventory must be parsed before any
 * arithmetic or comparison. Each field stays null until its setter runs.
 */
package com.pelrevio.www.bean;

public class GoodsCountChangeBean {
	private String activity_id;// 活动编号
	private String goods_cart_id;// 购物车编号
	private String goods_count;// 购买数量
	private String goods_id;// 商品编号
	private String goods_inventory;// 商品库存
	private String goods_market_id;// goods_market_id 商品分类id
	private String store_id;//商铺id
	public String getActivity_id() {
		return activity_id;
	}
	public String getGoods_cart_id() {
		return goods_cart_id;
	}
	public String getGoods_count() {
		return goods_count;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getGoods_inventory() {
		return goods_inventory;
	}
	public String getGoods_market_id() {
		return goods_market_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public void setGoods_cart_id(String goods_cart_id) {
		this.goods_cart_id = goods_cart_id;
	}
	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_inventory(String goods_inventory) {
		this.goods_inventory = goods_inventory;
	}
	public void setGoods_market_id(String goods_market_id) {
		this.goods_market_id = goods_market_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	
}
