package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class OrderCleck implements Serializable {
    private String info;
    private String op_flag;
    private List<PriceInfoBean> priceInfo;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public List<PriceInfoBean> getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(List<PriceInfoBean> priceInfo) {
        this.priceInfo = priceInfo;
    }
}
