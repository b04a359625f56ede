/*
 * A JSON binding tree for a food page response: op_flag and info at the top, then a list of
 * entries, each holding stores, and each store holding goods rows.
 */
package com.pelrevio.www.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class FoodFragBean {
	public String op_flag;
	public String info;
	public List<ListBean> list;

	/**
	 * The JSON key "stores" fills bgcs. It starts as an empty list, so a response without that key
	 * leaves it empty rather than null.
	 */
	public class ListBean extends FoodFragYouPinBean{
		/** 特色店铺->商品-> */
		@JSONField(name = "stores")
		public ArrayList<StoresBean> bgcs=new ArrayList<>();
		
		public class StoresBean extends BgcsBean{
			
			/**
			 * JSON key "goods" fills supGoodsList with the GoodsBean declared below.
			 */
			@JSONField(name = "goods")
			public ArrayList<GoodsBean> supGoodsList = new ArrayList<>();
			
			/**
			 * The JSON key "store_name" is bound to name, so the Java field name need not match
			 * the response key.
			 */
			@JSONField(name = "store_name")
			public String name;
			
			public class GoodsBean extends SupGoodsListBean{
				
				public String store_id;
				public String goods_id;
				public String goods_name;
				public String goods_cart_id;
				public String img;
				public String invaidStatus;
				public String msg;
				public String goods_count;
				public String standard_description;
				public String goods_current_price;
			}
		}
		
	}

}
