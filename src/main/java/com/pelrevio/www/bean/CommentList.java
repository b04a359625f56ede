package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class CommentList implements Serializable {
    private List<Comment> list;
    private String op_flag;

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
