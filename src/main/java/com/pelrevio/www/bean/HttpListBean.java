package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class HttpListBean implements Serializable {
    private List<Statistics> list;
    private String op_flag;

    public List<Statistics> getList() {
        return list;
    }

    public void setList(List<Statistics> list) {
        this.list = list;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
