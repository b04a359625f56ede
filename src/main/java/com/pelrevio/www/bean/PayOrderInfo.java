package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class PayOrderInfo implements Serializable {
    private String op_flag;
    private List<OrderInfo> priceInfo;
    private PayOrderInfo.PayParams payParams;
    private String payUrl;
    private String info;
    private String pay_id;
    private String payType;

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public List<OrderInfo> getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(List<OrderInfo> priceInfo) {
        this.priceInfo = priceInfo;
    }

    public PayOrderInfo.PayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(PayOrderInfo.PayParams payParams) {
        this.payParams = payParams;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPay_id() {
        return pay_id;
    }

    public void setPay_id(String pay_id) {
        this.pay_id = pay_id;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public static class PayParams implements Serializable {
    }
}
