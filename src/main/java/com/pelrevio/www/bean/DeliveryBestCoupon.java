package com.pelrevio.www.bean;

import java.io.Serializable;

public class DeliveryBestCoupon implements Serializable {
    private String obj;
    private String op_flag;

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
