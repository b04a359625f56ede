package com.pelrevio.www.bean;

import java.util.ArrayList;

/**
 * Used both for a summary and for its entries, since list holds more ZhangBenBean objects.
 */
public class ZhangBenBean {

    /**
     * 总支出
     */
    public String expend;
    /**
     * 实际支出
     */
    public String realExpend;
    /**
     * 优惠信息
     */
    public String spare;
    /**
     * 订单总数
     */
    public String orderInfo;
    /**
     * 日人均消费
     */
    public String averageDaily;
    /**
     * 月
     */
    public String month;

    public String op_flag;
    public String year;
    public String yearValue;
    public String labelName;//名称￥
    public String obj; //日期中转
    public String labelValue;//时间0  --月

    /**
     * Starts empty rather than null; each entry can itself carry a list.
     */
    public ArrayList<ZhangBenBean> list = new ArrayList<>();//月  小支出

    /**
     * Unlike list, this stays null until assigned.
     */
    public ArrayList<String> monthValues; //日期集合

    public String weekInfo;//星期几
    public String dateInfo; //日期


}
