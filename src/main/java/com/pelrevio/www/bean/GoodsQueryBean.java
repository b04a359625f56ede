package com.pelrevio.www.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsQueryBean implements Serializable {
    private List<String> goodsClassList;
    private List<String> integralList;

    public List<String> getGoodsClassList() {
        return goodsClassList;
    }

    public void setGoodsClassList(List<String> goodsClassList) {
        this.goodsClassList = goodsClassList;
    }

    public List<String> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<String> integralList) {
        this.integralList = integralList;
    }
}
