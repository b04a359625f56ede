/*
 * Adds a single list of Comment entries to OpFlagBean, with a plain getter and setter.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class CommentList extends OpFlagBean {
    private List<Comment> list;

    public List<Comment> getList() {
        return list;
    }

    public void setList(List<Comment> list) {
        this.list = list;
    }
}
