/*
 * Extends OpFlagBean and adds one Tuijian in obj, which stays null until setObj runs.
 */
package com.pelrevio.www.bean;

public class Tuijianhaoyou extends OpFlagBean {
    private Tuijian obj;

    public Tuijian getObj() {
        return obj;
    }

    public void setObj(Tuijian obj) {
        this.obj = obj;
    }
}
