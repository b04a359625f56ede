/*
 * Holds one banner response: a status code and info text, an operation flag, a position index and
 * a list of ModelViewDataBean cards. Each field has a plain getter and setter that neither checks
 * nor copies its value.
 */
package com.pelrevio.www.tangram.bean;

import java.util.List;

public class BannerBean {

    private List<ModelViewDataBean> cards;
    private String code;
    private String info;
    /**
     * Starts as "1", so getIndex returns that string until setIndex replaces it, even with null.
     */
    private String index="1";
    private String op_flag;
    public List<ModelViewDataBean> getCards() {
        return cards;
    }

    public String getCode() {
        return code;
    }

    public String getIndex() {
        return index;
    }

    public String getInfo() {
        return info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setCards(List<ModelViewDataBean> cards) {
        this.cards = cards;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }
}
