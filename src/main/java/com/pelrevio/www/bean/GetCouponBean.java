/*
 * Holds one page of a list response whose objs entries are themselves GetCouponBean objects, so
 * one class serves for the page and each item; paging counts are strings.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

/**
 * 领取优惠卷时的接口类
 */
public class GetCouponBean {
    public String currentPage;// 当前第几页
    public String id;
    public String info;// 返回信息
    public String invite_type_name;
    public String num;
    public ArrayList<GetCouponBean> objs = new ArrayList<GetCouponBean>();// 实质内容返回值
    public String op_flag;// 错误标识 为00时候表示成功
    public String op_user_name;
    public String pageSize;// 每页的数量
    public String rows;// 返回的总数量
    public String totalPage;// 总页数
}
