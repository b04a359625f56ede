/*
 * Holds one paged result: two lists of Time entries, one list of Evaluate entries, page counters
 * and status strings, all reached through plain getters and setters. The three lists start empty
 * rather than null, so a reader can loop over them before any setter runs. A setter given null
 * removes that guarantee. Page numbers are kept as strings, so callers must parse them before
 * doing arithmetic.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class TimeBean {
	private ArrayList<Time> deliveryTimes = new ArrayList<Time>();
	private ArrayList<Evaluate> list = new ArrayList<Evaluate>();
	private ArrayList<Time> dealTimes = new ArrayList<Time>();
	private String currentPage;
	private String totalPage;
	private String info;
	private String op_flag;
	private String evaluate_service_val;
	
	/**
	 * Public with no getter or setter, so it is read and written directly and starts null.
	 */
	public String advanceString;
	
	public String getCurrentPage() {
		return currentPage;
	}
	public ArrayList<Time> getDealTimes() {
		return dealTimes;
	}
	public ArrayList<Time> getDeliveryTimes() {
		return deliveryTimes;
	}
	public String getEvaluate_service_val() {
		return evaluate_service_val;
	}
	public String getInfo() {
		return info;
	}
	public ArrayList<Evaluate> getList() {
		return list;
	}
	public String getOp_flag() {
		return op_flag;
	}
	
	public String getTotalPage() {
		return totalPage;
	}
	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}
	public void setDealTimes(ArrayList<Time> dealTimes) {
		this.dealTimes = dealTimes;
	}
	public void setDeliveryTimes(ArrayList<Time> deliveryTimes) {
		this.deliveryTimes = deliveryTimes;
	}
	public void setEvaluate_service_val(String evaluate_service_val) {
		this.evaluate_service_val = evaluate_service_val;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public void setList(ArrayList<Evaluate> list) {
		this.list = list;
	}
	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}
	
	public void setTotalPage(String totalPage) {
		this.totalPage = totalPage;
	}
}
