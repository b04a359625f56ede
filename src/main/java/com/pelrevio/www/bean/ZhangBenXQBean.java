/*
 * Public list of ZhangBenXQ2Bean entries plus text fields; list stays null until assigned.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class ZhangBenXQBean {

    public ArrayList<ZhangBenXQ2Bean> list;
    public String weekInfo;
    public String dateInfo;
    public String title;
    public String op_flag;
    public String realExpend;
    public String obj; //中转

}
