/*
 * Holds the fields of a payment result: a status code, a message, a flag, order and payment
 * identifiers, and a URL that can arrive either at the top level or inside the nested
 * PayParamsBean. Every field is a String or that nested object. All of them are read and written
 * only through plain getters and setters, with no checks or conversion, so a field that was never
 * set stays null.
 */
package com.pelrevio.www.bean;

/**
 * 凯美币支付的回调数据的model
 */

public class CesCoinParamsBean {
    /**
     * code : 05
     * info : 凯美币成功支付3.00元
     * op_flag : OK
     * orderType : 1
     * payType : cespay_9
     * pay_code : 05
     * pay_id : cespay_9
     * superOrderId :
     */

    private String code;
    private String info;
    private String op_flag;
    private String orderType;
    /**
     * Nested holder for a second payUrl; it stays null unless setPayParams is called, so check it
     * for null before calling getPayParams().getPayUrl().
     */
    private PayParamsBean payParams;
    private String payType;
    /**
     * This top-level payUrl is stored separately from payParams.payUrl, and setting one leaves the
     * other unchanged.
     */
    private String payUrl;
    private String pay_code;
    private String pay_id;
    private String superOrderId;

    public String getCode() {
        return code;
    }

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

    public void setCode(String code) {
        this.code = code;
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

    public static class PayParamsBean {

        private String payUrl;

        public String getPayUrl() {
            return payUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }
    }
}
