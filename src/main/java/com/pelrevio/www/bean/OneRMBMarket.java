/*
 * A response bean for the one-yuan market: an enable flag, a Notice object, a list of OneRMBFood
 * items and op_flag.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元超市的食材集合
 */

public class OneRMBMarket {
	private String enable;
	private Notice obj;
	/**
	 * The list starts as an empty ArrayList, so getList never returns null unless setList is given
	 * null.
	 */
	private List<OneRMBFood> list = new ArrayList<>();
	private String op_flag;

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public List<OneRMBFood> getList() {
		return list;
	}

	public void setList(List<OneRMBFood> list) {
		this.list = list;
	}

	public Notice getObj() {
		return obj;
	}

	public void setObj(Notice obj) {
		this.obj = obj;
	}

	public String getOp_flag() {
		return op_flag;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}


}
