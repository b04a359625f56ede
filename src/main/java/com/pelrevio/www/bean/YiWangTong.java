/*
 * Holds a payment reply: status strings, order and pay identifiers, a pay URL and a nested
 * PayParamsBean with the parameters for the pay request. Every field passes through a plain getter
 * and setter with no checks. Both the outer class and PayParamsBean keep a payUrl field, and
 * nothing here copies one into the other, so callers must read the one they filled.
 */
package com.pelrevio.www.bean;

public class YiWangTong {
	private String info ;
	private String op_flag ;
	/**
	 * orderType and payType are free text; no check limits them to a set of values.
	 */
	private String orderType ;
	/**
	 * Null until setPayParams runs, so reading its fields first needs a null check.
	 */
	private PayParamsBean payParams ;
	private String payType ;
	private String payUrl ;
	private String pay_code ;
	private String pay_id ;
	private String superOrderId ;
	
	public String getInfo() {
		return info;
	}
	public String getOp_flag() {
		return op_flag;
	}
	public String getOrderType() {
		return orderType;
	}
	public PayParamsBean getPayParams() {
		return payParams;
	}
	public String getPayType() {
		return payType;
	}
	public String getPayUrl() {
		return payUrl;
	}
	public String getPay_code() {
		return pay_code;
	}
	public String getPay_id() {
		return pay_id;
	}
	public String getSuperOrderId() {
		return superOrderId;
	}
	
	public void setInfo(String info) {
		this.info = info;
	}
	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}
	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}
	public void setPayParams(PayParamsBean payParams) {
		this.payParams = payParams;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
	public void setPay_code(String pay_code) {
		this.pay_code = pay_code;
	}
	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}
	public void setSuperOrderId(String superOrderId) {
		this.superOrderId = superOrderId;
	}
	/**
	 * Static nested class, so it can be built without a YiWangTong instance. Its field names start
	 * with capitals, while its accessors use forms such as getAmount.
	 */
	public static class PayParamsBean{

		private String Amount;
		/**
		 * BillNo starts with a fixed non-empty string, so getBillNo returns that text rather than
		 * null until setBillNo replaces it. Every other field in this class starts null.
		 */
		private String BillNo = "|GRpjInxLf1wBbp1HFituHOu/7FyW33919O5pSB2xQh0e*/iJBCvAitOqOpnAq5YOGwdDqAOfKShWhpxb0QXjMUHhhqz7KAiBZu6NLHBuJgSG2PMms9o5rfOU8J*UU1GUpHMOz/DUCe7luyttnUp3mJiCpeGFLAOp/J8*/4GZ3r6QP4L4MfglxACZbuFnZA*HyNTnEWD6foxK0m/rSMZyxu3QoGS/Hdhp6UnQkfSZU0reOq55WlVENVxAWHua*vx/y04hOJK4MKnZ/UZ4VlYMxcpWQCU2H0canwVUNA5GYnuPmKswtQXI42wCaQ1tbYJTgdKOrIqO4D2RWwr43gAhtvTrjUGdq0P4DHi6vbyTUsWRtb*IljSvAAUEMnv6iHwdGYqQBWx8YeLkEZfHV/r3bbdauuUMGEtotqA*eSRmxqT0bcGJFbQnBcsuzLd1Z3No/ZcJdIoqx2I1OsebFAcFsyNncX1LXxToVtColYv3dLjt9AgPNudcn9U8oZZwChQXGdhBk7AWNxRmlL4Hly84B7c4QOu98i8SE39qVa*VNu8iWr/jQMJe7U143QHq1N9vY04**2WQ|05721a0f5d74e207f639c72133947224adf01c5e";
		private String BranchID;
		private String CoNo;
		private String MerchantCode;
		private String MerchantPara;
		private String MerchantRetPara;
		private String MerchantRetUrl;
		private String MerchantUrl;
		private String payUrl;

		/**
		 * Amount is kept as text. The class does no numeric parsing or rounding, so the value is
		 * returned exactly as it was set.
		 */
		public String getAmount() {
			return Amount;
		}

		public void setAmount(String Amount) {
			this.Amount = Amount;
		}

		public String getBillNo() {
			return BillNo;
		}

		public void setBillNo(String BillNo) {
			this.BillNo = BillNo;
		}

		public String getBranchID() {
			return BranchID;
		}

		public void setBranchID(String BranchID) {
			this.BranchID = BranchID;
		}

		public String getCoNo() {
			return CoNo;
		}

		public void setCoNo(String CoNo) {
			this.CoNo = CoNo;
		}

		public String getMerchantCode() {
			return MerchantCode;
		}

		public void setMerchantCode(String MerchantCode) {
			this.MerchantCode = MerchantCode;
		}

		public String getMerchantPara() {
			return MerchantPara;
		}

		public void setMerchantPara(String MerchantPara) {
			this.MerchantPara = MerchantPara;
		}

		public String getMerchantRetPara() {
			return MerchantRetPara;
		}

		public void setMerchantRetPara(String MerchantRetPara) {
			this.MerchantRetPara = MerchantRetPara;
		}

		public String getMerchantRetUrl() {
			return MerchantRetUrl;
		}

		public void setMerchantRetUrl(String MerchantRetUrl) {
			this.MerchantRetUrl = MerchantRetUrl;
		}

		public String getMerchantUrl() {
			return MerchantUrl;
		}

		public void setMerchantUrl(String MerchantUrl) {
			this.MerchantUrl = MerchantUrl;
		}

		public String getPayUrl() {
			return payUrl;
		}

		public void setPayUrl(String payUrl) {
			this.payUrl = payUrl;
		}
	}

}
