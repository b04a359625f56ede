package com.pelrevio.www.bean;

import java.io.Serializable;

public class Information implements Serializable {
    private String op_flag;
    private String informationDetails;

    public String getOp_flag() {
        return op_flag;
    }

    public void setOp_flag(String op_flag) {
        this.op_flag = op_flag;
    }

    public String getInformationDetails() {
        return informationDetails;
    }

    public void setInformationDetails(String informationDetails) {
        this.informationDetails = informationDetails;
    }
}
