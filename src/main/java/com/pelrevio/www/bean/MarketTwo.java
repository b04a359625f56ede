/*
 * Holds two separate lists of Market, objs and markets, both starting empty, plus a status String
 * and a public enter flag that defaults to false and has no accessor.
 */
package com.pelrevio.www.bean;

import java.util.ArrayList;

public class MarketTwo {
    private ArrayList<Market> objs = new ArrayList<>();
    private ArrayList<Market> markets = new ArrayList<>();
    public boolean enter = false;
    private String op_flag;

    public ArrayList<Market> getMarkets() {
        return markets;
    }

    public ArrayList<Market> getObjs() {
        return objs;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setMarkets(ArrayList<Market> markets) {
        this.markets = markets;
    }

    public void setObjs(ArrayList<Market> objs) {
        this.objs = objs;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
