package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class NoticedBean implements Serializable {
    private List<Noticed> list;
    private String op_flag;

    public List<Noticed> getList() {
        return list;
    }

    public void setList(List<Noticed> list) {
        this.list = list;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
