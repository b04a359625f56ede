/*
 * Holds op_flag, count and marketIds as strings, a list of ActionOne, a public areatitle and an
 * open flag, with accessors for the private fields.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class ActionMarket{
    private String op_flag;
    private String count;
    private String marketIds;
    /**
     * Starts as an empty ArrayList, so getList returns non-null unless setList was given null.
     */
    private ArrayList<ActionOne> list = new ArrayList<>();
   public String areatitle;
    /**
     * Defaults to false; setOpen is the only way this class changes it.
     */
    private boolean open;

    public String getCount() {
        return count;
    }

    public ArrayList<ActionOne> getList() {
        return list;
    }

    public String getMarketIds() {
        return marketIds;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public boolean isOpen() {
        return open;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setList(ArrayList<ActionOne> list) {
        this.list = list;
    }

    public void setMarketIds(String marketIds) {
        this.marketIds = marketIds;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
