/*
 * Public-field holder whose commented samples show date, week, order and amount text, a label name
 * and value, an image and its size, and monthly and yearly totals; list holds nested entries of
 * the same type.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class ConvertBean {
    public String dateInfo;     //"20181001"
    public String weekInfo;     //"星期一"
    public String orderInfo;    //"营养午餐"
    public String expend;       //"消费额6元"
    public String month;        //"08"
    public String year;         //"2018"


    public String labelName;    //三餐
    public String labelValue;   //600
    public String img;
    public int imgWidth;
    public int imgHeight;

    public String obj;
    public String op_flag;
    /**
     * list starts empty, whereas monthValues starts null.
     */
    public ArrayList<ConvertBean> list = new ArrayList<>();
    public ArrayList<String> monthValues;   //月份的钱
    public String yearValue;    //年度总计
}
