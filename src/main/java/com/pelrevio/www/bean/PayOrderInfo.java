/*
 * Answer to a pay request. Besides op_flag and info it carries a price list of OrderInfo, the
 * payment parameters in PayParams, and strings for a pay URL, a pay id and a pay type. Fastjson's
 * JSONField annotation is used here to rename one key that the Java language cannot use as an
 * identifier.
 */
package com.pelrevio.www.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class PayOrderInfo extends OpFlagInfoBean {
    /**
     * Elements are OrderInfo, not PriceInfoBean as in OrderCleck's field of the same name. Code
     * that moves price lists between the two answers cannot share one element type.
     */
    private List<OrderInfo> priceInfo;
    private PayOrderInfo.PayParams payParams;
    private String payUrl;
    private String pay_id;
    private String payType;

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

    /**
     * WeChat pay request parameters, as the server sends them (handed on to CommonUtils.payWEIXIN).
     */
    public static class PayParams implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a reserved word in Java, so the field takes another name, and the annotation
         * maps it to the JSON key "package".
         */
        @JSONField(name = "package")
        private String packageValue;
        private String noncestr;
        /**
         * Kept as text, so its digits are passed on exactly as stored rather than being
         * reformatted as a number.
         */
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        /**
         * Repeated on the getter and the setter so that the same "package" key is used both when
         * writing and when reading.
         */
        @JSONField(name = "package")
        public String getPackageValue() {
            return packageValue;
        }

        @JSONField(name = "package")
        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
