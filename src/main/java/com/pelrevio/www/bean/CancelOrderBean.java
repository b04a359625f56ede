package com.pelrevio.www.bean;

import java.io.Serializable;

public class CancelOrderBean implements Serializable {
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
    }
}
