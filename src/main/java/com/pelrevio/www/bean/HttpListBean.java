/*
 * Wraps a list of Statistics items that stays null until setList is called.
 */
package com.pelrevio.www.bean;

import java.util.List;

public class HttpListBean extends OpFlagBean {
    private List<Statistics> list;

    public List<Statistics> getList() {
        return list;
    }

    public void setList(List<Statistics> list) {
        this.list = list;
    }
}
