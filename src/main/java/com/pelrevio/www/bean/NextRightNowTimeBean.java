package com.pelrevio.www.bean;

import java.io.Serializable;

public class NextRightNowTimeBean implements Serializable {
    private String info;
    private String nextDeliveryTime;
    private String op_flag;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNextDeliveryTime() {
        return nextDeliveryTime;
    }

    public void setNextDeliveryTime(String nextDeliveryTime) {
        this.nextDeliveryTime = nextDeliveryTime;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
