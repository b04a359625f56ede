package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class MarketTotal implements Serializable {
    private List<String> markets;
    public String info;
    public String op_flag;

    public List<String> getMarkets() {
        return markets;
    }

    public void setMarkets(List<String> markets) {
        this.markets = markets;
    }
}
