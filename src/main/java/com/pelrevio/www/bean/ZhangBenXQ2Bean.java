/*
 * Six public String fields with no logic; amounts stay text and need parsing before arithmetic.
 */
package com.pelrevio.www.bean;

public class ZhangBenXQ2Bean {

    public String orderInfo;
    public String totalPrice;//订单总额
    public String discountPrice;//优惠金额
    public String realExpend;
    public String integraPrice; //积分价格
    public String orderId;
}
