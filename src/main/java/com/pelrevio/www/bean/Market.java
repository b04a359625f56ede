/*
 * Describes one market. Its id, name, coordinates, type, distance, store count and default_market
 * are private strings behind getters and setters. Callers set its public fields directly: image
 * URL, new-market flag, delivery info, a boolean for market delivery, send time, order count and
 * isAsia. Its stores list links the market to its Store objects.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class Market {
	private String market_id;
	private String market_lat;
	private String market_lng;
	private String market_name;
    public String marketImgUrl;
	private String default_market;
	private String market_store_count;
	private String market_type;
	private String distance;
	public String isNewMarket;
    /**
     * Starts as an empty list, so getStores on a fresh Market never returns null, but setStores
     * can replace it with any list, including null.
     */
    private ArrayList<Store> stores = new ArrayList<Store>();
	public String deliveryInfo;
	public boolean useMarketDelivery;
	public String marketAvgSendTime;//平均发货时间
	public String marketOrderNum;
	public String isAsia;

	public String getDefault_market() {
		return default_market;
	}

	public String getDistance() {
		return distance;
	}

	public String getMarket_id() {
		return market_id;
	}

	public String getMarket_lat() {
		return market_lat;
	}

	public String getMarket_lng() {
		return market_lng;
	}

	public String getMarket_name() {
		return market_name;
	}

	public String getMarket_store_count() {
		return market_store_count;
	}

	public String getMarket_type() {
		return market_type;
	}

	/**
	 * Returns the live list, not a copy, so adding to or removing from it changes this Market.
	 */
	public ArrayList<Store> getStores() {
		return stores;
	}

	public void setDefault_market(String default_market) {
		this.default_market = default_market;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setMarket_id(String market_id) {
		this.market_id = market_id;
	}

	public void setMarket_lat(String market_lat) {
		this.market_lat = market_lat;
	}

	public void setMarket_lng(String market_lng) {
		this.market_lng = market_lng;
	}

	public void setMarket_name(String market_name) {
		this.market_name = market_name;
	}

	public void setMarket_store_count(String market_store_count) {
		this.market_store_count = market_store_count;
	}

	public void setMarket_type(String market_type) {
		this.market_type = market_type;
	}

	public void setStores(ArrayList<Store> stores) {
		this.stores = stores;
	}

}
