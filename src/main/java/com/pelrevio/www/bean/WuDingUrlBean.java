/*
 * Public string fields holding a result alongside info and op_flag.
 */
package com.pelrevio.www.bean;

public class WuDingUrlBean {
    public String info;
    public String op_flag;
    public String result;
}
