package com.pelrevio.www.bean;

import java.io.Serializable;

public class GoodGoodsCommitBean implements Serializable {
    private String info;
    private String orderType;
    private String op_flag;
    private String supOfList;
    public String payablePrice;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public String getSupOfList() {
        return supOfList;
    }

    public void setSupOfList(String supOfList) {
        this.supOfList = supOfList;
    }
}
