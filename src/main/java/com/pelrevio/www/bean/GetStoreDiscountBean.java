package com.pelrevio.www.bean;

import java.io.Serializable;

public class GetStoreDiscountBean implements Serializable {
    private String resultInfo;
    public String info;
    public String op_flag;

    public String getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }
}
