package com.pelrevio.www.bean;

/**
 *
 * 有品计算订单的结果数据
 *
 */

public class YouPinJieSuanResultBean {//info=ok, op_flag=1, payalbePrice=321.35, totalPrice=320.84

    /**
     * Every field is a String, including the flag and the prices; "true" and "false" arrive as
     * text.
     */
    public String isPostFree;//    true or false//是否包邮
    public String newShipPrice;//    4.40//邮费
    public String shipPrice;//    false

    public String info;
    public String op_flag;//	失败是：-1
    /**
     * Spelled payalbePrice, so a rename changes the key it maps to.
     */
    public String payalbePrice;
    public String totalPrice;//	计算结算价

}
