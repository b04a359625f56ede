/*
 * A serializable bean that holds one discount or coupon record, with every attribute stored as a
 * plain String and exposed through a matching getter and setter pair. It performs no parsing or
 * validation.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets whole instances be written into a Bundle or Intent extra. Every
 * field is a String, so nothing is converted on the way in or out.
 */
public class DisCount implements Serializable{

	/**
	 * Money amounts stay as text exactly as received. Any arithmetic, such as subtracting
	 * favorable_money from origin_price, needs the caller to parse both values first.
	 */
	private String favorable_money;
	private String origin_price;
	private String description;
	/**
	 * begin_date and validity_date are unformatted strings. No order between them and no date
	 * format is checked here.
	 */
	private String begin_date;
	private String code;
	private String validity_date;
	private String supplier_id;
	private String id;
	private String supplierName;
	private String timeFlag;
	private String type;
	private String useTypeInfo;
	private String useType;
	private String store_id;
	
	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getUseType() {
		return useType;
	}

	public void setUseType(String useType) {
		this.useType = useType;
	}

	public String getUseTypeInfo() {
		return useTypeInfo;
	}

	public void setUseTypeInfo(String useTypeInfo) {
		this.useTypeInfo = useTypeInfo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTimeFlag() {
		return timeFlag;
	}

	public void setTimeFlag(String timeFlag) {
		this.timeFlag = timeFlag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFavorable_money() {
		return favorable_money;
	}

	public void setFavorable_money(String favorable_money) {
		this.favorable_money = favorable_money;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBegin_date() {
		return begin_date;
	}

	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValidity_date() {
		return validity_date;
	}

	public void setValidity_date(String validity_date) {
		this.validity_date = validity_date;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

}
