/*
 * Carries the order data of one answer in several shapes at once: a single orderInfo, a goods
 * list, an orderForms list, paging strings and a list of Notice. These sit on top of op_flag and
 * info from OpFlagInfoBean. Only goodsList starts as an empty ArrayList; every other field is null
 * until set. Callers can therefore iterate goodsList without a null check, unless something has
 * set it to null.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;
import java.util.List;

public class OrderList extends OpFlagInfoBean {
    private OrderInfo orderInfo;
    private List<OrderInfo> goodsList = new ArrayList<OrderInfo>();
    /**
     * Page numbers are text, and as strings "10" sorts before "9". Parse both currentPage and
     * totalPage to int before comparing them.
     */
    private String totalPage;
    private List<OrderInfo> orderForms;
    private String areaId;
    private String currentPage;
    private List<Notice> list;

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public List<OrderInfo> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<OrderInfo> goodsList) {
        this.goodsList = goodsList;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public List<OrderInfo> getOrderForms() {
        return orderForms;
    }

    public void setOrderForms(List<OrderInfo> orderForms) {
        this.orderForms = orderForms;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public List<Notice> getList() {
        return list;
    }

    public void setList(List<Notice> list) {
        this.list = list;
    }
}
