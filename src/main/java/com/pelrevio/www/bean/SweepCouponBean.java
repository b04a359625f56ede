/*
 * Holds a result flag, info text, two long ids and an int mark, all private with plain accessors.
 */
package com.pelrevio.www.bean;

public class SweepCouponBean {


	private String op_flag;
	private long discountCouponId;
	private long supplierId;
	private int mark;
	private String info;//成功与否信息
	
	public String getOp_flag() {
		return op_flag;
	}
	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}
	public long getDiscountCouponId() {
		return discountCouponId;
	}
	public void setDiscountCouponId(long discountCouponId) {
		this.discountCouponId = discountCouponId;
	}
	public long getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(long supplierId) {
		this.supplierId = supplierId;
	}
	/**
	 * Returns long although the field and setter use int, so the value is widened; e.g. mark 7
	 * reads back as 7L.
	 */
	public long getMark() {
		return mark;
	}
	public void setMark(int mark) {
		this.mark = mark;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	
	
	
}
