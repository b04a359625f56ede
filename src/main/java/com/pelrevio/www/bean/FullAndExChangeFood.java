/*
 * Holds one item line as private text fields, each with a getter and setter that store and return
 * the value unchanged, with no defaults, checks or ordering between calls.
 */
package com.pelrevio.www.bean;

public class FullAndExChangeFood {

	private String goods_id;
	private String goods_name;
	/**
	 * goods_price and single_goods_price are separate strings; neither setter updates the other,
	 * so a caller that needs them consistent must set both.
	 */
	private String goods_price;
	private String goods_count;
	private String standard_description;
	private String img;
	/**
	 * 当前批次code
	 */
	private String traceCode;
	/**
	 * shiAnBatchNumId and tcmSelfTraceCode are independent of traceCode; all three start null and
	 * are set separately.
	 */
	private String shiAnBatchNumId;
	private String back_flag;
	private String gcId;

	private String single_goods_price;
	
	private String tcmSelfTraceCode;
	// 活动内容
	private String activityContent;
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	/**
	 * Prices are text; a value such as "9.90" must be parsed, for instance with new BigDecimal,
	 * before arithmetic, and a null value makes that constructor throw.
	 */
	public String getGoods_price() {
		return goods_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public String getGoods_count() {
		return goods_count;
	}
	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}
	public String getStandard_description() {
		return standard_description;
	}
	public void setStandard_description(String standard_description) {
		this.standard_description = standard_description;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTraceCode() {
		return traceCode;
	}
	public void setTraceCode(String traceCode) {
		this.traceCode = traceCode;
	}
	public String getShiAnBatchNumId() {
		return shiAnBatchNumId;
	}
	public void setShiAnBatchNumId(String shiAnBatchNumId) {
		this.shiAnBatchNumId = shiAnBatchNumId;
	}
	public String getBack_flag() {
		return back_flag;
	}
	public void setBack_flag(String back_flag) {
		this.back_flag = back_flag;
	}
	public String getGcId() {
		return gcId;
	}
	public void setGcId(String gcId) {
		this.gcId = gcId;
	}
	public String getSingle_goods_price() {
		return single_goods_price;
	}
	public void setSingle_goods_price(String single_goods_price) {
		this.single_goods_price = single_goods_price;
	}
	
	
	public String getTcmSelfTraceCode() {
		return tcmSelfTraceCode;
	}
	public void setTcmSelfTraceCode(String tcmSelfTraceCode) {
		this.tcmSelfTraceCode = tcmSelfTraceCode;
	}
	public String getActivityContent() {
		return activityContent;
	}
	/**
	 * Accepts null, which the next getActivityContent call then returns.
	 */
	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}

}
