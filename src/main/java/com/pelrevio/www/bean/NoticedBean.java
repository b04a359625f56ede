/*
 * Adds a list of Noticed entries to the inherited op_flag. The list stays null until it is set.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class NoticedBean extends OpFlagBean {
    private List<Noticed> list;

    public List<Noticed> getList() {
        return list;
    }

    public void setList(List<Noticed> list) {
        this.list = list;
    }
}
