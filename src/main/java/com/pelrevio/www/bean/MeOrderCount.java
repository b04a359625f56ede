/*
 * Exposes order counts, coupon counts and a status as public String fields with no accessors; each
 * is null until assigned, and counts need parsing before arithmetic.
 */
package com.pelrevio.www.bean;

public class MeOrderCount {

    public String marketPaymentOrders;
    public String superiorPaymentOrders;
    public String superiorDeliveryOrder;
    public String marketDeliveryOrder;
    public String superiorNeedDeliveryOrder;
    public String marketPendingDeliveryOrders;
    public String superiorAppraiseOrder;
    public String marketAppraiseOrder;


    public String info;
    public String op_flag;
    public String discountCouponCount;
    public String moneyOffVoucherNumber;
}
