package com.pelrevio.www.bean;

import java.io.Serializable;

public class Tuijianhaoyou implements Serializable {
    private Tuijian obj;
    private String op_flag;

    public Tuijian getObj() {
        return obj;
    }

    public void setObj(Tuijian obj) {
        this.obj = obj;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
