package com.pelrevio.www.bean;

// 购物车数据的标志位数据
public enum BuyStatus {

    /**
     * The order gives ordinal 0 for waiting to pay, 1 for paying and 2 for paid. Reordering the
     * constants changes any stored or compared ordinal.
     */
    WAIT_PAY,PAY_ING, PAY_COMPLE;  //待支付0  支付中1 支付完成2
}
