/*
 * Holds a list of Market items plus public info and op_flag strings that are read and written
 * directly.
 */
package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class MarketTotal implements Serializable {
    private List<Market> markets;
    public String info;
    public String op_flag;

    public List<Market> getMarkets() {
        return markets;
    }

    public void setMarkets(List<Market> markets) {
        this.markets = markets;
    }
}
