package com.pelrevio.www.bean;

import java.io.Serializable;

public class HttpResultStringBean implements Serializable {
    private String info;
    private String obj;
    private String op_flag;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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
