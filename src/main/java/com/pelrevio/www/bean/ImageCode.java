/*
 * Plain string holder for a response carrying an image URL, a payment type, two money amounts and
 * the info/op_flag result pair. The amounts are kept as text, so any sum or comparison needs
 * parsing first, and any field that was never set is null.
 */
package com.pelrevio.www.bean;

public class ImageCode {
	private String back_money;//返现金额
	private String imgURL;// 二维码图片地址
	private String info;// 请求返回码
	private String op_flag;// 1成功 0失败
	private String payType;//支付类型
	private String total_price;//订单金额

	public String getBack_money() {
		return back_money;
	}

	public String getImgURL() {
		return imgURL;
	}

	public String getInfo() {
		return info;
	}

	public String getOp_flag() {
		return op_flag;
	}

	public String getPayType() {
		return payType;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setBack_money(String back_money) {
		this.back_money = back_money;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
}
