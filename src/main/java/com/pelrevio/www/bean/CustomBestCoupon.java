package com.pelrevio.www.bean;

import java.io.Serializable;

public class CustomBestCoupon implements Serializable {
    private String mergeDiscountId;
    private String obj;
    private String op_flag;

    public String getMergeDiscountId() {
        return mergeDiscountId;
    }

    public void setMergeDiscountId(String mergeDiscountId) {
        this.mergeDiscountId = mergeDiscountId;
    }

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
