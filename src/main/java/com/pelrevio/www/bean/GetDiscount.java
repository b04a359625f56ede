/*
 * Holds a status pair and two text descriptions, with no behaviour.
 */
package com.pelrevio.www.bean;

public class GetDiscount {
    public String activityUserDescription;
    public String info;
    public String op_flag;
    public String superiorGoodsDescription;
}
