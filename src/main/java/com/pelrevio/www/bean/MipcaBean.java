/*
 * Holds two public string fields, goods_id and op_flag, with no behaviour or defaults.
 */
package com.pelrevio.www.bean;

public class MipcaBean {
    public String goods_id;
    public String op_flag;
}
