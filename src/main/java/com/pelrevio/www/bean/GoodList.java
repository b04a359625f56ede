/*
 * Serializable holder for one store's goods data: delivery, coupon, payment and store settings as
 * strings, one Food, and several lists of Good, OrderInfo, GoodClass and image strings. BenchBean
 * nests an area name with a PriceBean price range. Data moves in and out only through plain
 * getters and setters that store and return the given references. Six of the lists start as empty
 * ArrayLists, while bench and goods start as null.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodList implements Serializable{
	private String addr_id;
	/**
	 * This field has no initializer, unlike the lists below, so getBench returns null until
	 * setBench is called.
	 */
	private List<BenchBean> bench;
	private String deliver_time;
	private String discountCoupon_id;
	private Food goods;
	private String info;
	private String market_type;
	private String op_flag;
	private String payType;
	private String storeId;
	private String support;

	/**
	 * This field is public and has no accessors, so code reads and writes it directly instead of
	 * through a getter or setter.
	 */
	public String storeName;
	/**
	 * These six lists start empty, so their getters return a non-null list unless a setter was
	 * given null. Java serialization also writes their elements, so the Good, OrderInfo and
	 * GoodClass objects placed here must be serializable for the whole GoodList to serialize.
	 */
	private List<Good> objs = new ArrayList<Good>();
	private List<OrderInfo> goodsCar = new ArrayList<OrderInfo>();
	private List<GoodClass> list = new ArrayList<GoodClass>();
	private List<String> goodsImage = new ArrayList<String>();
	private List<Good> obj = new ArrayList<Good>();
	private List<Good> scs = new ArrayList<Good>();

	/**
	 * This nested type implements Serializable so that a GoodList with a non-null bench list can
	 * be serialized.
	 */
	public static class BenchBean implements Serializable {

		private String areaName;
		private PriceBean price;
		public String getAreaName() {
			return areaName;
		}
		public PriceBean getPrice() {
			return price;
		}
		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
		public void setPrice(PriceBean price) {
			this.price = price;
		}

		/**
		 * PriceBean is serializable because BenchBean holds one in its price field. Both bounds
		 * are kept as unparsed strings, and nothing here enforces an order between them.
		 */
		public static class PriceBean implements Serializable {

			private String highPrice;
			private String lowPrice;

			public String getHighPrice() {
				return highPrice;
			}
			public String getLowPrice() {
				return lowPrice;
			}
			public void setHighPrice(String highPrice) {
				this.highPrice = highPrice;
			}
			public void setLowPrice(String lowPrice) {
				this.lowPrice = lowPrice;
			}
		}
	}

	public String getAddr_id() {
		return addr_id;
	}

	public List<BenchBean> getBench() {
		return bench;
	}

	public String getDeliver_time() {
		return deliver_time;
	}

	public String getDiscountCoupon_id() {
		return discountCoupon_id;
	}

	public Food getGoods() {
		return goods;
	}
	
	/**
	 * Returns the live internal list, so changes made through it change this object.
	 */
	public List<OrderInfo> getGoodsCar() {
		return goodsCar;
	}

	public List<String> getGoodsImage() {
		return goodsImage;
	}

	public String getInfo() {
		return info;
	}

	public List<GoodClass> getList() {
		return list;
	}

	public String getMarket_type() {
		return market_type;
	}
	public List<Good> getObj() {
		return obj;
	}
	public List<Good> getObjs() {
		return objs;
	}
	public String getOp_flag() {
		return op_flag;
	}

	public String getPayType() {
		return payType;
	}

	public List<Good> getScs() {
		return scs;
	}
	
	public String getStoreId() {
		return storeId;
	}

	public String getSupport() {
		return support;
	}

	public void setAddr_id(String addr_id) {
		this.addr_id = addr_id;
	}

	public void setBench(List<BenchBean> bench) {
		this.bench = bench;
	}

	public void setDeliver_time(String deliver_time) {
		this.deliver_time = deliver_time;
	}

	public void setDiscountCoupon_id(String discountCoupon_id) {
		this.discountCoupon_id = discountCoupon_id;
	}

	public void setGoods(Food goods) {
		this.goods = goods;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so passing null makes getGoodsCar return
	 * null.
	 */
	public void setGoodsCar(List<OrderInfo> goodsCar) {
		this.goodsCar = goodsCar;
	}

	public void setGoodsImage(List<String> goodsImage) {
		this.goodsImage = goodsImage;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setList(List<GoodClass> list) {
		this.list = list;
	}

	public void setMarket_type(String market_type) {
		this.market_type = market_type;
	}

	public void setObj(List<Good> obj) {
		this.obj = obj;
	}

	public void setObjs(List<Good> objs) {
		this.objs = objs;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setScs(List<Good> scs) {
		this.scs = scs;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setSupport(String support) {
		this.support = support;
	}

}
