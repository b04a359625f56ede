/*
 * Holds a points account response as strings: the current integral, used and income amounts, a
 * rule page URL and the info/op_flag pair. The incomeIntegral accessors sit above the field
 * declarations, which Java allows because fields are visible across the whole class body.
 */
package com.pelrevio.www.bean;

/**
 * 积分商城
 */
public class Integralbean {

	public String getIncomeIntegral() {
		return incomeIntegral;
	}

	public void setIncomeIntegral(String incomeIntegral) {
		this.incomeIntegral = incomeIntegral;
	}

	private String info;
	private String useintegral;
	private String ruleURL;
	private String op_flag;
	private String integral;
	private String incomeIntegral;

	public String getInfo() {
		return info;
	}

	public String getUseintegral() {
		return useintegral;
	}

	public String getRuleURL() {
		return ruleURL;
	}

	public String getOp_flag() {
		return op_flag;
	}

	public String getIntegral() {
		return integral;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setUseintegral(String useintegral) {
		this.useintegral = useintegral;
	}

	public void setRuleURL(String ruleURL) {
		this.ruleURL = ruleURL;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

}
